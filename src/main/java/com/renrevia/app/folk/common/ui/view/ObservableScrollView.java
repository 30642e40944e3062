package com.renrevia.app.folk.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that holds still while one of its children is being dragged: the screen sets
 * isImageViewMoveing while the user drags an image inside it, and the view then neither takes
 * the touch nor scrolls.
 */
public class ObservableScrollView extends ScrollView {

    public boolean isImageViewMoveing = false;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isImageViewMoveing) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isImageViewMoveing) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
