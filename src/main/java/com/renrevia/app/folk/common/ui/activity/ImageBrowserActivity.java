/*
 * Pages through image attachments in a ViewPager, one full-size ImageView per page, with a
 * "current of total" index kept in step by a page-change listener. onInit guards against a missing
 * list and an out-of-range start. The inner adapter builds each page on demand and removes it when
 * the pager drops it.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.Attachment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the images it is handed, starting at mCurrentItem; isLocal means the urls are
 * file paths.
 */
@EActivity(resName = "activity_image_browser")
public class ImageBrowserActivity extends BaseActivity {

    @Extra
    ArrayList<Attachment> mImageList;

    @Extra
    int mCurrentItem;

    @Extra
    boolean isLocal;

    @ViewById(resName = "vp_images")
    ViewPager mViewPager;

    @ViewById(resName = "tv_index")
    TextView mTvIndex;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_image_browser);
        // A missing list becomes empty, so the adapter reports 0 pages and showIndex blanks the
        // index instead of failing on null.
        if (mImageList == null) {
            mImageList = new ArrayList<>();
        }
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Clamps the start page: with 3 images, a start of 5 or -1 falls back to 0, while 1 opens
        // the second image.
        int start = mCurrentItem >= 0 && mCurrentItem < mImageList.size() ? mCurrentItem : 0;
        mViewPager.setCurrentItem(start, false);
        // Called directly because the listener is not told when page 0, already current, is
        // selected.
        showIndex(start);
    }

    private void showIndex(int position) {
        if (mImageList.isEmpty()) {
            mTvIndex.setText("");
        } else {
            // Shown one-based, so page 0 of 3 images passes 1 and 3 to the format string.
            mTvIndex.setText(getString(R.string.screen_image_index, position + 1, mImageList.size()));
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Attachment attachment = mImageList.get(position);
            // A null attachment or url leaves the page blank rather than failing.
            String url = attachment == null ? null : attachment.getUrl();
            if (url != null) {
                // With isLocal set, the url is loaded as a File path; otherwise the string goes to
                // Glide as it is.
                if (isLocal) {
                    Glide.with(ImageBrowserActivity.this).load(new File(url)).into(imageView);
                } else {
                    Glide.with(ImageBrowserActivity.this).load(url).into(imageView);
                }
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem, since each page builds a new ImageView.
            container.removeView((View) object);
        }
    }
}
