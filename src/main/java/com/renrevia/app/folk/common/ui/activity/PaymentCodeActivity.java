/*
 * Screen for binding the payment QR code; once its views are bound, onInit only sets the title
 * from a string resource.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Binding the payment QR code.
 */
@EActivity(resName = "activity_payment_code")
public class PaymentCodeActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_payment_code);
    }
}
