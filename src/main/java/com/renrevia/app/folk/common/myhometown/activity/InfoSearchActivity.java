/*
 * Runs a keyword search over articles and lists the results, with pull-to-refresh and load-more
 * paging. onInit sets up the status bar and the list adapter. It also sets up a clear button that
 * appears and hides with the search text, and a search key action that empties the list and starts
 * a fresh load. loadData sends the keyword, a session id, the paging offset and every module id
 * from the homePageEntryData extra through userBiz.info_search. The offset in the response becomes
 * the start of the next page, and an offset of 0 ends paging. setData replaces or appends results
 * and toggles the empty view, and loadComplete stops both the pull indicator and the loading
 * indicator.
 */
package com.renrevia.app.folk.common.myhometown.activity;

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
import android.widget.TextView;

import com.tencent.qcloud.uikit.business.chat.view.WrapContentLinearLayoutManager;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.recycleradapter.BaseRecyclerAdapter;
import com.renrevia.app.folk.common.adapter.recycleradapter.SimpleInfoAdapter;
import com.renrevia.app.folk.common.bean.news.ArticlesBean;
import com.renrevia.app.folk.common.myhometown.bean.HomeTownEntryData;
import com.renrevia.app.folk.common.myhometown.bean.InfoSearchRequestBean;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.result.news.InfoListResult;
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
public class InfoSearchActivity extends BaseActivity {

    private static final String TAG = InfoSearchActivity.class.getSimpleName();
    @ViewById(resName = "et_search")
    EditText mEtSearch;

    @ViewById(resName = "iv_clear_search")
    ImageView mIvClearSearch;

    @ViewById(resName = "refreshView")
    PtrClassicFrameLayout mPtrFrame;

    @ViewById(resName = "emptyView")
    View mEmptyView;

    @ViewById(resName = "lv")
    RecyclerView mLv;


    private SimpleInfoAdapter mAdapter;

    private List<ArticlesBean> mDataList = new ArrayList<>();

    /**
     * Offset sent with the next request. It is reset to 0 on refresh and otherwise taken from the
     * last response.
     */
    private int mOffset = 0;


    private boolean firstLoading = true;
    /**
     * Set to false when a response reports offset 0. While it is false, load-more only ends the
     * pull and sends no request.
     */
    private boolean mHasMore = true;
    private LayoutInflater mInflater;


    @AfterViews
    void onInit() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarUpperAPI21();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarUpperAPI19();
        }
        mInflater = LayoutInflater.from(this);
        setStatuBarColor(getResources().getColor(android.R.color.transparent));

        mAdapter = new SimpleInfoAdapter<>(this, mDataList);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // position indexes mDataList directly, the same list the adapter was built on.
                showDetails(mDataList.get(position));
            }
        });
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        mLv.setLayoutManager(layoutManager);
        mLv.setAdapter(mAdapter);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text: typing one letter makes it
                // appear, and deleting all text hides it.
                if (TextUtils.isEmpty(s) || s.toString().length() <= 0) {
                    mIvClearSearch.setVisibility(View.GONE);
                } else {
                    mIvClearSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank input is ignored here. Returning false leaves the editor's default
                // handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !isEmptyText(mEtSearch)) {
                    // Clearing first removes the old results at once, before the new request
                    // returns.
                    clearAll();
                    loadData(true);
                }
                return false;
            }
        });

        initRefresh();
    }

    private void showDetails(ArticlesBean bean) {
        WebViewArticleActivity_.intent(this)
                .articlesBean(bean)
                .start();
    }

    private void initRefresh() {
        Utils.initPtrFrame(mPtrFrame);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // The list mLv, not the content view passed in, decides whether the list is at the
                // bottom and can load more.
                return super.checkCanDoLoadMore(frame, mLv, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (mHasMore) {
                    loadData(false);
                } else {
                    loadComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when mLv itself is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
    }

    private void loadComplete() {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        closeLoading();
    }

    @Extra
    HomeTownEntryData homePageEntryData;
    @Extra
    int contentType;

    private void loadData(final boolean refresh) {
        // The loading indicator is shown before the empty check, so the early exit must close it
        // through loadComplete.
        showLoading("");
        if (isEmptyText(mEtSearch)) {
            MyToastUtils.showToast("请输入搜索内容");
            loadComplete();
            return;
        }
        // A refresh restarts paging: the offset goes back to 0 and paging is allowed again.
        if (refresh) {
            mOffset = 0;
            mHasMore = true;
        }
        InfoSearchRequestBean param = new InfoSearchRequestBean(myPrefs.sessionId().get(), mOffset);
        List<Integer> modules = new ArrayList<>();
        // Each module id is narrowed from long to int by the cast. homePageEntryData and its
        // module list must be present.
        for (HomeTownEntryData.ModuleInfo moduleInfo : homePageEntryData.info.modules) {
            modules.add((int) moduleInfo.id);
        }
        param.modules = modules;
        param.keyword = mEtSearch.getText().toString();
        Call<InfoListResult> call = userBiz.info_search(param);
        call.enqueue(new MyCallback<InfoListResult>(this, call) {
            @Override
            public void onSuccessRequest(InfoListResult result) {
                // An offset of 0 marks the last page. For example, a first request at offset 0
                // gets back 20, and the next request at 20 gets back 0, so two pages load and
                // paging stops.
                if (result.getData().getOffset() == 0) {
                    mHasMore = false;
                    mOffset = 0;
                } else {
                    mOffset = result.getData().getOffset();
                }
                // refresh is captured from the enclosing call, so a refresh response replaces the
                // list and a load-more response appends to it.
                setData(refresh, result);
                LogUtils.e("+++", "走了 Fetch() 刷新:");
            }

            @Override
            public void afterRequest() {
                // Ends the pull indicator and the loading indicator once MyCallback reports that
                // the request is done.
                loadComplete();
            }

            @Override
            public void onFailureRequest(Call<InfoListResult> call, Throwable t) {
                loadComplete();
                Utils.showErrorToast(t);
            }
        });
    }

    private void setData(boolean refresh, InfoListResult result) {
        if (refresh) {
            mDataList.clear();
        }
        // getList must not be null. An empty list on refresh leaves mDataList empty, and the empty
        // view is then shown.
        mDataList.addAll(result.getData().getList());
        mAdapter.notifyDataSetChanged();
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


    @Click(resName = {"iv_back",
            "tv_cancel",
            "iv_clear_search"})
    void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.iv_clear_search) {
            // Setting empty text fires afterTextChanged, which hides this button again; the listed
            // results stay.
            mEtSearch.setText("");
        }
    }


    private void clearAll() {
        // Empties the list without touching mOffset or mHasMore, which the following
        // loadData(true) resets.
        if (!mDataList.isEmpty()) {
            mDataList.clear();
        }
        mAdapter.notifyDataSetChanged();
    }

}
