/*
 * Verification center screen. Tapping rl_capable opens the capable-info screen when the stored
 * capable preference is non-zero, and the capable-apply screen when it is 0. The rl_org row has a
 * listener that does nothing.
 */
package com.renrevia.app.folk.common.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.ui.activity.CapableApplyActivity_;
import com.renrevia.app.folk.common.ui.activity.CapableInfoActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class VerifyCenterActivity extends BaseActivity {
    @ViewById(resName = "tv_title")
    TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_center);
        findViewById(R.id.rl_capable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any non-zero capable value leads to showCapableInfo; only 0 leads to
                // applyCapable.
                if (myPrefs.capable().get() != 0) {
                    showCapableInfo();
                } else {
                    applyCapable();
                }

            }
        });
        findViewById(R.id.rl_org).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
    @AfterViews
    void init(){
        // This runs after view binding, so tv_title is already bound here.
        tv_title.setText("认证中心");

    }
    private void showCapableInfo(){
        CapableInfoActivity_.intent(this).start();
    }
    private void applyCapable(){
        CapableApplyActivity_.intent(this).start();
    }

}
