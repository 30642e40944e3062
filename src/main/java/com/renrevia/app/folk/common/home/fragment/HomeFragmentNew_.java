/*
 * Subclasses HomeFragmentNew to wire its view fields, click handling and background work through
 * the AndroidAnnotations API. onCreate registers the fragment on its own notifier, and
 * onCreateView keeps the root view in contentView_. onViewCreated then fires that notifier, which
 * calls onViewChanged to look up each view by id, attach the shared click handler and finally call
 * onInit. onDestroyView clears every bound field, and getClientSetting is moved onto a background
 * thread. FragmentBuilder_.build returns this subclass rather than plain HomeFragmentNew, so
 * fragments made through it carry this wiring.
 */
package com.renrevia.app.folk.common.home.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.widget.MsgView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;
import com.renrevia.app.folk.common.view.CarouselView;
import com.renrevia.app.folk.common.view.MarqueeView;
import com.renrevia.app.folk.common.view.TabView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragmentNew_
    extends HomeFragmentNew
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: only listeners registered while it is installed during onCreate
     * receive the notifyViewChanged call from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView that every id lookup searches; it is null before onCreateView
     * and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this fragment's notifier first makes the static registration in init_ land on
        // onViewChangedNotifier_ instead of whatever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs after myPrefs is created and while this fragment's notifier is still
        // installed.
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations from other components off this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast to the caller's expected type is unchecked, so a wrong type fails with
     * ClassCastException at the assignment; a missing id or an absent root yields null.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes priority, and the layout is inflated only when
        // it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_home_new, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing every bound reference stops the fragment holding the destroyed view tree;
        // onViewChanged binds them again when a new view is created.
        contentView_ = null;
        mRootView = null;
        mTabLayout = null;
        mViewPager = null;
        carousel = null;
        title_layout = null;
        refreshLayout = null;
        tabView = null;
        appbar = null;
        mMsgView = null;
        fl_work = null;
        tv_msg_count_work = null;
        mTvMsgCount = null;
        marqueeView = null;
        tv_one_msg = null;
        tv_publish = null;
        tv_group_total = null;
        tv_capable_total = null;
        tv_new_friends = null;
        tv_new_notice = null;
        tv_temp = null;
        iv_sky = null;
        mIvAdd = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() can be used here because onCreate runs after the fragment is attached.
        myPrefs = new LoginUserPrefs_(getActivity());
        // Static call that registers on whichever notifier is current, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView_ is already set, so the lookups in
        // onViewChanged resolve against the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Binds each field by id, then gives ten clickable views a listener that passes the clicked
     * view to onClickView.
     */
    public void onViewChanged(HasViews hasViews) {
        mRootView = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        mTabLayout = ((SlidingTabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        carousel = ((CarouselView) hasViews.internalFindViewById(R.id.carousel));
        title_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout));
        refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        tabView = ((TabView) hasViews.internalFindViewById(R.id.tabView));
        appbar = ((AppBarLayout) hasViews.internalFindViewById(R.id.appbar));
        mMsgView = hasViews.internalFindViewById(R.id.v_msg);
        fl_work = hasViews.internalFindViewById(R.id.fl_work);
        tv_msg_count_work = ((MsgView) hasViews.internalFindViewById(R.id.tv_msg_count_work));
        mTvMsgCount = ((MsgView) hasViews.internalFindViewById(R.id.tv_msg_count));
        marqueeView = ((MarqueeView) hasViews.internalFindViewById(R.id.marqueeView));
        tv_one_msg = ((TextView) hasViews.internalFindViewById(R.id.tv_one_msg));
        tv_publish = ((TextView) hasViews.internalFindViewById(R.id.tv_publish));
        tv_group_total = ((TextView) hasViews.internalFindViewById(R.id.tv_group_total));
        tv_capable_total = ((TextView) hasViews.internalFindViewById(R.id.tv_capable_total));
        tv_new_friends = ((MsgView) hasViews.internalFindViewById(R.id.tv_new_friends));
        tv_new_notice = ((MsgView) hasViews.internalFindViewById(R.id.tv_new_notice));
        tv_temp = ((TextView) hasViews.internalFindViewById(R.id.tv_temp));
        iv_sky = ((ImageView) hasViews.internalFindViewById(R.id.iv_sky));
        mIvAdd = ((ImageView) hasViews.internalFindViewById(R.id.iv_add));
        // These six views only need click handling, so they are held in locals instead of fields.
        View view_rl_capable = hasViews.internalFindViewById(R.id.rl_capable);
        View view_rl_group = hasViews.internalFindViewById(R.id.rl_group);
        View view_rl_baishi = hasViews.internalFindViewById(R.id.rl_baishi);
        View view_v_friends = hasViews.internalFindViewById(R.id.v_friends);
        View view_searchContainer = hasViews.internalFindViewById(R.id.searchContainer);
        View view_ll_tzgg = hasViews.internalFindViewById(R.id.ll_tzgg);
        // Each listener is attached only if its id exists in the inflated layout; for example,
        // without R.id.fl_work, fl_work stays null and its step is skipped.
        if (mMsgView!= null) {
            mMsgView.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    HomeFragmentNew_.this.onClickView(view);
                }

            }
            );
        }
        if (fl_work!= null) {
            fl_work.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    HomeFragmentNew_.this.onClickView(view);
                }

            }
            );
        }
        if (view_rl_capable!= null) {
            view_rl_capable.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    HomeFragmentNew_.this.onClickView(view);
                }

            }
            );
        }
        if (view_rl_group!= null) {
            view_rl_group.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    HomeFragmentNew_.this.onClickView(view);
                }

            }
            );
        }
        if (view_rl_baishi!= null) {
            view_rl_baishi.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    HomeFragmentNew_.this.onClickView(view);
                }

            }
            );
        }
        if (view_v_friends!= null) {
            view_v_friends.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    HomeFragmentNew_.this.onClickView(view);
                }

            }
            );
        }
        if (mIvAdd!= null) {
            mIvAdd.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    HomeFragmentNew_.this.onClickView(view);
                }

            }
            );
        }
        if (view_searchContainer!= null) {
            view_searchContainer.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    HomeFragmentNew_.this.onClickView(view);
                }

            }
            );
        }
        if (view_ll_tzgg!= null) {
            view_ll_tzgg.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    HomeFragmentNew_.this.onClickView(view);
                }

            }
            );
        }
        if (tv_one_msg!= null) {
            tv_one_msg.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    HomeFragmentNew_.this.onClickView(view);
                }

            }
            );
        }
        // onInit runs last, so it sees every field bound and every listener set.
        onInit();
    }

    /**
     * Runs the superclass body on BackgroundExecutor with zero delay, so that body executes off
     * the calling thread and callers return before it finishes.
     */
    @Override
    void getClientSetting() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0l, "") {


            @Override
            public void execute() {
                try {
                    HomeFragmentNew_.super.getClientSetting();
                } catch (Throwable e) {
                    // Any failure goes to the process-wide default uncaught-exception handler
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder whose build returns HomeFragmentNew_, so fragments it creates get the notifier
     * wiring above.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeFragmentNew>
    {


        @Override
        public HomeFragmentNew build() {
            HomeFragmentNew_ fragment_ = new HomeFragmentNew_();
            // The arguments gathered on the builder become the fragment's argument bundle.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
