package com.renrevia.app.folk.common.ui.fragment.main;

import android.view.View;
import android.widget.RelativeLayout;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.mentality.activity.MentalityActivity_;

import org.androidannotations.annotations.EFragment;

/**
 * The service tab of the 邻里 app: ServiceFragmentNew's screen, whose alarm icons are the alarm
 * buttons, and whose psychological row opens 心灵之窗.
 */
@EFragment(resName = "fragment_yijiaqin")
public class ServiceFragment extends ServiceFragmentNew {

    /** Binds the alarm notice row, which ServiceFragmentNew uses and ServiceFragment_ leaves unbound. */
    @Override
    protected void initViews() {
        rl_has_alarm = (RelativeLayout) getView().findViewById(R.id.rl_has_alarm);
        super.initViews();
    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.ll_psychological_service) {
            MentalityActivity_.intent(this).start();
        } else {
            super.onViewClick(view);
        }
    }
}
