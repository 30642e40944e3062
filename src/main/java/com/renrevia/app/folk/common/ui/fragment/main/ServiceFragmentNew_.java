/*
 * Extends ServiceFragmentNew so that its view fields and click handling follow the fragment
 * lifecycle. onCreate installs the fragment's own OnViewChangedNotifier just long enough for init_
 * to create the login preferences and register this fragment as a listener. onCreateView keeps the
 * superclass's view, or inflates fragment_yijiaqin, in contentView_, and internalFindViewById
 * searches that view. onViewCreated then fires the notifier, so onViewChanged binds the view
 * fields, routes clicks from eleven views to onViewClick and calls initViews. onDestroyView clears
 * the fields, and FragmentBuilder_ creates instances that carry an argument bundle.
 */
package com.renrevia.app.folk.common.ui.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;
import com.renrevia.app.folk.common.ui.view.NonScrollGridView;
import com.renrevia.app.folk.common.ui.view.ObservableScrollView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceFragmentNew_
		extends ServiceFragmentNew
		implements HasViews, OnViewChangedListener {

	/**
	 * Root of the fragment's layout. It is null before onCreateView and after onDestroyView, and
	 * in those windows internalFindViewById returns null.
	 */
	private View contentView_;
	/**
	 * Per-instance notifier that init_ registers this fragment on, so the notifyViewChanged call
	 * in onViewCreated reaches onViewChanged here.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// registerOnViewChangedListener attaches to whichever notifier is current, so the swap
		// must come before init_. The returned previous notifier is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate, so myPrefs is already set when the superclass's onCreate
		// uses the fragment.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Restores the outer notifier so later registrations by other components do not land on
		// this fragment's notifier.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked. If the found view is not of the caller's expected type, a
		// ClassCastException is thrown at the caller's assignment.
		return contentView_ == null ? null : (T) contentView_
				.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The superclass gets first choice of content view, and a non-null result is used
		// unchanged.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			// attachToRoot is false because the fragment host adds the returned view to container.
			// Passing true would attach it here and return container instead.
			contentView_ = inflater.inflate(R.layout.fragment_yijiaqin, container,
					false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// The superclass runs first so its own teardown can still reach the fields before they are
		// cleared.
		super.onDestroyView();
		// Dropping these references lets the destroyed view hierarchy be collected while the
		// fragment instance lives on. The next onViewChanged binds them again.
		contentView_ = null;
		tv_title = null;
		iv_bg_k = null;
		tv_arrow = null;
		iv_rescue = null;
		iv_buchong = null;
		tv_right_buchong = null;
		tv_left_rescue = null;
		sv_rescue = null;
		rl_has_alarm = null;
		mTouchParent = null;
		iv_red_ball_service = null;
		iv_red_ball_sharp = null;
		iv_110 = null;
		iv_119 = null;
		iv_120 = null;
		mIvSeekHelp = null;
		mAvatarsLayout = null;
		mTvMsgCount = null;
		mTvRescueCount = null;
		gv_tab = null;
		ll_call_police = null;
		title_layout = null;
	}

	private void init_(Bundle savedInstanceState) {
		// Built from getActivity(), so it needs the fragment to be attached, which holds by the
		// time onCreate is called.
		myPrefs = new LoginUserPrefs_(getActivity());
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Called after super.onViewCreated. onViewChanged looks views up through contentView_, not
		// through the view argument.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A missing id leaves a field null. A view of a different type at that id throws
		// ClassCastException.
		tv_title = (TextView) hasViews.internalFindViewById(R.id.tv_title);
		iv_bg_k = (ImageView) hasViews.internalFindViewById(R.id.iv_bg_k);
		tv_arrow = (TextView) hasViews.internalFindViewById(R.id.tv_arrow);
		iv_rescue = (ImageView) hasViews.internalFindViewById(R.id.iv_rescue);
		iv_buchong = (ImageView) hasViews.internalFindViewById(R.id.iv_buchong);
		tv_right_buchong = (TextView) hasViews.internalFindViewById(R.id.tv_right_buchong);
		tv_left_rescue = (TextView) hasViews.internalFindViewById(R.id.tv_left_rescue);
		sv_rescue = (ObservableScrollView) hasViews.internalFindViewById(R.id.sv_rescue);
		rl_has_alarm = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_has_alarm);
		mTouchParent = (View) hasViews.internalFindViewById(R.id.rl_touch_parent);
		iv_red_ball_service = (ImageView) hasViews.internalFindViewById(R.id.iv_red_ball_service);
		iv_red_ball_sharp = (ImageView) hasViews.internalFindViewById(R.id.iv_red_ball_sharp);
		iv_110 = (ImageView) hasViews.internalFindViewById(R.id.iv_110);
		iv_119 = (ImageView) hasViews.internalFindViewById(R.id.iv_119);
		iv_120 = (ImageView) hasViews.internalFindViewById(R.id.iv_120);
		mIvSeekHelp = (ImageView) hasViews.internalFindViewById(R.id.ic_seek_help_switch);
		mAvatarsLayout = (FrameLayout) hasViews.internalFindViewById(R.id.fl_avatars);
		mTvMsgCount = (TextView) hasViews.internalFindViewById(R.id.tv_msg_count);
		mTvRescueCount = (TextView) hasViews.internalFindViewById(R.id.tv_rescue_count);
		gv_tab = (NonScrollGridView) hasViews.internalFindViewById(R.id.gv_tab);
		ll_call_police = (LinearLayout) hasViews.internalFindViewById(R.id.ll_call_police);
		title_layout = (RelativeLayout) hasViews.internalFindViewById(R.id.title_layout);
		// These views only need a click listener, so they stay local.
		View view_v_msg = hasViews.internalFindViewById(R.id.v_msg);
		View view_ll_alarm_110 = hasViews.internalFindViewById(R.id.ll_alarm_110);
		View view_ll_psychological_service = hasViews.internalFindViewById(R.id.ll_psychological_service);
		View view_ll_alarm_119 = hasViews.internalFindViewById(R.id.ll_alarm_119);
		View view_ll_alarm_120 = hasViews.internalFindViewById(R.id.ll_alarm_120);
		View view_ll_info_report = hasViews.internalFindViewById(R.id.ll_info_report);
		View view_tv_kaoqin = hasViews.internalFindViewById(R.id.tv_kaoqin);
		View view_ll_shiny_video = hasViews.internalFindViewById(R.id.ll_shiny_video);
		View view_v_relatives = hasViews.internalFindViewById(R.id.v_relatives);
		View view_v_rescue = hasViews.internalFindViewById(R.id.v_rescue);
		// Every listener hands the clicked view to onViewClick, which must tell the sources apart
		// by that view. The null checks skip ids absent from the layout.
		if (view_v_msg != null) {
			view_v_msg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragmentNew_.this.onViewClick(view);
				}
			});
		}
		if (view_ll_alarm_110 != null) {
			view_ll_alarm_110.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragmentNew_.this.onViewClick(view);
				}
			});
		}
		if (view_ll_psychological_service != null) {
			view_ll_psychological_service.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragmentNew_.this.onViewClick(view);
				}
			});
		}
		if (view_ll_alarm_119 != null) {
			view_ll_alarm_119.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragmentNew_.this.onViewClick(view);
				}
			});
		}
		if (view_ll_alarm_120 != null) {
			view_ll_alarm_120.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragmentNew_.this.onViewClick(view);
				}
			});
		}
		if (view_ll_info_report != null) {
			view_ll_info_report.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragmentNew_.this.onViewClick(view);
				}
			});
		}
		if (view_tv_kaoqin != null) {
			view_tv_kaoqin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragmentNew_.this.onViewClick(view);
				}
			});
		}
		if (view_ll_shiny_video != null) {
			view_ll_shiny_video.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragmentNew_.this.onViewClick(view);
				}
			});
		}
		if (view_v_relatives != null) {
			view_v_relatives.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragmentNew_.this.onViewClick(view);
				}
			});
		}
		if (view_v_rescue != null) {
			view_v_rescue.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragmentNew_.this.onViewClick(view);
				}
			});
		}
		// Reuses the field bound above instead of a second lookup.
		if (rl_has_alarm != null) {
			rl_has_alarm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragmentNew_.this.onViewClick(view);
				}
			});
		}
		// Called last, so it sees every field bound and every listener set.
		initViews();
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, ServiceFragmentNew> {

		@Override
		public ServiceFragmentNew build() {
			// Creating the subclass is what makes the lifecycle overrides above run, even though
			// the declared return type is ServiceFragmentNew.
			ServiceFragmentNew_ fragment_ = new ServiceFragmentNew_();
			// args is the bundle collected by the FragmentBuilder base, and the fragment keeps it
			// as its arguments.
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
