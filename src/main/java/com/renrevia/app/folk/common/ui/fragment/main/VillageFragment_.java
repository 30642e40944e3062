/*
 * Subclass of VillageFragment that carries out its annotation-driven setup: injecting myPrefs,
 * binding views and attaching click handlers. onCreate wraps init_ in a temporary notifier swap,
 * and init_ builds the prefs and registers this object as a listener. onCreateView inflates
 * fragment_hometown if the parent class supplies no view. onViewCreated then fires the notifier,
 * which calls onViewChanged to look up views and set listeners, and onDestroyView drops those
 * references. FragmentBuilder_ creates instances carrying an arguments bundle.
 */
package com.renrevia.app.folk.common.ui.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VillageFragment_ extends VillageFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ register on this instance's
        // notifier; the previous one is restored afterwards so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, and each lookup in
        // onViewChanged tolerates that.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_hometown, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references lets destroyed views be released; they are looked up again
        // on the next onViewCreated.
        contentView_ = null;
        tvOrg = null;
        tvRule = null;
        tvModel = null;
        tvLaw = null;
        ivImage = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new LoginUserPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only once the inflated view exists, so internalFindViewById can
        // find children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvOrg = ((TextView) hasViews.internalFindViewById(R.id.tv_org));
        tvRule = ((TextView) hasViews.internalFindViewById(R.id.tv_rule));
        tvModel = ((TextView) hasViews.internalFindViewById(R.id.tv_model));
        tvLaw = ((TextView) hasViews.internalFindViewById(R.id.tv_law));
        ivImage = ((ImageView) hasViews.internalFindViewById(R.id.iv_image));
        {
            // iv_back has no field, so it is looked up locally just to attach the click handler.
            View view = hasViews.internalFindViewById(R.id.iv_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        VillageFragment_.this.onClickView(view);
                    }

                }
                );
            }
        }
        // Listeners are attached only to views that exist in the layout; a missing id leaves the
        // field null.
        if (tvOrg!= null) {
            tvOrg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    VillageFragment_.this.onClickView(view);
                }

            }
            );
        }
        if (tvRule!= null) {
            tvRule.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    VillageFragment_.this.onClickView(view);
                }

            }
            );
        }
        if (tvLaw!= null) {
            tvLaw.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    VillageFragment_.this.onClickView(view);
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, VillageFragment>
    {


        @Override
        public VillageFragment build() {
            // Builds this subclass rather than VillageFragment so the injection above runs, and
            // passes the builder's arguments bundle.
            VillageFragment_ fragment_ = new VillageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
