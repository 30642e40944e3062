/*
 * Searches news articles by keyword within one module and shows them in a pull-to-refresh list
 * with paging. Pressing the keyboard's search action empties the list and calls loadData(true);
 * pulling down also refreshes, and pulling up loads the next page while mHasMore holds. loadData
 * sends the keyword, module id and mOffset through userBiz.news_list. setData then merges the page
 * into mDataList, which the adapter shares, and updates mOffset, mHasMore and the empty view.
 * Tapping an item opens it in the article web view.
 */
package com.renrevia.app.folk.common.news.activity;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.uikit.business.chat.view.WrapContentLinearLayoutManager;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.recycleradapter.BaseRecyclerAdapter;
import com.renrevia.app.folk.common.adapter.recycleradapter.SimpleInfoAdapter;
import com.renrevia.app.folk.common.baishi.bean.QaBean;
import com.renrevia.app.folk.common.bean.news.ArticlesBean;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.news.bean.NewsListData;
import com.renrevia.app.folk.common.news.bean.NewsListRequestBean;
import com.renrevia.app.folk.common.news.bean.NewsListResult;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.ui.activity.WebViewArticleActivity_;
import com.renrevia.app.folk.common.utils.LogUtils;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EActivity(resName = "activity_baishi_search")
public class NewsSearchActivity extends BaseActivity {

    private static final String TAG = NewsSearchActivity.class.getSimpleName();

    @ViewById(resName = "et_search")
    EditText mEtSearch;

    @ViewById(resName = "lv")
    RecyclerView mLv;//recycleView

    /**
     * Module whose articles are searched; it comes from the launching intent and is copied into
     * each request.
     */
    @Extra
    int moduleId;

    @ViewById(resName = "et_comment")
    EditText mCommentEditor;
    @ViewById(resName = "commentEditLayout")
    LinearLayout mCommentEditorLayout;
    @ViewById(resName = "rl_comment")
    LinearLayout rl_comment;
    @ViewById(resName = "iv_clear_search")
    ImageView mIvClearSearch;
    QaBean mMomentBean;
    SimpleInfoAdapter mAdapter;
    private LayoutInflater mInflater;
    @ViewById(resName = "refreshView")
    PtrClassicFrameLayout mPtrFrame;
    @ViewById(resName = "emptyView")
    View mEmptyView;

    private List<ArticlesBean> mDataList = new ArrayList<>();
    /**
     * Offset sent with the next request: 0 for a fresh search, then the value the server returned
     * with the last page.
     */
    private int mOffset = 0;
    private boolean firstLoading = true;
    /**
     * Whether pulling up should request another page; cleared when a page comes back with offset 0
     * and set again by a refresh.
     */
    private boolean mHasMore = true;


