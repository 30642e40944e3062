package com.renrevia.app.folk.common.smartAlarm.utils;

import android.content.Context;

import com.renrevia.app.folk.common.utils.DialogManager;

/**
 * The confirm dialog of an alarm: its right button calls the number of the style.
 */
public class DialogManagerSmart extends DialogManager {

    public enum Style {
        CALL110("110"), CALL119("119"), CALL120("120");

        final String number;

        Style(String number) {
            this.number = number;
        }
    }

    public DialogManagerSmart(Context context) {
        super(context);
    }

    public void setStyle(Style style) {
        setRightText("呼叫" + style.number);
    }
}
