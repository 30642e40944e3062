/*
 * Searches resident discussion topics by the keyword in the search box and shows the matches in a
 * paged RecyclerView. The keyboard search action or a pull-down calls loadData with refresh set,
 * which resets the offset cursor. A pull-up fetches the next page while mHasMore holds. Each
 * response goes through setData into mDataList, the list the adapter was built over, and
 * updateView then redraws it and toggles the empty view. The box text is the only query input, so
 * an empty box stops any load with a toast.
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
import com.renrevia.app.folk.common.baishi.bean.QaBean;
import com.renrevia.app.folk.common.myhometown.adapter.ResidentDiscussListAdapter;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussListBean;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussListRequestBean;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussListResult;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionAndIdParam;
import com.renrevia.app.folk.common.net.result.EmptyResult;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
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

/**
 * 事务议事 -- 搜索议事
 */
@EActivity(resName = "activity_discuss_search")
public class ResidentDiscussSearchActivity extends BaseActivity {
    private static final String TAG = ResidentDiscussSearchActivity.class.getSimpleName();
    @ViewById(resName = "refreshView")
    PtrClassicFrameLayout mPtrFrame;

    private LayoutInflater mInflater;

    @Extra
    int contentType;

    /**
     * Rows for the result list; setData and clearAll change it and then notify the adapter built
     * over it.
     */
    private List<ResidentDiscussListBean> mDataList = new ArrayList<>();
    private ResidentDiscussListAdapter mAdapter;
    /**
     * Paging cursor sent with each request: 0 for a first page, then the offset the last response
     * returned.
     */
    private int mOffset = 0;
    private boolean firstLoading = true;
    /**
     * Cleared when a response carries offset 0; while false, a pull-up only closes the indicator.
     */
    private boolean mHasMore = true;

    @AfterViews
    void onInit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarUpperAPI21();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //19
            setStatusBarUpperAPI19();
        }
        mInflater = LayoutInflater.from(this);
        setStatuBarColor(getResources().getColor(android.R.color.transparent));

        mAdapter = new ResidentDiscussListAdapter(mDataList);
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        mLv.setLayoutManager(layoutManager);
        mLv.setAdapter(mAdapter);

        //设置输入框内容的动态监听
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the box holds text, so emptying the box through
                // the icon also hides the icon.
                if(!TextUtils.isEmpty(s) && s.toString().length() > 0){
                    //设置清除按钮可见
                    mIvClearSearch.setVisibility(View.VISIBLE);
                } else {
                    //设置清除按钮隐藏
                    mIvClearSearch.setVisibility(View.GONE);
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索时重新加载搜索结果
                    if (!isEmptyText(mEtSearch)) {
                        // Old rows are dropped, on screen too, before a fresh first-page query.
                        clearAll();
                        loadData(true);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });

        initRefresh();
    }

    /**
     * 初始化刷新库
     */
    private void initRefresh() {
        Utils.initPtrFrame(mPtrFrame);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Passes mLv in place of the content view, so whether a pull-up may start depends
                // on the RecyclerView's own scroll position.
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
                // Likewise, a pull-down is allowed only when mLv is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
    }

    /**
     * Ends both the pull indicator and the loading dialog; every loadData path reaches here, the
     * empty-keyword case included.
     */
    private void loadComplete() {
        if (mPtrFrame != null)
            mPtrFrame.refreshComplete();
        closeLoading();
    }

    /**
     * Queries one page for the current keyword: refresh asks for the first page, otherwise the
     * page at the stored mOffset cursor.
     */
    private void loadData(boolean refresh) {
        showLoading("");
        if (isEmptyText(mEtSearch)) {
            MyToastUtils.showToast("请输入搜索内容");
            loadComplete();
        } else {
            // A first-page load resets the cursor and turns load-more back on, so a new search
            // after reaching the end can page again.
            if (refresh) {
                mOffset = 0;
                mHasMore = true;
            }

            ResidentDiscussListRequestBean param = new ResidentDiscussListRequestBean(
                    myPrefs.sessionId().get(), mOffset);
            param.keyword = mEtSearch.getText().toString();

            // The request runs asynchronously; the callback captures refresh, so the response
            // still knows whether to replace the rows or append to them.
            Call<ResidentDiscussListResult> call = userBiz.residentDiscuss_list(param);
            call.enqueue(new MyCallback<ResidentDiscussListResult>(this, call) {
                @Override
                public void onSuccessRequest(ResidentDiscussListResult result) {
                    setData(refresh, result);
                    loadComplete();
                }

                @Override
                public void afterRequest() {
                    loadComplete();
                }

                @Override
                public void onFailureRequest(Call<ResidentDiscussListResult> call, Throwable t) {
                    loadComplete();
                    Utils.showErrorToast(t);
                }
            });
        }
    }

    /**
     * On refresh the old rows go before anything is added. A response with no data adds nothing,
     * so after a refresh the list stays empty and the empty view shows.
     */
    private void setData(boolean isRefresh, ResidentDiscussListResult result) {
        if (isRefresh) {
            mDataList.clear();
        }
        if (result.getData() != null) {
            int offset = result.offset;
            // An offset of 0 means no further page. For example, a response with offset 20 stores
            // 20 for the next pull-up, and a later one with offset 0 leaves mOffset at 20 and sets
            // mHasMore false.
            if (offset == 0) {
                mHasMore = false;
            } else {
                mOffset = offset;
            }

            mDataList.addAll(result.getData().list);
        }

        updateView();
    }


    /**
     * 刷新界面
     */
    private void updateView() {
        mAdapter.notifyDataSetChanged();
        // Zero rows, as after a search with no matches, shows the empty view instead of the list.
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

    @ViewById(resName = "lv")
    RecyclerView mLv;
    @ViewById(resName = "emptyView")
    View mEmptyView;

    @Click(resName = {"iv_back"
            , "tv_cancel"
            , "iv_clear_search"
    })
    void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.iv_back || id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.iv_clear_search) {
            // Emptying the text fires afterTextChanged, which hides this icon; the current results
            // stay until the next search.
            mEtSearch.setText("");
        }
    }

    private void clearAll() {
        if (!mDataList.isEmpty()) mDataList.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sends a like for the given QA entry with the session id and, on success, reruns the
     * first-page search for the current keyword. A null entry sends nothing.
     */
    private void toggleLike(QaBean qaBean) {
        if (qaBean == null) return;
        SessionAndIdParam param = new SessionAndIdParam(qaBean.id, myPrefs.sessionId().get());
        Call<EmptyResult> call = userBiz.qa_like(param);

        call.enqueue(new MyCallback<EmptyResult>(ResidentDiscussSearchActivity.this, call) {
            @Override
            public void onSuccessRequest(EmptyResult result) {
                loadData(true);
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<EmptyResult> call, Throwable t) {
            }
        });

    }

    @ViewById(resName = "et_search")
    EditText mEtSearch;
    @ViewById(resName = "iv_clear_search")
    ImageView mIvClearSearch;
}
