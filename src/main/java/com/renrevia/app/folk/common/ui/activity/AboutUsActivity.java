/*
 * Shows the about screen: it sets the title, fills the version label from the app's version name
 * and picks the logo by the value of Utils.getApp(). A version check runs when the views are ready
 * and again on each tap of ll_version. onVersionChecked shows or hides the upgrade label from the
 * result.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.utils.SystemInfoUtils;
import com.renrevia.app.folk.common.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "activity_about_us")
public class AboutUsActivity extends BaseActivity {
    @ViewById(resName = "tv_version")
    TextView tv_version;

    @ViewById(resName = "tv_upgrade")
    TextView tvUpgrade;

    @ViewById(resName = "image")
    ImageView image;


    @AfterViews
    void onInit() {
        setTitleText(getResources().getString(R.string.about));
        // The version name is appended directly to the version string, with no separator added
        // here.
        tv_version.setText(getResources().getString(R.string.version) + SystemInfoUtils.getAppVersionName(AboutUsActivity.this));
        // The launcher icon depends on which app flavour is running
        switch (Utils.getApp()) {
            // For example, a value of 4 shows ic_app_yidu, and any value other than 2 or 4 falls
            // through to ic_launcher_round_chang_an.
            case 2:
                image.setImageResource(R.mipmap.ic_launcher_round);
                break;
            case 4:
                image.setImageResource(R.mipmap.ic_app_yidu);
                break;
            default:
                image.setImageResource(R.mipmap.ic_launcher_round_chang_an);
                break;
        }
        versionCheck(true,true);
    }

    @Click(resName = "ll_version")
    void onViewClick(View view){
        // @Click binds only ll_version, so this check always passes as it stands. Any ids added to
        // the annotation would also arrive here.
        if (view.getId() == R.id.ll_version) {
            versionCheck(true,true);
        }
    }

    @Override
    protected void onVersionChecked(boolean newer) {
        // GONE rather than INVISIBLE, so the label takes no layout space when newer is false.
        tvUpgrade.setVisibility(newer ? View.VISIBLE : View.GONE);
    }

}
