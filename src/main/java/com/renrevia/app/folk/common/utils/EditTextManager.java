package com.renrevia.app.folk.common.utils;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.renrevia.app.folk.common.R;

/**
 * Keeps a text field within its length; checkText tells whether a text may be sent.
 */
public class EditTextManager {

    /** The longest text a post may carry. */
    public static final int MAX_LENGTH = 1000;

    private final EditText mEditText;
    private final int mMaxLength;

    public EditTextManager(EditText editText, int maxLength) {
        mEditText = editText;
        mMaxLength = maxLength;
    }

    public void init() {
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
    }

    /** False, with a toast, for a text longer than MAX_LENGTH. */
    public static boolean checkText(Context context, String text) {
        if (text.length() > MAX_LENGTH) {
            MyToastUtils.showToast(context.getString(R.string.text_too_long, MAX_LENGTH));
            return false;
        }
        return true;
    }
}
