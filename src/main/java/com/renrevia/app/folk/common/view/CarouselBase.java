/*
 * Base view for the carousels. Subclasses store sets of items keyed by an int with setmCarouseMap,
 * then call show(key, click) to copy one set into mItems and restart from the first page. The
 * adapter inflates a page per item and hands it to bindPage. The mNext runnable advances one page
 * every INTERVAL milliseconds and wraps from the last page to the first. It runs only while the
 * view is attached, holds more than one item and is not being touched. Dots are rebuilt on every
 * show and recoloured on each page change.
 */
package com.renrevia.app.folk.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the two carousels share: pages of items kept under an int key, one set shown at a time,
 * paged by swiping and every few seconds on their own, with a dot per page; a tap reports the
 * page's position.
 */
abstract class CarouselBase<T> extends FrameLayout {

    /**
     * Milliseconds between automatic page changes.
     */
    private static final long INTERVAL = 4000;

    interface PageClick {
        void onPageClick(int position);
    }

    /**
     * The map itself is stored, not copied, so a later change to it is seen by the next show()
     * call.
     */
    protected Map<Integer, List<T>> mCarouseMap = new HashMap<>();

    private final ViewPager mPager;
    private final LinearLayout mDots;
    private final List<T> mItems = new ArrayList<>();
    private PageClick mPageClick;
    private boolean mAttached;

    /**
     * With one item or none, mNext does not move the pager. With five items, page 4 goes to
     * (4+1)%5 = 0, back to the start.
     */
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mItems.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mItems.size(), true);
            }
            // Each run posts the next one through schedule(). The chain therefore stops by itself
            // once the view is detached or holds fewer than two items.
            schedule();
        }
    };

    CarouselBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.bg_carousel_placeholder);
        LayoutInflater.from(context).inflate(R.layout.view_carousel, this, true);
        mPager = findViewById(R.id.vp_carousel);
        mDots = findViewById(R.id.ll_carousel_dots);
        mPager.setAdapter(new Adapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /** Keeps the sets of items, each under its key; updateCarouse shows one of them. */
    public void setmCarouseMap(Map<Integer, List<T>> carouseMap) {
        // A null map becomes an empty one, so show() can call get without a null check.
        mCarouseMap = carouseMap == null ? new HashMap<Integer, List<T>>() : carouseMap;
    }

    /** Binds one page's image (and title, for carousels that show one). */
    protected abstract void bindPage(ImageView image, TextView title, T item);

    /**
     * mItems holds a copy of the chosen set. A key with no set leaves the carousel empty, with no
     * dots and no auto-paging.
     */
    void show(int key, PageClick click) {
        mPageClick = click;
        mItems.clear();
        List<T> items = mCarouseMap.get(key);
        if (items != null) {
            mItems.addAll(items);
        }
        // Because getItemPosition returns POSITION_NONE, this call makes the pager drop every old
        // page and rebuild from mItems.
        mPager.getAdapter().notifyDataSetChanged();
        // Jumping to page 0 without animation is required because the previous position may not
        // exist in the new set.
        mPager.setCurrentItem(0, false);
        buildDots();
        schedule();
    }

    private void buildDots() {
        mDots.removeAllViews();
        // Zero or one item gets no dots at all.
        if (mItems.size() < 2) {
            return;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.carousel_dot_size);
        for (int i = 0; i < mItems.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Half a dot's size on each side puts one full dot size between neighbouring dots.
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            mDots.addView(dot, lp);
        }
        selectDot(0);
    }

    private void selectDot(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            // Each call gives every dot a fresh oval: white for the current page and a dimmer
            // colour for the rest. A position outside the dot range leaves them all dimmed.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            mDots.getChildAt(i).setBackground(d);
        }
    }

    private void schedule() {
        // The pending run is always removed first, so repeated calls never stack up more than one
        // posted mNext.
        removeCallbacks(mNext);
        if (mAttached && mItems.size() > 1) {
            postDelayed(mNext, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-paging starts only once the view is on screen. It also restarts after re-attaching
        // when schedule() was skipped while detached.
        mAttached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        // Removing the callback on detach keeps a posted mNext from running after the view has
        // left the window.
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // No paging on its own while a finger is on it.
        int action = ev.getActionMasked();
        // Dispatch still continues below, so the pager receives every touch event for swiping and
        // page taps.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mNext);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        // The event is always passed to the pager, so swipes and taps behave as usual. Only the
        // timer is stopped and restarted around them.
        return super.dispatchTouchEvent(ev);
    }

    private class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as gone, so notifyDataSetChanged in show() rebuilds all pages
            // instead of reusing views bound to old items.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.view_carousel_page, container, false);
            ImageView image = page.findViewById(R.id.iv_carousel_image);
            TextView title = page.findViewById(R.id.tv_carousel_title);
            bindPage(image, title, mItems.get(position));
            // The position captured here is the index into mItems that was current when the page
            // was built. That is what onPageClick receives.
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPageClick != null) {
                        mPageClick.onPageClick(position);
                    }
                }
            });
            // The page must be added to the container and returned as the key object, because
            // isViewFromObject compares the view with that object.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view returned by instantiateItem, so it can be removed from
            // the container directly.
            container.removeView((View) object);
        }
    }
}
