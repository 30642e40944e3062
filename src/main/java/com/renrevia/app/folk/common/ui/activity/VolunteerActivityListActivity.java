/*
 * Shows the user's volunteer activities in one of two modes, chosen by role. Grid managers,
 * leaders and capable users get one VolunteerActivityFragment tab per title, with a dot on tab 1
 * while newAnswer is positive. Everyone else gets a pull-to-refresh RecyclerView that fills
 * mDataList ten rows at a time from a server offset. Rows are removed by id when a DataBean009
 * event arrives or the detail page returns. Results from the create screen refresh the first two
 * tabs, and a tagged create event reloads the list from the start.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.MyFragmentPagerAdapter;
import com.renrevia.app.folk.common.adapter.VolunteerActivityListAdapter;
import com.renrevia.app.folk.common.bean.capable.VolunteerListBean;
import com.renrevia.app.folk.common.bean.eventBus.DataBean009;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.event.ActivityListParam;
import com.renrevia.app.folk.common.net.result.superior.VolunteerListResult;
import com.renrevia.app.folk.common.ui.fragment.main.VolunteerActivityFragment;
import com.renrevia.app.folk.common.ui.fragment.main.VolunteerActivityFragment_;
import com.renrevia.app.folk.common.utils.UiUtils;
import com.renrevia.app.folk.common.utils.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;

@SuppressWarnings("ALL")
@EActivity(resName = "activity_volunteer_list")
public class VolunteerActivityListActivity extends BaseActivity {

	@ViewById(resName = "tabLayout")
	SlidingTabLayout mTabLayout;
	@ViewById(resName = "viewPager")
	ViewPager mViewPager;
	@ViewById(resName = "tv_submit")
	TextView mTvSubmit;
	@Extra
	long moduleId;
	@ViewById(resName = "refreshView")
	PtrFrameLayout refreshView;
	@ViewById(resName = "recyclerView")
	RecyclerView recyclerView;

	@ViewById(resName = "rl_fragments")
	RelativeLayout rl_fragments;
	/**
	 * Count of new answers passed in. While it is above 0, tab 1 shows a dot; selecting tab 1
	 * resets it to 0.
	 */
	@Extra
	int newAnswer;

	// <editor-fold desc="数据">
	private MyFragmentPagerAdapter<Fragment> mAdapter;
	private List<Fragment> mFragments = new ArrayList<>();
	private VolunteerActivityListAdapter mActivityListAdapter;
	private List<VolunteerListBean.ListBean> mDataList = new ArrayList<>();
	private String[] mTitles;
	/**
	 * Holds the offset the server returned, which is sent as the start of the next page.
	 */
	private int mOffset;//结果集起始位置 默认值0
	/**
	 * Set to false when the server returns offset 0; load-more then only closes the footer.
	 */
	private boolean mHasMore;//标记是否能继续上拉加载
	/**
	 * Kept in step by both the page listener and the tab listener, and used to route
	 * onActivityResult to a fragment.
	 */
	private int mCruuentSelectedPosition = 0;
	// </editor-fold>

	@AfterViews
	void onInit() {
		// Needed for onShowMessageEvent. It is unregistered in onDestroy.
		EventBus.getDefault().register(this);
		setTitleText(R.string.my_event);
		mTitles = getResources().getStringArray(R.array.event);

		// Only one of the two containers is made visible, so the user sees either the tabs or the
		// plain list.
		if (isGridManager() || isLeader() || isCapable()) {
			//网格长 网格员 社会服务人员
			initTabFragment();
			refreshView.setVisibility(View.GONE);
			rl_fragments.setVisibility(View.VISIBLE);
		} else {
			initRefresh();
			refreshView.setVisibility(View.VISIBLE);
			rl_fragments.setVisibility(View.GONE);

			// The first page is requested here with refresh=true, which resets the offset.
			getActivityListInfo(true);
		}

	}

	/**
	 * 初始化分页的fragment
	 */
	private void initTabFragment() {
		// One fragment per title. makeArguments gives index 0 type 2 and every other index type 1.
		for (int i = 0; i < mTitles.length; i++) {
			VolunteerActivityFragment fragment = VolunteerActivityFragment_.builder().build();
			fragment.setArguments(makeArguments(i));
			if (i == 1) {
				fragment.setCallback(new VolunteerActivityFragment.Callback() {
					@Override
					public void onRefresh(Object o) {
						if (o instanceof Integer) {
						}
					}
				});
			}
			mFragments.add(fragment);
		}
		mAdapter = new MyFragmentPagerAdapter<>(getSupportFragmentManager(), mFragments);
		mAdapter.setTitles(Arrays.asList(mTitles));
		mViewPager.setAdapter(mAdapter);
		mTabLayout.setViewPager(mViewPager);

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				mCruuentSelectedPosition = position;

				// Swiping and tapping a tab both reach this same state, so the dot on tab 1 clears
				// either way.
				if (position == 1) {
					newAnswer = 0;
					updateView();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// The colour is set only when the tab layout returns a message view for tab 1.
		MsgView msgView = mTabLayout.getMsgView(1);
		if (msgView != null) {
			msgView.setBackgroundColor(Color.parseColor("#F25E4B"));
		}
		// Sets the first dot state from the newAnswer extra.
		updateView();

		mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				mCruuentSelectedPosition = position;

				if (position == 1) {
					newAnswer = 0;
					updateView();
				}
			}

			@Override
			public void onTabReselect(int position) {

			}
		});
	}


	/**
	 * 待审核列表会接收到审核事件
	 *
	 * @param dataBean
	 */
	@Subscribe(priority = 90, sticky = false, threadMode = ThreadMode.MAIN)
	public void onShowMessageEvent(DataBean009 dataBean) {

		// Each row whose id equals the event id is removed, and the adapter is given the list
		// again.
		long backId = dataBean.getId();//获取审核返回的id，然后移除此item，更新适配器
		if (mDataList != null) {
			for (int i = 0; i < mDataList.size(); i++) {
				long id = mDataList.get(i).getId();
				if (id == backId) {
					mDataList.remove(i);
					//刷新适配器
					mActivityListAdapter.notifyDataSetChanged();
					mActivityListAdapter.refresh(mDataList);
				}
			}
		}
	}

	private void updateView() {
		if (newAnswer > 0) {
			// A positive count shows a plain dot with no number; zero or below hides it.
			mTabLayout.showDot(1);
		} else {
			mTabLayout.hideMsg(1);
		}
	}

	/**
	 * Tab index 0 gets type 2 and any other index gets type 1. For example, index 1 gets 1.
	 */
	private Bundle makeArguments(int type) {
		Bundle bundle = new Bundle();
		if (type == 0) {
			bundle.putInt("type", 2);
		} else {
			bundle.putInt("type", 1);
		}
		return bundle;
	}

	private void showPolicyGuide() {
		PolicyGuideActivity_.intent(this).moduleId(moduleId).start();
	}

	@Click(resName = {"iv_back", "tv_right_title", "tv_submit", "iv_view_policy"})
	void onClickView(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			// RESULT_OK is set before finish so the caller receives it.
			setResult(RESULT_OK);
			finish();
		} else if (id == R.id.tv_right_title) {
			showPolicyGuide();
		} else if (id == R.id.iv_view_policy) {
			showPolicy();
		} else if (id == R.id.tv_submit) {
			sendPolicyAdvice();
		}
	}

	private void initRefresh() {
		Utils.initPtrFrame(refreshView);
		refreshView.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
				// Load-more is checked against the RecyclerView, so it depends on that list's
				// scroll position.
				return super.checkCanDoLoadMore(frame, recyclerView, footer);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// With no more pages, the footer is just closed and no request is sent.
				if (mHasMore) {
					getActivityListInfo(false);
				} else {
					loadComplete();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull-down is allowed only when the RecyclerView is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getActivityListInfo(true);
			}
		});

		refreshView.setResistance(1.7f);
		refreshView.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshView.setDurationToClose(200);
		refreshView.setDurationToCloseHeader(1000);
		// Refresh starts when the user releases the header, not when the pull reaches the
		// threshold.
		refreshView.setPullToRefresh(false);
		refreshView.setKeepHeaderWhenRefresh(true);
	}

	/**
	 * 活动发布 建议
	 */
	private void sendPolicyAdvice() {

		// Result code 1100 is handled in onActivityResult, where 10001 refreshes the tabs.
		PolicyAdviceCreateActivity_.intent(this).startForResult(1100);
	}


	private void showPolicy() {
		PolicyGuideActivity_.intent(this).moduleId(moduleId).start();
	}

	// <editor-fold desc="活动列表的网络请求">
	private void getActivityListInfo(final boolean refresh) {
		showLoading("");
		// A refresh restarts paging from offset 0 and allows load-more again.
		if (refresh) {
			mOffset = 0;
			mHasMore = true;
		}
		ActivityListParam param = new ActivityListParam(myPrefs.sessionId().get());
		// Each page asks for 10 rows of activity type 2, starting at mOffset.
		param.setSize(10);
		param.setType(2);
		param.setOffset(mOffset);

		Call<VolunteerListResult> call = userBiz.activityMyActivityList(param);
		call.enqueue(new MyCallback<VolunteerListResult>(this, call) {
			@Override
			public void onSuccessRequest(VolunteerListResult result) {
				if (refresh) {
					// Clearing happens only on success, so old rows stay on screen while a refresh
					// is loading or if it fails.
					mDataList.clear();
				}
				VolunteerListBean data = result.getData();
				if (data != null) {
					// The returned offset is where the next page starts. If the first call returns
					// 10, the next call sends 10. A returned 0 stops paging and leaves mOffset
					// unchanged.
					int offset = data.getOffset();
					if (offset == 0) {
						mHasMore = false;
					} else {
						mOffset = offset;
					}
					List<VolunteerListBean.ListBean> list = data.getList();
					if (list != null) {
						mDataList.addAll(list);
					}
				}

				// Called even when data is null, so the adapter exists after the first successful
				// reply.
				setData(mDataList);

				loadComplete();
			}

			@Override
			public void afterRequest() {

			}

			@Override
			public void onFailureRequest(Call<VolunteerListResult> call, Throwable t) {
				loadComplete();
				Utils.showErrorToast(t);
			}
		});
	}

	// </editor-fold>

	// <editor-fold desc="apapter的使用">
	private void setData(final List<VolunteerListBean.ListBean> dataList) {
		if (recyclerView != null) {
			// An adapter already attached is reused. Otherwise the layout manager, adapter and
			// divider are set up once, so the decoration is not added twice.
			mActivityListAdapter = (VolunteerActivityListAdapter) recyclerView.getAdapter();
		}
		if (mActivityListAdapter == null) {
			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
			if (recyclerView != null) {
				recyclerView.setLayoutManager(layoutManager);
			}
			// dataList is mDataList here, so the adapter and the removal loops work on the same
			// list.
			mActivityListAdapter = new VolunteerActivityListAdapter<>(this, dataList);
			if (recyclerView != null) {
				recyclerView.setAdapter(mActivityListAdapter);
				recyclerView.addItemDecoration(UiUtils.initItemDecoration(this));
			}
		} else {
			mActivityListAdapter.refresh(dataList);
		}

		// Set again on every load. The list it reads is the mDataList field passed in, so clicked
		// positions follow the current contents.
		mActivityListAdapter.setOnActionListener(new VolunteerActivityListAdapter.OnActionListener() {
			@Override
			public void onClick(int position, int childPosition) {
			}

			@Override
			public void onClick(int position) {
				// The detail page opens for result 1105 with the row's id. On return, that id
				// picks the row to remove.
				VolunteerActivityWebviewActivity_.intent(VolunteerActivityListActivity.this).url(dataList.get
						(position).getUrl()).id(dataList.get(position).getId()).startForResult(1105);
			}

			@Override
			public void onExpandableClick(int position) {
			}
		});

	}

	private void loadComplete() {
		// closeLoading is skipped once the activity is destroyed.
		if (!ActivityIsDistory(this)) {
			closeLoading();
		}
		if (refreshView != null) {
			refreshView.refreshComplete();
		}
	}
	// </editor-fold>

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy(), to pair with the register call in onInit.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 列表模式下没有分页fragment
		if (mCruuentSelectedPosition < mFragments.size()) {
			// The selected tab's fragment sees every result first, including 1100 and 1105, before
			// the cases below.
			mFragments.get(mCruuentSelectedPosition).onActivityResult(requestCode, resultCode, data);
		}
		switch (requestCode) {
			case 1100:
				// Only the fragments at positions 0 and 1 are refreshed, and only when the create
				// screen returns 10001.
				if (resultCode == 10001) {
					Fragment firstFragment = null;
					Fragment secondFragment = null;
					for (int i = 0; i < mFragments.size(); i++) {
						Fragment fragment = mFragments.get(i);
						if (i == 0) {
							firstFragment = fragment;
						} else if (i == 1) {
							secondFragment = fragment;
						}
					}
					if (firstFragment instanceof VolunteerActivityFragment) {
						VolunteerActivityFragment activityFragment = ((VolunteerActivityFragment)
								firstFragment);
						activityFragment.reFresh();
					}
					if (secondFragment instanceof VolunteerActivityFragment) {
						VolunteerActivityFragment activityFragment = ((VolunteerActivityFragment)
								secondFragment);
						activityFragment.reFresh();
					}

				}
				break;
			case 1105:
				// Stays 0 when no intent comes back, so only rows with id 0 would match the loop
				// below.
				long backId = 0;

				if (data != null) {
					data.getBooleanExtra("object_deleted", false);
					backId = data.getLongExtra("id", 0);

				}
				if (mDataList != null) {
					for (int i = 0; i < mDataList.size(); i++) {
						long id = mDataList.get(i).getId();
						if (id == backId) {
							mDataList.remove(i);
							//刷新适配器
							mActivityListAdapter.notifyDataSetChanged();
							mActivityListAdapter.refresh(mDataList);
						}
					}
				}

				break;
		}
	}

	/**
	 * A tagged create event reloads the list from the first page.
	 */
	@Subscriber(tag = "activity_create_event")
	private void activityCreate(String message) {
		getActivityListInfo(true);
	}
}
