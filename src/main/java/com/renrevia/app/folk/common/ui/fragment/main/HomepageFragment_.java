/*
 * Builds the concrete fragment behind HomepageFragment through AndroidAnnotations. It creates the
 * preferences object, inflates fragment_homepage_moment when the parent class supplies no view,
 * looks up the annotated views by id and wires four click listeners to onClickView. The lifecycle
 * fixes the order: onCreate registers this object with its own notifier, onCreateView inflates the
 * layout, and onViewCreated fires that notifier so onViewChanged binds the views and finally calls
 * onInit. onDestroyView drops the view references.
 */
package com.renrevia.app.folk.common.ui.fragment.main;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomepageFragment_
        extends HomepageFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's notifier only around init_, so the
        // listener registration lands on onViewChangedNotifier_. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why onViewChanged
        // checks the looked-up views before setting listeners.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the layout named in the annotation only if the superclass created no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_homepage_moment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields lets the old view tree be collected while the fragment instance
        // lives on. The next onViewChanged sets them again.
        contentView_ = null;
        mTvRegion = null;
        mUrvMoment = null;
        mRvMoment = null;
    }

    private void init_(Bundle savedInstanceState) {
        // myPrefs must exist before onInit reads the region and session id from it.
        myPrefs = new LoginUserPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout comes back null. The fields are assigned without a check,
        // but listeners are set only on views that were found.
        mTvRegion = ((TextView) hasViews.internalFindViewById(R.id.tv_region));
        mUrvMoment = ((UltimateRecyclerView) hasViews.internalFindViewById(R.id.urv_moment));
        mRvMoment = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_moment));
        View view_tv_capable = hasViews.internalFindViewById(R.id.tv_capable);
        View view_tv_group = hasViews.internalFindViewById(R.id.tv_group);
        View view_ll_more_groups = hasViews.internalFindViewById(R.id.ll_more_groups);
        if (mTvRegion!= null) {
            mTvRegion.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomepageFragment_.this.onClickView(view);
                }

            }
            );
        }
        if (view_tv_capable!= null) {
            view_tv_capable.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomepageFragment_.this.onClickView(view);
                }

            }
            );
        }
        if (view_tv_group!= null) {
            view_tv_group.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomepageFragment_.this.onClickView(view);
                }

            }
            );
        }
        if (view_ll_more_groups!= null) {
            view_ll_more_groups.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomepageFragment_.this.onClickView(view);
                }

            }
            );
        }
        // onInit runs last so that it sees every bound field.
        onInit();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, HomepageFragment> {


        @Override
        public HomepageFragment build() {
            HomepageFragment_ fragment_ = new HomepageFragment_();
            // Arguments collected by the builder are attached to the new instance before it is
            // returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
