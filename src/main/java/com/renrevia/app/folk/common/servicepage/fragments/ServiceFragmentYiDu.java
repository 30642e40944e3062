package com.renrevia.app.folk.common.servicepage.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.widget.MsgView;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.ui.fragment.BaseFragment;
import com.renrevia.app.folk.common.ui.view.ObservableScrollView;
import com.renrevia.app.folk.common.view.TabViewService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The service tab (bottom tab 1): the seek-help slider, the alarm rows and the service entries.
 * Any view may be missing from the layout, so each is checked before use.
 */
@EFragment(resName = "fragment_service_yidu")
public class ServiceFragmentYiDu extends BaseFragment {

    @ViewById(resName = "tv_title")
    TextView tv_title;
    @ViewById(resName = "title_layout")
    RelativeLayout title_layout;
    @ViewById(resName = "iv_bg_k")
    ImageView iv_bg_k;
    @ViewById(resName = "tv_arrow")
    TextView tv_arrow;
    @ViewById(resName = "iv_rescue")
    ImageView iv_rescue;
    @ViewById(resName = "iv_buchong")
    ImageView iv_buchong;
    @ViewById(resName = "tv_right_buchong")
    TextView tv_right_buchong;
    @ViewById(resName = "tv_left_rescue")
    TextView tv_left_rescue;
    @ViewById(resName = "sv_rescue")
    ObservableScrollView sv_rescue;
    @ViewById(resName = "rl_has_alarm")
    RelativeLayout rl_has_alarm;
    @ViewById(resName = "rl_touch_parent")
    View mTouchParent;
    @ViewById(resName = "iv_go")
    ImageView iv_go;
    @ViewById(resName = "ic_seek_help_switch")
    ImageView mIvSeekHelp;
    @ViewById(resName = "fl_avatars")
    FrameLayout mAvatarsLayout;
    @ViewById(resName = "tv_msg_count")
    MsgView mTvMsgCount;
    @ViewById(resName = "tv_rescue_count")
    MsgView mTvRescueCount;
    @ViewById(resName = "tv_alarm_tips")
    TextView tv_alarm_tips;
    @ViewById(resName = "tabView")
    TabViewService tabView;

    /**
     * Title, and the slider in its ready state: no help asked, no alarm going, no unread counts.
     */
    @AfterViews
    void initViews() {
        if (tv_title != null) {
            tv_title.setText(R.string.service);
            tv_title.setVisibility(View.VISIBLE);
        }
        if (iv_rescue != null) {
            iv_rescue.setVisibility(View.VISIBLE);
        }
        if (iv_buchong != null) {
            iv_buchong.setVisibility(View.GONE);
        }
        if (iv_bg_k != null) {
            iv_bg_k.setSelected(false);
        }
        if (mIvSeekHelp != null) {
            mIvSeekHelp.setSelected(false);
        }
        if (tv_arrow != null) {
            tv_arrow.setSelected(false);
            tv_arrow.setText("右滑求助");
        }
        if (rl_has_alarm != null) {
            rl_has_alarm.setVisibility(View.GONE);
        }
        if (mTvMsgCount != null) {
            mTvMsgCount.setVisibility(View.GONE);
        }
        if (mTvRescueCount != null) {
            mTvRescueCount.setVisibility(View.GONE);
        }
    }

    @Click(resName = {"v_msg", "ll_alarm_110", "ll_psychological_service", "ll_alarm_119",
            "ll_alarm_120", "ll_info_report", "tv_kaoqin", "ll_shiny_video",
            "v_relatives", "v_rescue", "rl_has_alarm"})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.v_msg:
                break;
            case R.id.ll_alarm_110:
                break;
            case R.id.ll_alarm_119:
                break;
            case R.id.ll_alarm_120:
                break;
            case R.id.ll_psychological_service:
                break;
            case R.id.ll_info_report:
                break;
            case R.id.tv_kaoqin:
                break;
            case R.id.ll_shiny_video:
                break;
            case R.id.v_relatives:
                break;
            case R.id.v_rescue:
                break;
            case R.id.rl_has_alarm:
                break;
            default:
                break;
        }
    }
}
