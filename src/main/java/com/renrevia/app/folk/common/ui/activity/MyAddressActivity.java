/*
 * Shows the address passed in as an intent extra under the my-address title. When that address is
 * empty, a fixed empty-address message appears instead.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.widget.TextView;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The user's address, as it is handed.
 */
@EActivity(resName = "activity_my_address")
public class MyAddressActivity extends BaseActivity {

    @Extra
    String address;

    @ViewById(resName = "tv_address")
    TextView mTvAddress;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_my_address);
        // An empty address shows the placeholder string rather than leaving the text view blank.
        if (isEmptyText(address)) {
            mTvAddress.setText(R.string.screen_address_empty);
        } else {
            mTvAddress.setText(address);
        }
    }
}
