package com.renrevia.app.folk.common.ui.activity;

import org.androidannotations.annotations.EActivity;

/**
 * Base of the detail screens and of the main screen.
 */
@EActivity
public abstract class BaseDetailsActivity extends BaseActivity {
}
