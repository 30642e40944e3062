/*
 * Wraps ServiceFragmentYiDu in a final subclass that supplies its layout, binds its view fields
 * and wires its click targets. onCreate runs init_, which builds the prefs and registers the
 * fragment as a listener on its own notifier. onCreateView stores the root view in contentView_,
 * the one view that internalFindViewById searches. onViewCreated then fires the notifier, so
 * onViewChanged binds the fields, attaches the listeners and calls initViews. onDestroyView clears
 * every bound field, and FragmentBuilder_ creates instances with their argument Bundle.
 */
package com.renrevia.app.folk.common.servicepage.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.widget.MsgView;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;
import com.renrevia.app.folk.common.ui.view.ObservableScrollView;
import com.renrevia.app.folk.common.view.TabViewService;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceFragmentYiDu_
  extends ServiceFragmentYiDu
  implements HasViews, OnViewChangedListener
{

  /**
   * Private to this fragment, so only listeners registered while it is installed in onCreate are
   * notified from onViewCreated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration in init_ goes to whichever notifier is current, so this one must be installed
    // first. Restoring the previous notifier afterwards leaves the global state as it was before
    // this call.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // contentView_ is null before onCreateView and after onDestroyView, so any lookup then yields
    // null rather than throwing.
    if (contentView_ == null) {
      return null;
    }
    // The cast is unchecked; a view of the wrong type fails with ClassCastException at the
    // caller's cast in onViewChanged.
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The superclass gets the first chance to supply the view. fragment_service_yidu is inflated
    // only when it returns null, with attachToRoot false because the fragment manager adds the
    // view to the container itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_service_yidu, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // The fragment object can outlive its view, so clearing these references lets the old
    // hierarchy be released. They are bound again on the next onViewCreated.
    super.onDestroyView();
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
    iv_go = null;
    mIvSeekHelp = null;
    mAvatarsLayout = null;
    mTvMsgCount = null;
    mTvRescueCount = null;
    tv_alarm_tips = null;
    tabView = null;
    title_layout = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Runs from onCreate, when the fragment is already attached, so getActivity() gives the host
    // activity.
    myPrefs = new LoginUserPrefs_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Passes this fragment as the HasViews, so every lookup in onViewChanged searches
    // contentView_, which onCreateView has just set.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup returns null when the id is absent from the inflated layout, so any of these fields
    // may be null.
    tv_title = (TextView) hasViews.internalFindViewById(R.id.tv_title);
    iv_bg_k = (ImageView) hasViews.internalFindViewById(R.id.iv_bg_k);
    tv_arrow = (TextView) hasViews.internalFindViewById(R.id.tv_arrow);
    iv_rescue = (ImageView) hasViews.internalFindViewById(R.id.iv_rescue);
    iv_buchong = (ImageView) hasViews.internalFindViewById(R.id.iv_buchong);
    tv_right_buchong = (TextView) hasViews.internalFindViewById(R.id.tv_right_buchong);
    tv_left_rescue = (TextView) hasViews.internalFindViewById(R.id.tv_left_rescue);
    sv_rescue = (ObservableScrollView) hasViews.internalFindViewById(R.id.sv_rescue);
    rl_has_alarm = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_has_alarm);
    mTouchParent = hasViews.internalFindViewById(R.id.rl_touch_parent);
    iv_go = (ImageView) hasViews.internalFindViewById(R.id.iv_go);
    mIvSeekHelp = (ImageView) hasViews.internalFindViewById(R.id.ic_seek_help_switch);
    mAvatarsLayout = (FrameLayout) hasViews.internalFindViewById(R.id.fl_avatars);
    mTvMsgCount = (MsgView) hasViews.internalFindViewById(R.id.tv_msg_count);
    mTvRescueCount = (MsgView) hasViews.internalFindViewById(R.id.tv_rescue_count);
    tv_alarm_tips = (TextView) hasViews.internalFindViewById(R.id.tv_alarm_tips);
    tabView = (TabViewService) hasViews.internalFindViewById(R.id.tabView);
    title_layout = (RelativeLayout) hasViews.internalFindViewById(R.id.title_layout);
    // These views are held only long enough to attach a click listener and are not kept as fields.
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
    // Each of the eleven listeners forwards the clicked view to the single onViewClick method,
    // which receives the view itself. The null check skips ids missing from the layout.
    if (view_v_msg != null) {
      view_v_msg.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ServiceFragmentYiDu_.this.onViewClick(view);
        }
      });
    }
    if (view_ll_alarm_110 != null) {
      view_ll_alarm_110 .setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ServiceFragmentYiDu_.this.onViewClick(view);
        }
      });
    }
    if (view_ll_psychological_service != null) {
      view_ll_psychological_service .setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ServiceFragmentYiDu_.this.onViewClick(view);
        }
      });
    }
    if (view_ll_alarm_119 != null) {
      view_ll_alarm_119 .setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ServiceFragmentYiDu_.this.onViewClick(view);
        }
      });
    }
    if (view_ll_alarm_120 != null) {
      view_ll_alarm_120 .setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ServiceFragmentYiDu_.this.onViewClick(view);
        }
      });
    }
    if (view_ll_info_report != null) {
      view_ll_info_report .setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ServiceFragmentYiDu_.this.onViewClick(view);
        }
      });
    }
    if (view_tv_kaoqin != null) {
      view_tv_kaoqin .setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ServiceFragmentYiDu_.this.onViewClick(view);
        }
      });
    }
    if (view_ll_shiny_video != null) {
      view_ll_shiny_video .setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ServiceFragmentYiDu_.this.onViewClick(view);
        }
      });
    }
    if (view_v_relatives != null) {
      view_v_relatives.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ServiceFragmentYiDu_.this.onViewClick(view);
        }
      });
    }
    if (view_v_rescue != null) {
      view_v_rescue.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ServiceFragmentYiDu_.this.onViewClick(view);
        }
      });
    }
    // Unlike the other click targets, rl_has_alarm is a field, so the listener uses the reference
    // bound above.
    if (rl_has_alarm != null) {
      rl_has_alarm.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ServiceFragmentYiDu_.this.onViewClick(view);
        }
      });
    }
    // Called last, so every field above is assigned, possibly to null, and every listener is
    // attached before initViews runs.
    initViews();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<ServiceFragmentYiDu_.FragmentBuilder_, ServiceFragmentYiDu> {


    /**
     * args is the Bundle collected by the builder. It is set before the fragment is returned, so
     * the arguments are present before attachment, and the caller gets this subclass typed as the
     * base class.
     */
    @Override
    public ServiceFragmentYiDu build() {
      ServiceFragmentYiDu_ fragment_ = new ServiceFragmentYiDu_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
