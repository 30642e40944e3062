package com.renrevia.app.folk.common.servicepage.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.mentality.activity.MentalityNewActivity_;
import com.renrevia.app.folk.common.smartAlarm.utils.DialogManagerSmart;
import com.renrevia.app.folk.common.ui.fragment.main.ServiceFragmentNew;
import com.renrevia.app.folk.common.utils.Utils;
import com.renrevia.app.folk.common.view.TabViewService;
import com.tencent.qcloud.uikit.common.utils.PreferencesUtils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The service tab of the 易都 app (bottom tab 1): ServiceFragmentNew's screen (the seek-help
 * slider, the counters, the services grid, the rows) on its own layout. The alarm rows ask
 * before they dial and post the alarm; the psychological row opens 心灵之窗.
 */
@EFragment(resName = "fragment_service_yidu")
public class ServiceFragmentYiDu extends ServiceFragmentNew {

    @ViewById(resName = "iv_go")
    ImageView iv_go;
    @ViewById(resName = "tv_alarm_tips")
    TextView tv_alarm_tips;
    @ViewById(resName = "tabView")
    TabViewService tabView;

    /** Binds the views of the layout that ServiceFragmentNew uses and the X_ leaves unbound. */
    @Override
    protected void initViews() {
        View root = getView();
        gv_tab = root.findViewById(R.id.gv_tab);
        ll_call_police = root.findViewById(R.id.ll_call_police);
        iv_110 = root.findViewById(R.id.iv_110);
        iv_119 = root.findViewById(R.id.iv_119);
        iv_120 = root.findViewById(R.id.iv_120);
        iv_red_ball_service = root.findViewById(R.id.iv_red_ball_service);
        iv_red_ball_sharp = root.findViewById(R.id.iv_red_ball_sharp);
        super.initViews();
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_alarm_110) {
            alarm("110", DialogManagerSmart.Style.CALL110, "k_polcie110");
        } else if (id == R.id.ll_alarm_119) {
            alarm("119", DialogManagerSmart.Style.CALL119, "k_polcie119");
        } else if (id == R.id.ll_alarm_120) {
            alarm("120", DialogManagerSmart.Style.CALL120, "k_polcie120");
        } else if (id == R.id.ll_psychological_service) {
            Utils.clearRedBallDate(201);
            MentalityNewActivity_.intent(this).start();
        } else {
            super.onViewClick(view);
        }
    }

    /** An alarm of this kind still going (communityInfo's police11x) is shown, not posted again. */
    private void alarm(String number, DialogManagerSmart.Style style, String going) {
        long id = PreferencesUtils.getLong(getActivity(), going);
        if (id > 0) {
            showAlarmDuplicateDialog(id, style, getString(R.string.alarm_going, number));
        } else {
            showAlarmConfirmDialog(number, style);
        }
    }
}
