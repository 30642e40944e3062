/*
 * Stand-in for ultra pull-to-refresh with load more (in.srain.cube.views.ptr), written from the
 * app's callers: a ViewGroup holding one content child. Pulling down where the handler's
 * checkCanDoRefresh allows it shows the header and, past the threshold, calls onRefreshBegin;
 * with a PtrHandler2, pulling up where checkCanDoLoadMore allows it shows the footer and calls
 * onLoadMoreBegin. refreshComplete() ends either one and closes the header or footer.
 */
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

public class PtrFrameLayout extends ViewGroup {

    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PULL = 1;
    protected static final int STATE_RELEASE_TO_START = 2;
    protected static final int STATE_LOADING = 3;
    protected static final int STATE_COMPLETE = 4;

    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_DOWN = 1;
    private static final int DIRECTION_UP = 2;

    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final int mHeaderHeight;
    private final int mFooterHeight;
    private final int mTouchSlop;
    private View mContent;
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
    private boolean mDragging;
    private float mOffset;
    private float mDownX;
    private float mDownY;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density + 0.5f);
        mFooterHeight = (int) (50 * density + 0.5f);
        mHeaderView = makeIndicator(context);
        mFooterView = makeIndicator(context);
        addView(mHeaderView, new MarginLayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        addView(mFooterView, new MarginLayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
    }

    private static TextView makeIndicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(0xFF666666);
        return view;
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
            mFooterView.setText(indicatorText(true, state));
        } else {
            mHeaderView.setText(indicatorText(false, state));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mLoading && mOffset == 0) {
            mHeaderView.setText(indicatorText(false, STATE_IDLE));
            mFooterView.setText(indicatorText(true, STATE_IDLE));
        }
    }

    /** The first child that is neither header nor footer. */
    private View content() {
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView && child != mFooterView) {
                    mContent = child;
                    break;
                }
            }
        }
        return mContent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = 0;
        int height = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        height = Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        int innerWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        mHeaderView.measure(innerWidth, MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        mFooterView.measure(innerWidth, MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        View content = content();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
        // Header above the top edge, footer below the bottom edge; the offset slides them in.
        mHeaderView.layout(left, top - mHeaderHeight, left + mHeaderView.getMeasuredWidth(), top);
        mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(), bottom + mFooterHeight);
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mLoading || mPtrHandler == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mLoading || mPtrHandler == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkStartDrag(ev);
                }
                if (mDragging) {
                    onDrag(ev.getY() - mDownY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    private void checkStartDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        View content = content();
        if (dy > 0 && mPtrHandler.checkCanDoRefresh(this, content, mHeaderView)) {
            mDirection = DIRECTION_DOWN;
        } else if (dy < 0 && mPtrHandler instanceof PtrHandler2
                && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, content, mFooterView)) {
            mDirection = DIRECTION_UP;
        } else {
            return;
        }
        mDragging = true;
        // Start from the slop so the header does not jump.
        mDownY += dy > 0 ? mTouchSlop : -mTouchSlop;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private int threshold() {
        int size = mDirection == DIRECTION_UP ? mFooterHeight : mHeaderHeight;
        return (int) (size * mRatioOfHeaderHeightToRefresh);
    }

    private void onDrag(float dy) {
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

    private void onRelease() {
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

    private void animateTo(float target, int duration) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mOffset == target || duration <= 0) {
            setOffset(target);
            onSettled();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
                if (animation.getAnimatedFraction() >= 1f) {
                    onSettled();
                }
            }
        });
        mAnimator.start();
    }

    private void onSettled() {
        if (!mLoading && !mDragging && mOffset == 0) {
            updateIndicator(STATE_IDLE);
            mDirection = DIRECTION_NONE;
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        applyOffset();
    }

    private void applyOffset() {
        mHeaderView.setTranslationY(mOffset);
        mFooterView.setTranslationY(mOffset);
        View content = content();
        if (content != null) {
            content.setTranslationY(mOffset);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
