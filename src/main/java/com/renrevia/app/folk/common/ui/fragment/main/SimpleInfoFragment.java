/*
 * Shows a paged list of articles for one module in a pull-to-refresh RecyclerView, with the layout
 * and item style chosen by a type passed in the fragment arguments. onInit reads the arguments,
 * builds the adapter over mDataSet, and wires pull-down refresh and pull-up load-more to fetch.
 * onActivityCreated starts the first fetch. Each fetch sends the session, offset, ts and module
 * id, then appends the returned items and keeps the returned offset and ts for the next page.
 * Tapping an item opens the article screen, and the optional search bar opens a separate search
 * list.
 */
package com.renrevia.app.folk.common.ui.fragment.main;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.recycleradapter.BaseRecyclerAdapter;
import com.renrevia.app.folk.common.adapter.recycleradapter.SimpleInfoAdapter;
import com.renrevia.app.folk.common.bean.news.ArticlesBean;
import com.renrevia.app.folk.common.bean.news.InfoListData;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.info.InfoParam;
import com.renrevia.app.folk.common.net.result.news.InfoListResult;
import com.renrevia.app.folk.common.ui.activity.InfoSearchListActivity_;
import com.renrevia.app.folk.common.ui.activity.WebViewArticleActivity_;
import com.renrevia.app.folk.common.ui.fragment.BaseFragment;
import com.renrevia.app.folk.common.utils.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EFragment(resName = "fragment_laws_regulations")
public class SimpleInfoFragment extends BaseFragment {
	/**
	 * Values of the "type" argument: MORAL_MODEL gets a two-column grid and FAQ a plain list.
	 * INFO, PARTY and VILLAGE share the list with a bottom margin, and PARTY and VILLAGE also
	 * reset badges after each successful fetch.
	 */
	public static final int TYPE_INFO = 0;
	public static final int TYPE_MORAL_MODEL = 1;
	public static final int TYPE_FAQ = 2;
	public static final int TYPE_PARTY = 3;
	public static final int TYPE_VILLAGE = 4;


	private static final String TAG = SimpleInfoFragment.class.getSimpleName();
	@ViewById(resName = "ptrFrame")
	PtrClassicFrameLayout mPtrFrame;
	@ViewById(resName = "recyclerView")
	RecyclerView mRecyclerView;
	@ViewById(resName = "emptyView")
	View mEmptyView;
	@ViewById(resName = "v_search")
	View mSearchView;
	private SimpleInfoAdapter mAdapter;
	/**
	 * Stays 0 when the "moduleId" argument is absent; sent with every request and passed on to the
	 * search screen.
	 */
	private long mModuleId;
	private int mType = TYPE_INFO;

	/**
	 * Reset to true on every refresh and cleared when the server returns offset 0; while false, a
	 * load-more gesture only ends the spinner.
	 */
	private boolean mHasMore = true;
	/**
	 * Taken from the server's returned offset rather than counted locally: the first request sends
	 * 0, a reply of 20 makes the next load-more send 20, and a reply of 0 stops paging and leaves
	 * mOffset at 20.
	 */
	private int mOffset = 0;
	/**
	 * The adapter is given this same list, so fetch changes it in place and follows each change
	 * with a matching notify call.
	 */
	private List<ArticlesBean> mDataSet = new ArrayList<>();
	private boolean mShowSearchView = false;
	private boolean mSearchFocus = false;
	private boolean mShowController = true;
	/**
	 * Starts empty, is replaced by the ts of each successful response and is sent with every later
	 * request; a refresh does not reset it.
	 */
	private String mTs = "";

