/*
 * Wraps FragmentHomeTownNew so its preferences, view fields and click handlers get set up around
 * the fragment lifecycle. onCreate makes this fragment's notifier the current one while init_
 * creates the LoginUserPrefs_ and registers this object as listener. onCreateView stores the root
 * view in contentView_, and onViewCreated fires the notifier, which calls onViewChanged to look up
 * the thirteen view fields by id, attach click handlers and call onInit. onDestroyView clears
 * those references, and builder() yields a FragmentBuilder_ that creates this subclass with the
 * collected arguments.
 */
package com.renrevia.app.folk.common.myhometown.fragments;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;
import com.renrevia.app.folk.common.view.CarouselViewNew;
import com.renrevia.app.folk.common.view.TabView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentHomeTownNew_
    extends FragmentHomeTownNew
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Belongs to this instance and holds the listeners registered while it is the current notifier
     * during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration inside init_ land here; the
        // previous notifier is put back afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so myPrefs already exists when the superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView or after onDestroyView, so any lookup then leaves the
        // target field null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; the fragment_home_town_new layout is
        // inflated only when it returns null, with attachToRoot false because the fragment system
        // adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home_town_new, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and every view field keeps the fragment from holding destroyed views;
        // they are reassigned on the next onViewChanged.
        contentView_ = null;
        mTabLayout = null;
        mViewPager = null;
        carousel = null;
        title_layout = null;
        refreshLayout = null;
        tabView = null;
        appbar = null;
        tv_publish = null;
        tv_title = null;
        iv_title_left = null;
        iv_title_right = null;
        iv_right1 = null;
        searchContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new LoginUserPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated, so the superclass has finished before the fields are
        // bound; this object serves as the HasViews source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentHomeTownNew_ .FragmentBuilder_ builder() {
        return new FragmentHomeTownNew_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup yields null when its id is not in the inflated layout.
        mTabLayout = ((SlidingTabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        carousel = ((CarouselViewNew) hasViews.internalFindViewById(R.id.carousel));
        title_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout));
        refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        tabView = ((TabView) hasViews.internalFindViewById(R.id.tabView));
        appbar = ((AppBarLayout) hasViews.internalFindViewById(R.id.appbar));
        tv_publish = ((TextView) hasViews.internalFindViewById(R.id.tv_publish));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        iv_title_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_title_left));
        iv_title_right = ((ImageView) hasViews.internalFindViewById(R.id.iv_title_right));
        iv_right1 = ((ImageView) hasViews.internalFindViewById(R.id.iv_right1));
        searchContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.searchContainer));
        // Null checks skip listeners for absent views; all four listeners forward to the same
        // onClickView, which receives the clicked view to tell them apart.
        if (tv_title!= null) {
            tv_title.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentHomeTownNew_ .this.onClickView(view);
                }

            }
            );
        }
        if (iv_title_left!= null) {
            iv_title_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentHomeTownNew_ .this.onClickView(view);
                }

            }
            );
        }
        if (iv_title_right!= null) {
            iv_title_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentHomeTownNew_ .this.onClickView(view);
                }

            }
            );
        }
        if (iv_right1!= null) {
            iv_right1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentHomeTownNew_ .this.onClickView(view);
                }

            }
            );
        }
        // Runs last, once every field is bound and every listener attached.
        onInit();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentHomeTownNew_ .FragmentBuilder_, FragmentHomeTownNew>
    {


        @Override
        public FragmentHomeTownNew build() {
            FragmentHomeTownNew_ fragment_ = new FragmentHomeTownNew_();
            // The arguments bundle collected through the builder becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
