/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), written from the app's callers:
 * a ViewGroup holding one content child. Pulling the content down from its top past the header's
 * height and letting go keeps the header open ("正在刷新...") and calls the OnRefreshListener;
 * finishRefresh() closes the header again.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import pull.PullLayout;

public class SmartRefreshLayout extends PullLayout implements RefreshLayout {

    private static final String TEXT_PULL = "下拉可以刷新";
    private static final String TEXT_RELEASE = "释放立即刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_FINISH = "刷新完成";

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_REFRESHING = 2;

    /** The content moves half as far as the finger. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 250;

    private OnRefreshListener mRefreshListener;
    private int mState = STATE_IDLE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 14, 0);
        mHeader.setText(TEXT_PULL);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            mHeader.setText(TEXT_FINISH);
        }
        mState = STATE_IDLE;
        mDragging = false;
        animateTo(0, ANIM_DURATION);
        return this;
    }

    @Override
    protected boolean canPull() {
        return mState != STATE_REFRESHING;
    }

    @Override
    protected boolean startDrag(float dy) {
        return dy > 0 && !contentCanScrollUp();
    }

    @Override
    protected void onDrag(float dy) {
        cancelAnimation();
        mState = STATE_PULLING;
        setOffset(Math.max(0, dy * DRAG_RATE));
        mHeader.setText(mOffset >= mHeaderHeight ? TEXT_RELEASE : TEXT_PULL);
    }

    @Override
    protected void onRelease() {
        if (mOffset >= mHeaderHeight) {
            mState = STATE_REFRESHING;
            mHeader.setText(TEXT_REFRESHING);
            animateTo(mHeaderHeight, ANIM_DURATION);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        } else {
            mState = STATE_IDLE;
            animateTo(0, ANIM_DURATION);
        }
    }

    private boolean contentCanScrollUp() {
        View content = content();
        if (content == null) {
            return false;
        }
        return canScrollUpAt(content, mDownX - content.getLeft() - content.getTranslationX(),
                mDownY - content.getTop() - content.getTranslationY());
    }

    /**
     * True when the view under (x, y), given in v's own coordinates, or one of its parents up to v
     * is not at its top: it can scroll up, or some child sits above the top edge (a collapsed bar).
     */
    private static boolean canScrollUpAt(View v, float x, float y) {
        if (v.getVisibility() != VISIBLE) {
            return false;
        }
        if (v.canScrollVertically(-1)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && child.getTop() + child.getTranslationY() < -0.5f) {
                    return true;
                }
            }
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0
                        && cx < child.getWidth() && cy < child.getHeight()) {
                    return canScrollUpAt(child, cx, cy);
                }
            }
        }
        return false;
    }

    @Override
    protected void onSettled() {
        if (mState == STATE_IDLE && mOffset == 0) {
            mHeader.setText(TEXT_PULL);
        }
    }
}
