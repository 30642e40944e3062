/*
 * Screen for publishing goods or editing them; the isEdit extra picks the edit title when true and
 * the create title when false.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Publishing goods, or editing them when isEdit is true.
 */
@EActivity(resName = "activity_product_create")
public class ProductCreateActivity extends BaseActivity {

    @Extra
    boolean isEdit;

    @AfterViews
    void onInit() {
        setTitleText(isEdit ? R.string.screen_product_edit : R.string.screen_product_create);
    }
}
