/*
 * Part of the stand-ins (not a library class): what the stand-ins for SmartRefreshLayout and
 * PtrFrameLayout share. A ViewGroup holding one content child, a header above its top edge and
 * maybe a footer below its bottom edge; a vertical drag the subclass accepts moves all of them by
 * one offset, which animates back when the subclass asks.
 */
package pull;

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

public abstract class PullLayout extends ViewGroup {

    protected final TextView mHeader;
    /** Null when there is no footer. */
    protected final TextView mFooter;
    protected final int mHeaderHeight;
    protected final int mFooterHeight;
    private final int mTouchSlop;
    private View mContent;
    protected float mOffset;
    protected float mDownX;
    protected float mDownY;
    protected boolean mDragging;
    private ValueAnimator mAnimator;

    /** A 60dp header and, when footerHeightDp is above 0, a footer that high; their text is textSizeSp. */
    protected PullLayout(Context context, AttributeSet attrs, int defStyle, int textSizeSp, int footerHeightDp) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density + 0.5f);
        mFooterHeight = footerHeightDp > 0 ? (int) (footerHeightDp * density + 0.5f) : 0;
        // Header and footer are plain centred text views of a fixed height, with a 60dp header,
        // unlike the library's classic headers, which also show an arrow and a progress spinner
        // beside the text.
        mHeader = makeIndicator(context, textSizeSp);
        mFooter = footerHeightDp > 0 ? makeIndicator(context, textSizeSp) : null;
        addView(mHeader, new MarginLayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        if (mFooter != null) {
            addView(mFooter, new MarginLayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
        }
    }

    private static TextView makeIndicator(Context context, int textSizeSp) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setTextColor(0xFF666666);
        return view;
    }

    /** False while touches must not start or continue a pull (besides being disabled). */
    protected abstract boolean canPull();

    /** Whether a drag of dy (past the slop, mostly vertical) starts a pull; may note its direction. */
    protected abstract boolean startDrag(float dy);

    /** The finger is dy below (above, when negative) where the pull started. */
    protected abstract void onDrag(float dy);

    /** The finger let go of a pull. */
    protected abstract void onRelease();

    /** An animation to an offset (or a jump to it) has ended. */
    protected abstract void onSettled();

    /** The first child that is neither header nor footer. */
    protected View content() {
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeader && child != mFooter) {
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
        mHeader.measure(innerWidth, MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        if (mFooter != null) {
            mFooter.measure(innerWidth, MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
        }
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
        mHeader.layout(left, top - mHeaderHeight, left + mHeader.getMeasuredWidth(), top);
        if (mFooter != null) {
            mFooter.layout(left, bottom, left + mFooter.getMeasuredWidth(), bottom + mFooterHeight);
        }
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !canPull()) {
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
        if (!isEnabled() || !canPull()) {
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
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx) || !startDrag(dy)) {
            return;
        }
        mDragging = true;
        // Start from the slop so the header does not jump.
        mDownY += dy > 0 ? mTouchSlop : -mTouchSlop;
    }

    protected void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    protected void animateTo(float target, int duration) {
        cancelAnimation();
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

    protected void setOffset(float offset) {
        mOffset = offset;
        applyOffset();
    }

    private void applyOffset() {
        mHeader.setTranslationY(mOffset);
        if (mFooter != null) {
            mFooter.setTranslationY(mOffset);
        }
        View content = content();
        if (content != null) {
            content.setTranslationY(mOffset);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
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
