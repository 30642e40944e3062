/*
 * Concrete fragment behind HometownActivity, built through AndroidAnnotations. onCreate creates
 * the preferences object and registers this instance on its own view-change notifier. onCreateView
 * inflates fragment_hometown unless the parent class supplied a view, and onViewCreated fires the
 * notifier so onViewChanged binds the five annotated views and attaches click listeners. Every
 * listener forwards to onClickView, which decides by view id what happens. FragmentBuilder_
 * creates instances and attaches the builder's arguments.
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

public final class HometownActivity_
        extends HometownActivity
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier around init_ makes registerOnViewChangedListener target
        // this instance's notifier. Restoring it afterwards leaves other instances unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before the view exists and after it is destroyed, so onViewChanged checks each view
        // before setting a listener.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout from the annotation is used only when the superclass returned null.
            contentView_ = inflater.inflate(R.layout.fragment_hometown, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All view fields are dropped with the view and bound again on the next onViewChanged.
        contentView_ = null;
        tvOrg = null;
        tvRule = null;
        tvModel = null;
        tvLaw = null;
        ivImage = null;
    }

    private void init_(Bundle savedInstanceState) {
        // fetch in onResume reads the session id from myPrefs, so it must be created here, before
        // onResume.
        myPrefs = new LoginUserPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means the view tree can already be reached through
        // internalFindViewById.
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
        // iv_back is not kept as a field; it is looked up only to receive a listener.
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HometownActivity_.this.onClickView(view);
                }

            }
            );
        }
        // tvModel is bound but gets no listener, since it is not among the click ids.
        if (tvOrg!= null) {
            tvOrg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HometownActivity_.this.onClickView(view);
                }

            }
            );
        }
        if (tvRule!= null) {
            tvRule.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HometownActivity_.this.onClickView(view);
                }

            }
            );
        }
        if (tvLaw!= null) {
            tvLaw.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HometownActivity_.this.onClickView(view);
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, HometownActivity> {


        @Override
        public HometownActivity build() {
            // Arguments collected by the builder are set on the new instance before it is
            // returned.
            HometownActivity_ fragment_ = new HometownActivity_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
