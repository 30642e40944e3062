/*
 * Extends ServiceFragment and ties its view fields and clicks to the fragment lifecycle. During
 * onCreate, the fragment's own OnViewChangedNotifier is current while init_ creates the login
 * preferences and registers this fragment. onCreateView stores the superclass's view, or an
 * inflated fragment_yijiaqin, in contentView_ for internalFindViewById. After onViewCreated fires
 * the notifier, onViewChanged binds the fields, sends clicks from twelve views to onViewClick and
 * then calls initViews. onDestroyView nulls the fields again, and FragmentBuilder_ builds
 * instances with an argument bundle.
 */
package com.renrevia.app.folk.common.ui.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;
import com.renrevia.app.folk.common.ui.view.NonScrollGridView;
import com.renrevia.app.folk.common.ui.view.ObservableScrollView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceFragment_
		extends ServiceFragment
		implements HasViews, OnViewChangedListener {

	/**
	 * Holds the layout root between onCreateView and onDestroyView. Outside that span it is null,
	 * and view lookups return null.
	 */
	private View contentView_;
	/**
	 * This fragment registers itself on this notifier in init_, so notifying it in onViewCreated
	 * triggers onViewChanged below.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes this notifier the current static one because init_'s registration attaches to the
		// current notifier. The old one is kept for restoring.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		// Sets myPrefs before super.onCreate runs.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Puts the outer notifier back so registrations made later elsewhere are not tied to this
		// fragment.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Unchecked cast to the caller's type. A mismatch surfaces as ClassCastException where the
		// result is assigned.
		return contentView_ == null ? null : (T) contentView_
				.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// A non-null view from the superclass wins, and inflation happens only when it returns
		// null.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			// Not attached here, since the host attaches the returned view to container itself.
			contentView_ = inflater.inflate(R.layout.fragment_yijiaqin, container,
					false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Superclass teardown runs while the fields are still set.
		super.onDestroyView();
		// Clearing the references releases the old view hierarchy. The fields are refilled by the
		// next onViewChanged.
		contentView_ = null;
		tv_title = null;
		iv_bg_k = null;
		tv_arrow = null;
		iv_rescue = null;
		iv_buchong = null;
		tv_right_buchong = null;
		tv_left_rescue = null;
		sv_rescue = null;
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
	}

	private void init_(Bundle savedInstanceState) {
		// Depends on getActivity(), so it must run while the fragment is attached.
		myPrefs = new LoginUserPrefs_(getActivity());
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires after super.onViewCreated, and the lookups go through contentView_ set in
		// onCreateView.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each field is null when its id is not in the layout. A type mismatch throws
		// ClassCastException.
		tv_title = (TextView) hasViews.internalFindViewById(R.id.tv_title);
		iv_bg_k = (ImageView) hasViews.internalFindViewById(R.id.iv_bg_k);
		tv_arrow = (TextView) hasViews.internalFindViewById(R.id.tv_arrow);
		iv_rescue = (ImageView) hasViews.internalFindViewById(R.id.iv_rescue);
		iv_buchong = (ImageView) hasViews.internalFindViewById(R.id.iv_buchong);
		tv_right_buchong = (TextView) hasViews.internalFindViewById(R.id.tv_right_buchong);
		tv_left_rescue = (TextView) hasViews.internalFindViewById(R.id.tv_left_rescue);
		sv_rescue = (ObservableScrollView) hasViews.internalFindViewById(R.id.sv_rescue);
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
		// Views that are only clicked are kept as locals rather than fields.
		View view_v_msg = hasViews.internalFindViewById(R.id.v_msg);
		View view_ll_psychological_service = hasViews.internalFindViewById(R.id.ll_psychological_service);
		View view_ll_task = hasViews.internalFindViewById(R.id.ll_task);
		View view_ll_notice = hasViews.internalFindViewById(R.id.ll_notice);
		View view_ll_info_report = hasViews.internalFindViewById(R.id.ll_info_report);
		View view_tv_kaoqin = hasViews.internalFindViewById(R.id.tv_kaoqin);
		View view_ll_shiny_video = hasViews.internalFindViewById(R.id.ll_shiny_video);
		View view_v_relatives = hasViews.internalFindViewById(R.id.v_relatives);
		View view_v_rescue = hasViews.internalFindViewById(R.id.v_rescue);
		// All twelve listeners forward the clicked view to onViewClick, which has to branch on
		// that view. Absent views are skipped by the null checks.
		if (view_v_msg != null) {
			view_v_msg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragment_.this.onViewClick(view);
				}
			});
		}
		// The three image fields bound above are also click sources, and they reuse those
		// references.
		if (iv_110 != null) {
			iv_110.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragment_.this.onViewClick(view);
				}
			});
		}
		if (iv_120 != null) {
			iv_120.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragment_.this.onViewClick(view);
				}
			});
		}
		if (iv_119 != null) {
			iv_119.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragment_.this.onViewClick(view);
				}
			});
		}
		if (view_ll_psychological_service != null) {
			view_ll_psychological_service.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragment_.this.onViewClick(view);
				}
			});
		}
		if (view_ll_task != null) {
			view_ll_task.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragment_.this.onViewClick(view);
				}
			});
		}
		if (view_ll_notice != null) {
			view_ll_notice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragment_.this.onViewClick(view);
				}
			});
		}
		if (view_ll_info_report != null) {
			view_ll_info_report.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragment_.this.onViewClick(view);
				}
			});
		}
		if (view_tv_kaoqin != null) {
			view_tv_kaoqin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragment_.this.onViewClick(view);
				}
			});
		}
		if (view_ll_shiny_video != null) {
			view_ll_shiny_video.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragment_.this.onViewClick(view);
				}
			});
		}
		if (view_v_relatives != null) {
			view_v_relatives.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragment_.this.onViewClick(view);
				}
			});
		}
		if (view_v_rescue != null) {
			view_v_rescue.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ServiceFragment_.this.onViewClick(view);
				}
			});
		}
		// Runs after every binding and listener is in place.
		initViews();
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, ServiceFragment> {

		@Override
		public ServiceFragment build() {
			// Instantiating the subclass keeps the overrides above in effect for fragments made
			// through the builder.
			ServiceFragment_ fragment_ = new ServiceFragment_();
			// args is the Bundle filled by the FragmentBuilder base, and it becomes the fragment's
			// arguments.
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
