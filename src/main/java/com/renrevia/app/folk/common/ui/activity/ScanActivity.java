/*
 * Screen for scanning a QR code; once the views are bound, onInit only sets the screen's title.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Scanning a QR code.
 */
@EActivity(resName = "activity_scan")
public class ScanActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_scan);
    }
}
