/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), written from the app's callers: a row of
 * tabs built from a ViewPager's page titles. Tapping a tab moves the pager and calls the
 * OnTabSelectListener; the pager's page moves the selection and the underline. Each tab has a
 * MsgView badge (showDot / hideMsg / setMsgMargin). Tabs share the width equally when they fit,
 * otherwise the row scrolls.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_UNSELECTED = 0xFF999999;
    private static final int COLOR_INDICATOR = 0xFF4A90E2;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    /** Where the underline is: the page on the left and how far the pager has moved past it. */
    private int mScrollPosition;
    private float mScrollOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The underline and title colours are fixed constants here, and the attrs handed to the
        // constructor are never read, unlike FlycoTabLayout, which takes its colours and sizes
        // from tl_ XML attributes.
        mIndicatorPaint.setColor(COLOR_INDICATOR);
    }

    /** Builds one tab per page title of the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or its adapter can not be null");
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = vp;
        vp.addOnPageChangeListener(this);
        buildTabs(vp.getAdapter());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** The badge of tab position, or null when there is no such tab. */
    public MsgView getMsgView(int position) {
        // A position past the last tab gives null in this stub, while FlycoTabLayout moves such a
        // position to the last tab.
        TabView tab = tabAt(position);
        return tab == null ? null : tab.msg;
    }

    /** The title of tab position, or null when there is no such tab. */
    public TextView getTitleView(int position) {
        TabView tab = tabAt(position);
        return tab == null ? null : tab.title;
    }

    /** Shows the badge of tab position as a small dot. */
    public void showDot(int position) {
        TabView tab = tabAt(position);
        if (tab == null) {
            return;
        }
        int size = dp(8);
        tab.msg.setText("");
        ViewGroup.LayoutParams lp = tab.msg.getLayoutParams();
        lp.width = size;
        lp.height = size;
        tab.msg.setLayoutParams(lp);
        tab.msg.setVisibility(View.VISIBLE);
    }

    public void hideMsg(int position) {
        TabView tab = tabAt(position);
        if (tab != null) {
            tab.msg.setVisibility(View.GONE);
        }
    }

    /**
     * Places the badge of tab position leftPadding dp right of the title's end and bottomPadding
     * dp above the title's top (kept inside the tab).
     */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        TabView tab = tabAt(position);
        if (tab != null) {
            tab.msgLeft = dp(leftPadding);
            tab.msgRaise = dp(bottomPadding);
            tab.requestLayout();
        }
    }

    private TabView tabAt(int position) {
        if (position < 0 || position >= mTabsContainer.getChildCount()) {
            return null;
        }
        return (TabView) mTabsContainer.getChildAt(position);
    }

    private int dp(float value) {
        return (int) (value * mDensity + 0.5f);
    }

    private void buildTabs(PagerAdapter adapter) {
        mTabsContainer.removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TabView tab = new TabView(getContext());
            tab.title.setText(title == null ? "" : title);
            tab.setPadding(dp(12), 0, dp(12), 0);
            tab.setOnClickListener(mTabClick);
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        mCurrentTab = mViewPager.getCurrentItem();
        mScrollPosition = mCurrentTab;
        mScrollOffset = 0;
        updateSelection();
        invalidate();
    }

    private final OnClickListener mTabClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = mTabsContainer.indexOfChild(v);
            if (position < 0 || mViewPager == null) {
                return;
            }
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position);
                if (mListener != null) {
                    mListener.onTabSelect(position);
                }
            } else if (mListener != null) {
                mListener.onTabReselect(position);
            }
        }
    };

    private void updateSelection() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TabView tab = (TabView) mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setSelected(selected);
            tab.title.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
            tab.title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        scrollToTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** Keeps the tab under the underline in the middle of the row. */
    private void scrollToTab() {
        View tab = mTabsContainer.getChildAt(mScrollPosition);
        if (tab == null) {
            return;
        }
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = mTabsContainer.getChildAt(mScrollPosition + 1);
        if (next != null) {
            center += mScrollOffset * (next.getLeft() + next.getWidth() / 2f - center);
        }
        scrollTo((int) (center - getWidth() / 2f), 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        TabView tab = tabAt(mScrollPosition);
        if (tab == null || tab.getWidth() == 0) {
            return;
        }
        float left = tab.getLeft() + tab.title.getLeft();
        float right = tab.getLeft() + tab.title.getRight();
        TabView next = tabAt(mScrollPosition + 1);
        if (next != null && mScrollOffset > 0) {
            left += mScrollOffset * (next.getLeft() + next.title.getLeft() - left);
            right += mScrollOffset * (next.getLeft() + next.title.getRight() - right);
        }
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, bottom - dp(2), right, bottom, mIndicatorPaint);
    }

    /** One tab: a centred title and a badge beside its top end. */
    private static class TabView extends FrameLayout {

        final TextView title;
        final MsgView msg;
        int msgLeft;
        int msgRaise;

        TabView(Context context) {
            super(context);
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setSingleLine(true);
            title.setGravity(Gravity.CENTER);
            addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            msg = new MsgView(context);
            msg.setVisibility(GONE);
            addView(msg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.LEFT));
            float density = getResources().getDisplayMetrics().density;
            msgLeft = (int) (2 * density + 0.5f);
            msgRaise = (int) (2 * density + 0.5f);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (msg.getVisibility() == GONE) {
                return;
            }
            int w = msg.getMeasuredWidth();
            int h = msg.getMeasuredHeight();
            int x = Math.max(0, Math.min(title.getRight() + msgLeft, getWidth() - w));
            int y = Math.max(0, Math.min(title.getTop() - msgRaise, getHeight() - h));
            msg.layout(x, y, x + w, y + h);
        }
    }
}