    @AfterViews
    void onInit() {
        if (Build.VERSION.SDK_INT >= 21) {
            setStatusBarUpperAPI21();
        } else if (Build.VERSION.SDK_INT >= 19) {
            setStatusBarUpperAPI19();
        }

        mInflater = LayoutInflater.from(NewsSearchActivity.this);
        setStatuBarColor(getResources().getColor(android.R.color.transparent));
        // The adapter is given mDataList itself, so click positions index straight into mDataList
        // and setData only has to notify the adapter.
        mAdapter = new SimpleInfoAdapter<ArticlesBean>(this, mDataList);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                ArticlesBean articlesBean = mDataList.get(position);
                showDetails(articlesBean);
            }
        });

        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        mLv.setLayoutManager(layoutManager);
        mLv.setAdapter(mAdapter);
        //搜索框的监听
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the box holds text.
                if (!TextUtils.isEmpty(s) && s.toString().length() > 0) {
                    mIvClearSearch.setVisibility(View.VISIBLE);
                } else {
                    mIvClearSearch.setVisibility(View.GONE);
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled, and empty text is ignored here without a
                // toast, unlike a pull-down refresh on an empty box.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //去执行搜索过程
                    if (isEmptyText(mEtSearch)) {

                    } else {
                        //开始搜索 并且异步对照搜索数据
                        clearAll();
                        loadData(true);
                    }
                }
                // Returning false leaves the event unconsumed, so the default handling of the
                // action still runs.
                return false;
            }
        });

        initRefresh();

    }

    /**
     * 点击展开公共详情
     */
    private void showDetails(ArticlesBean articlesBean) {
        WebViewArticleActivity_.intent(NewsSearchActivity.this).articlesBean(articlesBean).start();
    }


    private void initRefresh() {
        Utils.initPtrFrame(mPtrFrame);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Passes mLv rather than the content view, so the load-more check uses the list's
                // own scroll position.
                return super.checkCanDoLoadMore(frame, mLv, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // here check has more data, if has more data, call loadData(false);
                if (mHasMore) {
                    // With no more pages the gesture is ended at once so the footer does not stay
                    // open.
                    loadData(false);
                } else {
                    loadComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
    }

    /**
     * 隐藏加载进度框
     */
    private void loadComplete() {
        if (mPtrFrame != null)
            mPtrFrame.refreshComplete();
        closeLoading();
    }

    private void loadData(final boolean refresh) {
        // The loading indicator is shown before the empty check, so the empty branch has to call
        // loadComplete to hide it again.
        showLoading("");
        if (isEmptyText(mEtSearch)) {
            MyToastUtils.showToast("请输入搜索内容");
            loadComplete();
            return;
        }

        // Paging is reset before the request is built, so a refresh always asks for the first page
        // whatever an earlier search left in mOffset.
        if (refresh) {
            mOffset = 0;
            mHasMore = true;
        }
        NewsListRequestBean param = new NewsListRequestBean(myPrefs.sessionId().get(), mOffset);
        param.moduleId = moduleId;//模块id
        // The keyword is read from the box at call time, so a pull-up after editing the text sends
        // the new keyword with the old offset.
        param.keyword = mEtSearch.getText().toString();
        Call<NewsListResult> call = userBiz.news_list(param);
        call.enqueue(new MyCallback<NewsListResult>(NewsSearchActivity.this, call) {
            public void onSuccessRequest(NewsListResult result) {
                setData(refresh, result);
                LogUtils.e("+++", "走了 Fetch() 刷新:");
            }

            // Progress UI is hidden from both this hook and onFailureRequest; MyCallback decides
            // when each of them runs.
            public void afterRequest() {
                loadComplete();
            }

            @Override
            public void onFailureRequest(Call<NewsListResult> call, Throwable t) {
                loadComplete();
                Utils.showErrorToast(t);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void setData(boolean refresh, NewsListResult result) {
        // A refresh replaces the old results; otherwise the page is appended after them.
        if (refresh) {
            mDataList.clear();
        }
        mDataList.addAll(result.getData().list);
        // 下一页的偏移量，为 0 时表示没有更多数据
        int offset = result.getData().offset;
        // Example: pages returning offsets 20, 40 and then 0 leave mOffset at 40 and mHasMore
        // false, so later pull-ups only end the gesture.
        if (offset == 0) {
            mHasMore = false;
        } else {
            mOffset = offset;
        }
        mAdapter.notifyDataSetChanged();
        // The empty view reflects the whole list, not the last page, so an empty later page keeps
        // the earlier results on screen.
        if (mDataList.size() < 1) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Click(resName = {"iv_back", "tv_cancel", "iv_clear_search"})
    void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {//返回
            finish();
        } else if (id == R.id.tv_cancel) {
            //取消
            finish();

        } else if (id == R.id.iv_clear_search) {
            //清除
            mEtSearch.setText("");

        }
    }

    /**
     * Empties the list right away so old results disappear before the new search returns; the
     * refresh branch of setData clears it again on success.
     */
    private void clearAll() {
        if (!mDataList.isEmpty())
            mDataList.clear();
        mAdapter.notifyDataSetChanged();
    }

}
