/*
 * Wraps a Dialog with the two-button confirm layout. The constructor hides the title and message
 * and wires both buttons. Each button's click checks its listener field at click time, so a
 * listener set after show() still takes effect. A listener, once set, replaces the default
 * dismiss. The setters only change the views and fields, and show and dismiss pass through to the
 * dialog.
 */
package com.renrevia.app.folk.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;

/**
 * A confirm dialog: an optional title, an optional message, 取消 on the left and 确定 on the right.
 * Either button closes the dialog unless a listener was set for it; listeners may be set before or
 * after show().
 */
public class DialogManager {

    private final Dialog mDialog;
    private final TextView mTvTitle;
    private final TextView mTvContent;
    private View.OnClickListener mLeftListener;
    private View.OnClickListener mRightListener;

    public DialogManager(Context context) {
        mDialog = new Dialog(context, R.style.customDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_manager);
        mDialog.setCanceledOnTouchOutside(true);
        mTvTitle = mDialog.findViewById(R.id.tv_dialog_title);
        mTvContent = mDialog.findViewById(R.id.tv_dialog_content);
        // Both text views start hidden, so a dialog whose setTitle or setContent is never called
        // shows neither line.
        mTvTitle.setVisibility(View.GONE);
        mTvContent.setVisibility(View.GONE);
        // A set left listener runs instead of dismiss(), not as well as it, so it must close the
        // dialog itself if the dialog should close.
        mDialog.findViewById(R.id.tv_dialog_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftListener != null) {
                    mLeftListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // The right button follows the same rule: with mRightListener set, the dialog stays open
        // unless that listener dismisses it.
        mDialog.findViewById(R.id.tv_dialog_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightListener != null) {
                    mRightListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
        // A null or empty title hides the view again, so calling setTitle("") removes a title that
        // was shown before.
        mTvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTitle(int resId) {
        // The resource is resolved through the dialog's own context, then follows the String path,
        // including the empty-text rule.
        setTitle(mDialog.getContext().getString(resId));
    }

    public void setContent(String content) {
        mTvContent.setText(content);
        // Empty or null content hides the message line, just as setTitle does for the title.
        mTvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    public void setContent(int resId) {
        setContent(mDialog.getContext().getString(resId));
    }

    public void setLeftListener(View.OnClickListener listener) {
        mLeftListener = listener;
    }

    public void setRightListener(View.OnClickListener listener) {
        mRightListener = listener;
    }

    /** The right button's text, 确定 unless set. */
    public void setRightText(String text) {
        ((TextView) mDialog.findViewById(R.id.tv_dialog_right)).setText(text);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // The isShowing guard lets dismiss() run safely from a button's default path or from a
        // caller even when the dialog is already closed.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
