/*
 * Extends CapableListFragment so that it finds its views, attaches click handlers and creates its
 * preferences. onCreate registers the fragment with its own OnViewChangedNotifier. onCreateView
 * inflates fragment_capable when the parent returns no view. onViewCreated then fires the
 * notifier, whose onViewChanged looks up every field by id, sends each clickable view to onClick
 * and finally calls onInit. onDestroyView drops the view references, and the next onViewCreated
 * binds them again; instances come from builder(), whose build() creates this subclass so that
 * this wiring is present.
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

public final class CapableListFragment_
    extends CapableListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this fragment as its listener once init_ has run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned from onCreateView; view lookups depend on it being non-null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so that registerOnViewChangedListener inside
        // init_ adds this fragment to its own notifier. The previous notifier is put back
        // afterwards, so an outer setup keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so myPrefs already exists when the parent's onCreate
        // executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView; the cast is unchecked, so a
        // view of the wrong type fails only where the result is assigned.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent may supply its own view; the layout is inflated only when that is null, and
        // not attached to the container, since the fragment's returned view is added by the
        // fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_capable, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView so that no field holds a destroyed view; onViewChanged
        // sets them all again when a new view is created.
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
        mMsgView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is available here because onCreate runs after the fragment is attached.
        myPrefs = new LoginUserPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState) ;
        // Fired after super.onViewCreated; it calls onViewChanged on this fragment, which binds
        // the fields and then runs onInit.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CapableListFragment_.FragmentBuilder_ builder() {
        return new CapableListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null when the id is missing from the layout, and the listener blocks
        // below check for that.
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
        mMsgView = hasViews.internalFindViewById(R.id.v_msg);
        // These three views only receive clicks, so they are kept as locals rather than fields.
        View view_rl_sort = hasViews.internalFindViewById(R.id.rl_sort);
        View view_tv_confirm = hasViews.internalFindViewById(R.id.tv_confirm);
        View view_tv_right_title = hasViews.internalFindViewById(R.id.tv_right_title);
        if (rl_region!= null) {
            // Every click target here and below calls the same onClick(View), so the view passed
            // in is what tells them apart.
            rl_region.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CapableListFragment_.this.onClick(view);
                }

            }
            );
        }
        if (rl_category!= null) {
            rl_category.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CapableListFragment_.this.onClick(view);
                }

            }
            );
        }
        if (rl_auth!= null) {
            rl_auth.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CapableListFragment_.this.onClick(view);
                }

            }
            );
        }
        if (view_rl_sort!= null) {
            view_rl_sort.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CapableListFragment_.this.onClick(view);
                }

            }
            );
        }
        if (view_tv_confirm!= null) {
            view_tv_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CapableListFragment_.this.onClick(view);
                }

            }
            );
        }
        if (view_tv_right_title!= null) {
            view_tv_right_title.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CapableListFragment_.this.onClick(view);
                }

            }
            );
        }
        if (mMsgView!= null) {
            mMsgView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CapableListFragment_.this.onClick(view);
                }

            }
            );
        }
        // Called last, after every field and listener is set, and again each time the view is
        // recreated.
        onInit();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CapableListFragment_.FragmentBuilder_, CapableListFragment>
    {


        @Override
        public CapableListFragment build() {
            // Creating this subclass rather than a plain CapableListFragment is what brings the
            // view binding; args is the bundle collected by the builder.
            CapableListFragment_ fragment_ = new CapableListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
