/*
 * A loading dialog that shows itself inside its constructor, so creating one is enough to show it.
 * The back key cancels it, but a tap outside does not. dismiss() can be called any number of
 * times.
 */
package com.renrevia.app.folk.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;

/**
 * A small "加载中..." dialog that shows itself as soon as it is made; dismiss() closes it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity, R.style.customDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        TextView tvText = findViewById(R.id.tv_loading_text);
        tvText.setText(R.string.loading);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Showing a dialog for an activity that is already finishing is skipped, so the dialog can
        // be created and then left unshown.
        if (!activity.isFinishing()) {
            show();
        }
    }

    @Override
    public void dismiss() {
        // The guard makes extra dismiss() calls, for example from both a success path and an error
        // path, do nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }
}
