/*
 * Stand-in for ultra pull-to-refresh with load more (in.srain.cube.views.ptr), written from the
 * app's callers: a ViewGroup holding one content child. Pulling down where the handler's
 * checkCanDoRefresh allows it shows the header and, past the threshold, calls onRefreshBegin;
 * with a PtrHandler2, pulling up where checkCanDoLoadMore allows it shows the footer and calls
 * onLoadMoreBegin. refreshComplete() ends either one and closes the header or footer.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import pull.PullLayout;

public class PtrFrameLayout extends PullLayout {

    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PULL = 1;
    protected static final int STATE_RELEASE_TO_START = 2;
    protected static final int STATE_LOADING = 3;
    protected static final int STATE_COMPLETE = 4;

    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_DOWN = 1;
    private static final int DIRECTION_UP = 2;

    private PtrHandler mPtrHandler;

    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mPullToRefresh = false;
    private boolean mKeepHeaderWhenRefresh = true;

    /** Which side is open, and whether its load is running. */
    private int mDirection = DIRECTION_NONE;
    private boolean mLoading;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 13, 50);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /** The finger moves this many times as far as the content. */
    public void setResistance(float resistance) {
        mResistance = resistance > 0 ? resistance : 1f;
    }

    /** How far, in header heights, the header must be pulled to start a refresh. */
    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    /** Milliseconds to move back after the finger is lifted. */
    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    /** Milliseconds to close the header after refreshComplete(). */
    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    /** True: the refresh starts as soon as the threshold is passed; false: when the finger is lifted. */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    /** True: the header stays open while refreshing; false: it closes at once. */
    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    /** Ends the running refresh or load more and closes the header or footer. */
    public void refreshComplete() {
        if (mLoading) {
            mLoading = false;
            updateIndicator(STATE_COMPLETE);
        }
        mDragging = false;
        animateTo(0, mDurationToCloseHeader);
    }

    /** The text the header (or footer) shows in a state; subclasses may add to it. */
    protected CharSequence indicatorText(boolean footer, int state) {
        switch (state) {
            case STATE_RELEASE_TO_START:
                return footer ? "释放加载更多" : "释放立即刷新";
            case STATE_LOADING:
                return footer ? "正在加载..." : "正在刷新...";
            case STATE_COMPLETE:
                return footer ? "加载完成" : "刷新完成";
            default:
                return footer ? "上拉加载更多" : "下拉刷新";
        }
    }

    private void updateIndicator(int state) {
        if (mDirection == DIRECTION_UP) {
            mFooter.setText(indicatorText(true, state));
        } else {
            mHeader.setText(indicatorText(false, state));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mLoading && mOffset == 0) {
            mHeader.setText(indicatorText(false, STATE_IDLE));
            mFooter.setText(indicatorText(true, STATE_IDLE));
        }
    }

    @Override
    protected boolean canPull() {
        return !mLoading && mPtrHandler != null;
    }

    @Override
    protected boolean startDrag(float dy) {
        View content = content();
        if (dy > 0 && mPtrHandler.checkCanDoRefresh(this, content, mHeader)) {
            mDirection = DIRECTION_DOWN;
        } else if (dy < 0 && mPtrHandler instanceof PtrHandler2
                && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, content, mFooter)) {
            mDirection = DIRECTION_UP;
        } else {
            return false;
        }
        cancelAnimation();
        return true;
    }

    private int threshold() {
        int size = mDirection == DIRECTION_UP ? mFooterHeight : mHeaderHeight;
        return (int) (size * mRatioOfHeaderHeightToRefresh);
    }

    @Override
    protected void onDrag(float dy) {
        float offset = dy / mResistance;
        offset = mDirection == DIRECTION_UP ? Math.min(0, offset) : Math.max(0, offset);
        setOffset(offset);
        boolean passed = Math.abs(offset) >= threshold();
        if (passed && mPullToRefresh) {
            startLoading();
        } else {
            updateIndicator(passed ? STATE_RELEASE_TO_START : STATE_PULL);
        }
    }

    @Override
    protected void onRelease() {
        if (Math.abs(mOffset) >= threshold()) {
            startLoading();
        } else {
            animateTo(0, mDurationToClose);
        }
    }

    private void startLoading() {
        mLoading = true;
        mDragging = false;
        updateIndicator(STATE_LOADING);
        int keep = 0;
        if (mKeepHeaderWhenRefresh) {
            keep = mDirection == DIRECTION_UP ? -mFooterHeight : mHeaderHeight;
        }
        animateTo(keep, mDurationToClose);
        if (mDirection == DIRECTION_UP) {
            ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
        } else {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    @Override
    protected void onSettled() {
        if (!mLoading && !mDragging && mOffset == 0) {
            updateIndicator(STATE_IDLE);
            mDirection = DIRECTION_NONE;
        }
    }
}
