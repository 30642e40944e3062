/*
 * Shows a village moments page inside a pull-to-refresh scroll view: a header icon and background,
 * a title, a description that collapses to 60 characters, a list of sticky posts, and a list of
 * moments. Resume and pull-down call loadData, which fetches offset 0 and replaces everything.
 * Pull-up calls loadMore, which appends the next page from the offset kept from the last reply; an
 * offset of 0 means there are no more pages. Both paths end in loadComplete, which stops the pull
 * indicator and the loading dialog.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.SimpleMomentListAdapter;
import com.renrevia.app.folk.common.adapter.StickyTopAdapter;
import com.renrevia.app.folk.common.bean.moment.MomentItem;
import com.renrevia.app.folk.common.bean.village.VillageMoment;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.OffsetParam;
import com.renrevia.app.folk.common.net.param.SearchParam;
import com.renrevia.app.folk.common.net.result.village.VillageMomentsResult;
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
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EActivity(resName = "activity_village_moment_details")
public class VillageMomentsDetailsActivity extends BaseActivity {
    private static int MAX_LINES = 3;

    /**
     * Grows across loadMore calls and is reset with the first page in setData; the same instance
     * is handed to the moment adapter each time.
     */
    private List<MomentItem> mMomentList = new ArrayList<>();
    private SimpleMomentListAdapter mMomentAdapter;
    private StickyTopAdapter mStickyAdapter;

    @ViewById(resName = "refreshView")
    PtrClassicFrameLayout mPtrFrame;

    @ViewById(resName = "scrollView")
    ScrollView mScrollView;

    @ViewById(resName = "iv_bg")
    ImageView mImageBg;

    @ViewById(resName = "iv_icon")
    ImageView mIconView;

    @ViewById(resName = "lv_top")
    ListView mLvStickyTop;

    @ViewById(resName = "lv_moment")
    ListView mLvMoment;

    @ViewById(resName = "tv_content")
    TextView mContentView;

    @ViewById(resName = "tv_expand")
    TextView mTvExpand;

    @ViewById(resName = "tv_title")
    TextView mTitleView;

    /**
     * mContent is the full description and mSubContent the text getMinLineText last produced;
     * toggleContentView chooses between them by comparing lengths.
     */
    private String mContent;
    private String mSubContent;

    /**
     * mOffset is the server's next-page offset, and mHasMore is true while it is non-zero; before
     * any reply, a pull-up is allowed and sends offset 0.
     */
    private boolean mHasMore = true;
    private int mOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @AfterViews
    void onInit() {
        // From API 21 one status-bar setup runs, on API 19 and 20 the other, and below 19 none;
        // the transparent color is then applied in every case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarUpperAPI21();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarUpperAPI19();
        }
        setStatuBarColor(getResources().getColor(android.R.color.transparent));

        initRefresh();
    }

    /**
     * Reloading on every resume fetches the first page again and drops any pages appended by
     * loadMore.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadData();
    }

    private void initRefresh() {
        Utils.initPtrFrame(mPtrFrame);
        // Both checks test mScrollView instead of the content view the frame passes in, because
        // the lists sit inside that scroll view.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, mScrollView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // With no further pages, the pull-up just ends its animation without any request.
                if (mHasMore) {
                    loadMore();
                } else {
                    loadComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
    }


    private void loadComplete() {

        // Guarded because loadComplete can run from a network callback.
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        closeLoading();
    }

    private void loadData() {
        // Always asks for offset 0, the first page.
        Call<VillageMomentsResult> call = userBiz.villageMoments(new OffsetParam(myPrefs.sessionId().get(), 0));
        call.enqueue(new MyCallback<VillageMomentsResult>(this, call) {
            @Override
            public void onSuccessRequest(VillageMomentsResult result) {
                // A reply without a page (a refusal) leaves the screen as it is.
                if (result.getData() != null) {
                    setData(result.getData());
                    // For example, a reply offset of 20 sets mHasMore true, and the next pull-up
                    // sends 20; a reply offset of 0 makes later pull-ups just complete.
                    mOffset = result.getData().getOffset();
                    mHasMore = mOffset != 0;
                }
                // Runs even when the reply has no data, so the refresh indicator always stops.
                loadComplete();
            }

            @Override
            public void onFailureRequest(Call<VillageMomentsResult> call, Throwable t) {
                loadComplete();

                // Only the first-page load shows a network error toast; a failed loadMore just
                // stops the indicator.
                MyToastUtils.showToast(R.string.error_network);
            }

            @Override
            public void afterRequest() {

            }
        });
    }

    private void loadMore() {
        // Sends the saved mOffset in a SearchParam instead of the OffsetParam that loadData uses.
        Call<VillageMomentsResult> call = userBiz.villageMomentsMore(new SearchParam(myPrefs.sessionId().get(), mOffset));
        call.enqueue(new MyCallback<VillageMomentsResult>(this, call) {
            @Override
            public void onSuccessRequest(VillageMomentsResult result) {
                // A reply without moments keeps mOffset and mHasMore, so the next pull-up asks for
                // the same offset again.
                if (result.getData() != null && result.getData().getMoments() != null) {
                    mMomentList.addAll(result.getData().getMoments());
                    mOffset = result.getData().getOffset();
                    mHasMore = mOffset != 0;
                }
                setMomentData(mMomentList);
                loadComplete();

            }

            @Override
            public void onFailureRequest(Call<VillageMomentsResult> call, Throwable t) {
                loadComplete();

            }

            @Override
            public void afterRequest() {

            }
        });
    }

    /**
     * The icon URL fills both the small icon and the background, and only when non-empty, so an
     * empty icon leaves the earlier images. Sticky posts and moments are hidden when empty and
     * otherwise reuse their list's existing adapter.
     */
    private void setData(VillageMoment data) {
        if (!TextUtils.isEmpty(data.getIcon())) {
            Glide.with(this).load(data.getIcon()).into(mIconView);
            Glide.with(this).load(data.getIcon()).into(mImageBg);
        }
        mTitleView.setText(data.getTitle());

        mContent = data.getContent();
        mContentView.setText(getMinLineText(data.getContent()));
        // The expand link shows when truncation changed the text or when there is no content. For
        // example, a 100-character description shows 60 characters with the link; a 40-character
        // one shows in full without it.
        if (mContent == null || !mContent.equals(mSubContent)) {
            mTvExpand.setVisibility(View.VISIBLE);
        } else {
            mTvExpand.setVisibility(View.GONE);
        }
        List<VillageMoment.StickyPost> stickies = data.getStickyPosts();
        if (stickies == null || stickies.size() < 1) {
            mLvStickyTop.setVisibility(View.GONE);
        } else {
            mLvStickyTop.setVisibility(View.VISIBLE);
            // The first reply creates the adapter and later replies refresh that same adapter
            // instead of replacing it.
            mStickyAdapter = (StickyTopAdapter) mLvStickyTop.getAdapter();
            if (mStickyAdapter == null) {
                mStickyAdapter = new StickyTopAdapter<>(this, stickies);
                mLvStickyTop.setAdapter(mStickyAdapter);
            } else {
                mStickyAdapter.refresh(stickies);
            }
        }

        List<MomentItem> moments = data.getMoments();
        // Replaces, not appends: a refresh discards pages added by loadMore.
        mMomentList.clear();
        if (moments != null) {
            mMomentList.addAll(moments);
        }
        setMomentData(mMomentList);
    }

    private void setMomentData(List<MomentItem> moments) {
        if (moments == null || moments.size() < 1) {
            mLvMoment.setVisibility(View.GONE);
        } else {
            mLvMoment.setVisibility(View.VISIBLE);
            mMomentAdapter = (SimpleMomentListAdapter) mLvMoment.getAdapter();
            if (mMomentAdapter == null) {
                mMomentAdapter = new SimpleMomentListAdapter<>(this, moments);
                mLvMoment.setAdapter(mMomentAdapter);
            } else {
                mMomentAdapter.refresh(moments);
            }
        }
    }

    /**
     * Returns the text unchanged when it is empty or under 60 characters, otherwise its first 60
     * characters, and stores the result in mSubContent as well. Exactly 60 characters gives an
     * equal string, so setData hides the expand link.
     */
    private String getMinLineText(String content) {
        if (isEmptyText(content) || content.length() < 60) {
            return mSubContent = content;
        }
        return mSubContent = content.substring(0, 60);
    }

    @Click(resName = "tv_expand")
    void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.tv_expand) {
            toggleContentView();
        }
    }

    /**
     * Reads the current state from the displayed text: if its length equals the full text's, it
     * collapses to mSubContent and relabels the link to expand; otherwise it shows the full text
     * and relabels the link to collapse.
     */
    private void toggleContentView() {
        if (isEmptyText(mContent)) {
            return;
        }
        String content = mContentView.getText().toString();
        if (content == null || mContent == null) {
            return;
        }
        if (content.length() == mContent.length()) {
            mContentView.setText(mSubContent);
            mTvExpand.setText("展开全部");
        } else {
            mTvExpand.setText("收起");
            mContentView.setText(mContent);
        }
    }
}
