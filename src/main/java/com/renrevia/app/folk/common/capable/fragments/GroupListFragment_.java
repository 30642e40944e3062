/*
 * Builds a fragment on top of GroupListFragment that looks up its views, attaches click handlers
 * and nulls its view references when the view goes away. During onCreate, init_ creates the login
 * preferences and registers this fragment with its own OnViewChangedNotifier. onCreateView keeps
 * the inflated root in contentView_. onViewCreated then fires that notifier, which calls
 * onViewChanged. onViewChanged fills the view fields by id from contentView_, forwards clicks to
 * the parent's onClick(View) and finally calls onInit. FragmentBuilder_ creates instances that
 * carry an arguments Bundle.
 */
package com.renrevia.app.folk.common.capable.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupListFragment_
    extends GroupListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view of the current view lifecycle; it is set in onCreateView and cleared in
     * onDestroyView, and internalFindViewById returns null whenever it is null.
     */
    private View contentView_;
    /**
     * One notifier per fragment instance; this fragment is the only listener registered on it,
     * which happens in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so myPrefs is already set when the parent's onCreate
        // executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast to the caller's expected type; a wrong view class fails with
     * ClassCastException at the caller's assignment, while an id not present under the root yields
     * null.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent's onCreateView takes precedence; the fragment_group
        // layout is inflated only as a fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_group, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment instance can outlive its view, for example on the back stack, so every view
        // field is cleared here and refilled by onViewChanged when a new view is created.
        contentView_ = null;
        recyclerView = null;
        ll_region = null;
        refreshLayout = null;
        rl_region = null;
        ll_region_normal = null;
        tv_region = null;
        rl_category = null;
        ll_category_normal = null;
        ll_category_pressed = null;
        tv_category_normal = null;
        tv_category_pressed = null;
        rl_auth = null;
        ll_auth_normal = null;
        ll_auth_pressed = null;
        tv_auth_normal = null;
        tv_auth_pressed = null;
        ll_sort_normal = null;
        ll_sort_pressed = null;
        tv_sort_normal = null;
        tv_sort_pressed = null;
        mRootView = null;
        lv_choose = null;
        ll_choose_container = null;
        fl_shadow = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is used during onCreate, when the fragment is already attached to its
        // activity.
        myPrefs = new LoginUserPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means onViewChanged, and through it onInit, sees the
        // view that onCreateView just returned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GroupListFragment_ .FragmentBuilder_ builder() {
        return new GroupListFragment_ .FragmentBuilder_();
    }

    /**
     * Each lookup goes through internalFindViewById, so an id missing from the layout leaves its
     * field null rather than throwing. Later code must therefore tolerate null fields.
     */
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        ll_region = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_region));
        refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        rl_region = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_region));
        ll_region_normal = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_region_normal));
        tv_region = ((TextView) hasViews.internalFindViewById(R.id.tv_region));
        rl_category = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_category));
        ll_category_normal = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_category_normal));
        ll_category_pressed = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_category_pressed));
        tv_category_normal = ((TextView) hasViews.internalFindViewById(R.id.tv_category_normal));
        tv_category_pressed = ((TextView) hasViews.internalFindViewById(R.id.tv_category_pressed));
        rl_auth = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_auth));
        ll_auth_normal = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_auth_normal));
        ll_auth_pressed = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_auth_pressed));
        tv_auth_normal = ((TextView) hasViews.internalFindViewById(R.id.tv_auth_normal));
        tv_auth_pressed = ((TextView) hasViews.internalFindViewById(R.id.tv_auth_pressed));
        ll_sort_normal = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_sort_normal));
        ll_sort_pressed = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_sort_pressed));
        tv_sort_normal = ((TextView) hasViews.internalFindViewById(R.id.tv_sort_normal));
        tv_sort_pressed = ((TextView) hasViews.internalFindViewById(R.id.tv_sort_pressed));
        mRootView = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        lv_choose = ((ListView) hasViews.internalFindViewById(R.id.lv_choose));
        ll_choose_container = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_choose_container));
        fl_shadow = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_shadow));
        // These four views are held only as locals because they are needed solely to attach click
        // listeners.
        View view_rl_sort = hasViews.internalFindViewById(R.id.rl_sort);
        View view_tv_confirm = hasViews.internalFindViewById(R.id.tv_confirm);
        View view_tv_right_title = hasViews.internalFindViewById(R.id.tv_right_title);
        View view_v_msg = hasViews.internalFindViewById(R.id.v_msg);
        // Listeners are attached only to views that were found. All seven forward to the same
        // onClick(View), which has to tell the sources apart by the view passed in.
        if (rl_region!= null) {
            rl_region.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupListFragment_ .this.onClick(view);
                }

            }
            );
        }
        if (rl_category!= null) {
            rl_category.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupListFragment_ .this.onClick(view);
                }

            }
            );
        }
        if (rl_auth!= null) {
            rl_auth.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupListFragment_ .this.onClick(view);
                }

            }
            );
        }
        if (view_rl_sort!= null) {
            view_rl_sort.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupListFragment_ .this.onClick(view);
                }

            }
            );
        }
        if (view_tv_confirm!= null) {
            view_tv_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupListFragment_ .this.onClick(view);
                }

            }
            );
        }
        if (view_tv_right_title!= null) {
            view_tv_right_title.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupListFragment_ .this.onClick(view);
                }

            }
            );
        }
        if (view_v_msg!= null) {
            view_v_msg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupListFragment_ .this.onClick(view);
                }

            }
            );
        }
        // onInit runs last, after every field and listener above has been set, so it can use them
        // directly.
        onInit();
    }

    /**
     * The Bundle that FragmentBuilder collects in args becomes the fragment's arguments, while the
     * declared result type is the parent class.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<GroupListFragment_ .FragmentBuilder_, GroupListFragment>
    {


        @Override
        public GroupListFragment build() {
            GroupListFragment_ fragment_ = new GroupListFragment_();
            // Arguments are attached right after construction, before the caller can add the
            // fragment to a manager.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
