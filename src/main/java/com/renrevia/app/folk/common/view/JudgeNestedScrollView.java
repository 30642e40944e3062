package com.renrevia.app.folk.common.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A NestedScrollView that the screen can stop from taking drags (setNeedScroll), or only the
 * upward ones (setNeedScrollUp), so that a list inside it scrolls instead.
 */
public class JudgeNestedScrollView extends NestedScrollView {

    private boolean needScroll = true;
    private boolean needScrollUp = true;
    private float downY;

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    public void setNeedScrollUp(boolean needScrollUp) {
        this.needScrollUp = needScrollUp;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            boolean up = ev.getY() < downY;
            if (!needScroll || (up && !needScrollUp)) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
