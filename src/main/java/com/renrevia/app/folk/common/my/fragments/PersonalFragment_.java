/*
 * Extends PersonalFragment to supply its views, its preferences and its click handling. onCreate
 * installs this fragment's own OnViewChangedNotifier around init_, so the listener registration in
 * init_ lands on that notifier, and then restores the previous notifier. onCreateView keeps the
 * root view in contentView_, which internalFindViewById searches. onViewCreated fires the
 * notifier, which calls onViewChanged to look up the fields, attach click listeners that all route
 * to OnViewClicked, and finally call onInitView. onDestroyView clears the root and the looked-up
 * fields, and FragmentBuilder_ creates instances that carry arguments.
 */
package com.renrevia.app.folk.common.my.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalFragment_
    extends PersonalFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only listeners registered while it is installed during onCreate are
     * told when onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView. It is null before creation and after onDestroyView, and
     * internalFindViewById returns null in those states.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was installed before, which is put back
        // once super.onCreate returns, so the swap lasts only for this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so myPrefs is already set when the parent's onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked: if the caller's expected type T does not match the view with this
        // id, a ClassCastException appears at the call site, not here.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null root from the parent is kept. Otherwise fragment_mine_4dot0 is inflated with
        // attach set to false, because the fragment manager adds the view to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_mine_4dot0, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference after super lets the old hierarchy be collected while the
        // fragment instance itself lives on, for example on the back stack.
        contentView_ = null;
        mIvAvatar = null;
        mIvIndicate = null;
        mScores = null;
        mIdentity = null;
        mTvIdentity = null;
        mTvName = null;
        title_layout = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new LoginUserPrefs_(getActivity());
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so the parent's handling finishes before the fields are
        // bound and onInitView runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches contentView_; an id absent from the layout yields null, and that
        // field stays null.
        mIvAvatar = ((ImageView) hasViews.internalFindViewById(R.id.iv_icon));
        mIvIndicate = ((ImageView) hasViews.internalFindViewById(R.id.iv_capable));
        mScores = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_my_points));
        mIdentity = hasViews.internalFindViewById(R.id.ll_identity);
        mTvIdentity = ((TextView) hasViews.internalFindViewById(R.id.tv_identity));
        mTvName = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        title_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_common));
        // These views are kept only in local variables, just long enough to attach their click
        // listeners.
        View view_iv_right1 = hasViews.internalFindViewById(R.id.iv_right1);
        View view_ll_address = hasViews.internalFindViewById(R.id.ll_address);
        View view_ll_qr_code = hasViews.internalFindViewById(R.id.ll_qr_code);
        View view_ll_mine = hasViews.internalFindViewById(R.id.ll_mine);
        View view_rl_my_publish = hasViews.internalFindViewById(R.id.rl_my_publish);
        View view_rl_my_favorite = hasViews.internalFindViewById(R.id.rl_my_favorite);
        View view_ll_scan = hasViews.internalFindViewById(R.id.ll_scan);
        View view_rl_qr_code = hasViews.internalFindViewById(R.id.rl_qr_code);
        View view_rl_my_baby = hasViews.internalFindViewById(R.id.rl_my_baby);
        View view_ll_receive_qr_code = hasViews.internalFindViewById(R.id.ll_receive_qr_code);
        View view_ll_satisfy_center = hasViews.internalFindViewById(R.id.ll_satisfy_center);
        View view_rl_my_activity = hasViews.internalFindViewById(R.id.rl_my_activity);
        View view_ll_faith_points = hasViews.internalFindViewById(R.id.ll_faith_points);
        // A listener is set only when its view exists. Every listener forwards the clicked view to
        // OnViewClicked, which can tell the views apart by their id.
        if (view_iv_right1 != null) {
            view_iv_right1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.OnViewClicked(view);
                }

            });
        }
        if (view_ll_address != null) {
            view_ll_address .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.OnViewClicked(view);
                }

            });
        }
        if (view_ll_qr_code != null) {
            view_ll_qr_code .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.OnViewClicked(view);
                }

            });
        }
        if (view_ll_mine != null) {
            view_ll_mine .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.OnViewClicked(view);
                }

            });
        }
        if (view_rl_my_publish != null) {
            view_rl_my_publish .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.OnViewClicked(view);
                }

            });
        }
        if (view_rl_my_favorite != null) {
            view_rl_my_favorite .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.OnViewClicked(view);
                }

            });
        }
        if (view_ll_scan != null) {
            view_ll_scan .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.OnViewClicked(view);
                }

            });
        }
        // mScores is reused here instead of being looked up again, so it serves both as a bound
        // field and as a click source.
        if (mScores != null) {
            mScores.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.OnViewClicked(view);
                }

            });
        }
        if (view_rl_qr_code != null) {
            view_rl_qr_code .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.OnViewClicked(view);
                }

            });
        }
        if (view_rl_my_baby != null) {
            view_rl_my_baby .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.OnViewClicked(view);
                }

            });
        }
        if (view_ll_receive_qr_code != null) {
            view_ll_receive_qr_code .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.OnViewClicked(view);
                }

            });
        }
        if (view_ll_satisfy_center != null) {
            view_ll_satisfy_center .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.OnViewClicked(view);
                }

            });
        }
        if (view_rl_my_activity != null) {
            view_rl_my_activity .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.OnViewClicked(view);
                }

            });
        }
        if (view_ll_faith_points != null) {
            view_ll_faith_points .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.OnViewClicked(view);
                }

            });
        }
        // onInitView runs last, after every field and listener is in place.
        onInitView();
    }

    /**
     * A fragment builder for PersonalFragment, which can be used to create instances of PersonalFragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PersonalFragment>
    {


        @Override
        public PersonalFragment build() {
            // build creates the PersonalFragment_ subclass but returns it typed as
            // PersonalFragment, so callers still get the view binding above.
            PersonalFragment_ fragment_ = new PersonalFragment_();
            // args is the builder's argument bundle, inherited from FragmentBuilder.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
