/*
 * Sets the baby goods title on its own activity_my_baby_goods layout once the views are bound.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * The goods the user has published.
 */
@EActivity(resName = "activity_my_baby_goods")
public class MyBabyGoodsActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_my_baby_goods);
    }
}