	@AfterViews
	void onInit() {
		// Each key is read only when present, so the field defaults above apply to any missing
		// argument.
		if (getArguments() != null) {
			if (getArguments().containsKey("moduleId")) {
				mModuleId = getArguments().getLong("moduleId");
			}
			if (getArguments().containsKey("type")) {
				mType = getArguments().getInt("type");
			}
			if (getArguments().containsKey("k_show_search_view")) {
				mShowSearchView = getArguments().getBoolean("k_show_search_view");
			}

			if (getArguments().containsKey("k_search_edit_focus")) {
				mSearchFocus = getArguments().getBoolean("k_search_edit_focus");
			}

			if (getArguments().containsKey("show_controller")) {
				mShowController = getArguments().getBoolean("show_controller", true);
			}
		}
		mAdapter = new SimpleInfoAdapter<ArticlesBean>(getActivity(), mDataSet);
		if (mType == TYPE_MORAL_MODEL) {
			// 道德模范
			mAdapter.setType(SimpleInfoAdapter.Type.MoralModel);
			// Two columns. Items move between spans to close gaps left by items of different
			// heights.
			StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
			layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
			mRecyclerView.setLayoutManager(layoutManager);
			mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
					super.getItemOffsets(outRect, view, parent, state);
				}
			});
		} else if (mType == TYPE_FAQ) {
			mAdapter.setType(SimpleInfoAdapter.Type.FAQ);
			LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
			mRecyclerView.setLayoutManager(layoutManager);
		} else {
			mAdapter.setType(SimpleInfoAdapter.Type.Info);
			LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
			mRecyclerView.setLayoutManager(layoutManager);
			// Adds a bottom margin under every item in the list layouts.
			mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
					super.getItemOffsets(outRect, view, parent, state);
					outRect.set(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.simple_info_item_margin_bottom));
				}
			});
		}
		mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, Object o) {
				// The position indexes mDataSet directly, which matches because the adapter draws
				// from the same list.
				showDetails(mDataSet.get(position));
			}
		});
		mRecyclerView.setAdapter(mAdapter);
		initRefresh();

		initSearchView();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after onInit has set up the adapter and refresh handler, since view injection
		// happens before onActivityCreated.
		this.fetch(true);
	}

	private void initSearchView() {
		mSearchView.setVisibility(mShowSearchView ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void showDetails(ArticlesBean article) {
		WebViewArticleActivity_.IntentBuilder_ builder = WebViewArticleActivity_.intent(getActivity())
				.articlesBean(article)
				.showController(mShowController);
		// Only FAQ articles set an article type; the other types keep the builder's default.
		if (mType == TYPE_FAQ) {
			builder.articleType(WebViewArticleActivity_.ARTICLE_TYPE_FAQ);
		}
		builder.start();
	}

	private boolean isSearch() {
		return mShowSearchView && mSearchFocus;
	}

	private void initRefresh() {
		Utils.initPtrFrame(mPtrFrame);
		// Both checks test mRecyclerView instead of the content view passed in, so pull decisions
		// follow the list's own scroll position.
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
				return super.checkCanDoLoadMore(frame, mRecyclerView, footer);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				if (mHasMore) {
					fetch(false);
				} else {
					loadComplete();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				fetch(true);
			}


		});

		// With setPullToRefresh(false) a refresh starts on release, only after the pull passes 1.2
		// times the header height. The header stays visible until refreshComplete is called.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	private void loadComplete() {
		// Guarded because a response can arrive after the views are gone.
		if (mPtrFrame != null) {
			mPtrFrame.refreshComplete();
		}
	}


	private void fetch(final boolean refresh) {
		showLoading("");
		// Resetting before the request is built makes a refresh always start from the first page.
		if (refresh) {
			mOffset = 0;
			mHasMore = true;
		}
		InfoParam param = new InfoParam(myPrefs.sessionId().get(), mOffset);
		param.setTs(mTs);
		param.setModuleId(mModuleId);
		Call<InfoListResult> call = userBiz.infoEntry(param);
		call.enqueue(new MyCallback<InfoListResult>(this, call) {
			@Override
			public void onSuccessRequest(final InfoListResult result) {
				closeLoading();
				// Old items are cleared only when the response arrives, so they stay visible while
				// loading and are kept if the request fails.
				if (refresh) {
					// 清空界面数据
					if (mAdapter.getDataItemCount() > 0) {
						// The count is read before mDataSet is cleared; clearing first would
						// report zero removed items.
						mAdapter.notifyItemRangeRemoved(0, mAdapter.getDataItemCount());
					}
					if (!mDataSet.isEmpty()) {
						mDataSet.clear();
					}
				}
				InfoListData data = result.getData();
				if (data != null) {
					// reset the red-dot badges for this module and its parent menus
					if (mType == TYPE_PARTY) {
						Utils.clearRedBallDate(106);
						Utils.resetAllUrendRedBall(106);
						Utils.postEventRedBallChange(106);
						Utils.postEventRedBallChange(10002);
						Utils.postEventRedBallChange(100);
					} else if (mType == TYPE_VILLAGE) {
						Utils.clearRedBallDate(107);
						Utils.resetAllUrendRedBall(107);
						Utils.postEventRedBallChange(107);
						Utils.postEventRedBallChange(10002);
						Utils.postEventRedBallChange(100);
					}
					int offset = data.getOffset();
					mTs = data.getTs();
					// A returned offset of 0 means no further pages, so the last nonzero offset is
					// kept.
					if (offset == 0) {
						mHasMore = false;
					} else {
						mOffset = offset;
					}
					List<ArticlesBean> list = data.getList();
					if (list != null && !list.isEmpty()) {
						mDataSet.addAll(list);
						// Start index of the new block: with 10 existing items and 5 new, size
						// becomes 15 and the insert covers positions 10 to 14.
						mAdapter.notifyItemRangeInserted(mDataSet.size() - list.size(), list.size());
					}
				}
				// Runs even when data is null, so the empty view and spinner reflect the current
				// list.
				updateData();
				loadComplete();
			}

			@Override
			public void afterRequest() {

			}

			@Override
			public void onFailureRequest(Call<InfoListResult> call, Throwable t) {
				// Offset, ts and list are left unchanged, so the next load-more asks for the same
				// page again.
				loadComplete();
				closeLoading();
			}
		});
	}

	private void updateData() {
		if (mEmptyView != null) {
			// Shown exactly when there are no items, including after a refresh that returned none.
			mEmptyView.setVisibility(mDataSet.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	private void showSearchList() {
		// Skipped when the search-focus argument was set.
		if (!mSearchFocus) {
			InfoSearchListActivity_.intent(this).moduleId(mModuleId).type(mType).start();
		}
	}

	/**
	 * Lets an owner reload from the first page, same as a pull-down.
	 */
	public void refresh() {
		fetch(true);
	}

	@Click(resName = "v_search")
	void onClick(View view) {
		int id = view.getId();
		if (id == R.id.v_search) {
			showSearchList();
		}
	}

}
