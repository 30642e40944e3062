/*
 * Wires the volunteer list fragment's views and click handlers around the parent fragment's
 * lifecycle. onCreate makes this instance's notifier current, and init_ then creates the login
 * preferences and registers this object as a view-change listener. onCreateView keeps the root
 * view in contentView_. onViewCreated fires the notifier, which calls onViewChanged. That method
 * looks up every view field by id, attaches click listeners that all forward to the parent's
 * onClick, and finally calls onInit. onDestroyView drops the root and every view field, and
 * instances are made through the nested builder, which attaches the arguments bundle.
 */
package com.renrevia.app.folk.common.home.fragment;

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

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VolunteerActivityListFragment_ extends VolunteerActivityListFragment implements HasViews,
        OnViewChangedListener {

    /**
     * Root view kept from onCreateView; it is null before that and after onDestroyView, so
     * internalFindViewById returns null for every id during those periods.
     */
    private View contentView_;

    /**
     * Notifier owned by this instance; the registration in init_ lands on it because onCreate
     * makes it the current notifier first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier and returns the one that was current,
        // so it can be put back once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so myPrefs already exists when the parent's onCreate
        // code executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so registrations made after this point are not attached to
        // this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type must match the real view class, otherwise a
        // ClassCastException surfaces where the result is assigned.
        return (this.contentView_ == null)?null:((T) this.contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent is used as is; inflation below happens only when the
        // parent returns null.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            this.contentView_ = inflater.inflate(R.layout.fragment_volunteer_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        // Every field assigned in onViewChanged is cleared here; a view field added there must
        // also be nulled here, or it keeps the old view alive after the view is destroyed.
        this.recyclerView = null;
        this.ll_region = null;
        this.rl_region = null;
        this.ll_region_normal = null;
        this.tv_region = null;
        this.rl_category = null;
        this.ll_category_normal = null;
        this.ll_category_pressed = null;
        this.tv_category_normal = null;
        this.tv_category_pressed = null;
        this.rl_auth = null;
        this.ll_auth_normal = null;
        this.ll_auth_pressed = null;
        this.tv_auth_normal = null;
        this.tv_auth_pressed = null;
        this.lv_choose = null;
        this.ll_choose_container = null;
        this.fl_shadow = null;
    }

    /**
     * Runs inside onCreate while this fragment's notifier is current, so the listener registration
     * is routed to it.
     */
    private void init_(Bundle savedInstanceState) {
        this.myPrefs = new LoginUserPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after the parent's onViewCreated has finished, so the parent's code there
        // still sees the view fields unset.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the inflated layout leaves its field null rather than failing here.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        ll_region = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_region));
        rl_region = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_region));
        ll_region_normal = ((RelativeLayout) hasViews.internalFindViewById(R.id.ll_region_normal));
        tv_region = ((TextView) hasViews.internalFindViewById(R.id.tv_region));
        rl_category = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_category));
        ll_category_normal = ((RelativeLayout) hasViews.internalFindViewById(R.id.ll_category_normal));
        ll_category_pressed = ((RelativeLayout) hasViews.internalFindViewById(R.id.ll_category_pressed));
        tv_category_normal = ((TextView) hasViews.internalFindViewById(R.id.tv_category_normal));
        tv_category_pressed = ((TextView) hasViews.internalFindViewById(R.id.tv_category_pressed));
        rl_auth = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_auth));
        ll_auth_normal = ((RelativeLayout) hasViews.internalFindViewById(R.id.ll_auth_normal));
        ll_auth_pressed = ((RelativeLayout) hasViews.internalFindViewById(R.id.ll_auth_pressed));
        tv_auth_normal = ((TextView) hasViews.internalFindViewById(R.id.tv_auth_normal));
        tv_auth_pressed = ((TextView) hasViews.internalFindViewById(R.id.tv_auth_pressed));
        lv_choose = ((ListView) hasViews.internalFindViewById(R.id.lv_choose));
        ll_choose_container = ((FrameLayout) hasViews.internalFindViewById(R.id.ll_choose_container));
        fl_shadow = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_shadow));
        // These three views are looked up only to attach listeners; no field keeps them.
        View view_rl_sort = hasViews.internalFindViewById(R.id.rl_sort);
        View view_tv_confirm = hasViews.internalFindViewById(R.id.tv_confirm);
        View view_tv_right_title = hasViews.internalFindViewById(R.id.tv_right_title);
        // Each null check lets a layout without that view skip its listener instead of throwing.
        if (rl_region!= null) {
            rl_region.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // All six listeners call the same parent onClick, which must tell the views
                    // apart from the view it receives.
                    VolunteerActivityListFragment_.this.onClick(view);
                }

            }
            );
        }
        if (rl_category!= null) {
            rl_category.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VolunteerActivityListFragment_.this.onClick(view);
                }

            }
            );
        }
        if (rl_auth!= null) {
            rl_auth.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VolunteerActivityListFragment_.this.onClick(view);
                }

            }
            );
        }
        if (view_rl_sort!= null) {
            view_rl_sort.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VolunteerActivityListFragment_.this.onClick(view);
                }

            }
            );
        }
        if (view_tv_confirm!= null) {
            view_tv_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VolunteerActivityListFragment_.this.onClick(view);
                }

            }
            );
        }
        if (view_tv_right_title!= null) {
            view_tv_right_title.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VolunteerActivityListFragment_.this.onClick(view);
                }

            }
            );
        }
        // Called last, so onInit sees every field and listener already in place.
        onInit();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<VolunteerActivityListFragment_.FragmentBuilder_, VolunteerActivityListFragment>
    {


        @Override
        public VolunteerActivityListFragment build() {
            // Always creates this subclass so the wiring above applies, even though the declared
            // return type is the parent class.
            VolunteerActivityListFragment_ fragment_ = new VolunteerActivityListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
