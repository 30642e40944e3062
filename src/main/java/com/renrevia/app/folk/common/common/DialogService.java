/*
 * Both public entry points lead into show, which builds a dialog anchored to the bottom at full
 * width, with one row per label plus the cancel row. The post-menu variant turns each
 * MomentOption's name into a label and routes the tapped index to the listener. The text variant
 * passes its callback straight through. The instance keeps only that listener, so one
 * DialogService can show many sheets.
 */
package com.renrevia.app.folk.common.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.moment.MomentOption;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of options at the bottom of the screen with 取消 under them. A tap on an option closes
 * the sheet and reports the option's position in the list shown.
 */
public class DialogService {

    public interface OnActionListener {
        void onClick(int position);
    }

    public interface OptionCallback {
        void onCallback(int position);
    }

    /**
     * Read when an option is tapped, not when the sheet opens, so a listener set later still
     * receives the choice. With null, a tap only closes the sheet.
     */
    private OnActionListener mOnActionListener;

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    /** The options of a post's menu; the choice goes to the OnActionListener. */
    public void showOptionDialog(Activity activity, List<MomentOption> options) {
        // A null options list gives a sheet with only the cancel row.
        List<String> labels = new ArrayList<>();
        if (options != null) {
            for (MomentOption option : options) {
                labels.add(option.getName());
            }
        }
        show(activity, labels, new OptionCallback() {
            @Override
            public void onCallback(int position) {
                if (mOnActionListener != null) {
                    mOnActionListener.onClick(position);
                }
            }
        });
    }

    /** Options given as text; the choice goes to the callback. */
    public void showOptionDialog(Context context, List<String> options, OptionCallback callback) {
        show(context, options, callback);
    }

    private void show(Context context, List<String> labels, final OptionCallback callback) {
        // An activity that is finishing gets no sheet, and the call returns without effect.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.customDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent because setContentView below attaches it to the dialog.
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_option_sheet, null);
        LinearLayout container = root.findViewById(R.id.ll_options);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                // Inflated against the container so the row takes its layout params. Passing false
                // lets the text and listener be set before addView.
                TextView item = (TextView) inflater.inflate(R.layout.dialog_option_sheet_item, container, false);
                item.setText(labels.get(i));
                // A final copy of i lets each row report its own index, so tapping the third label
                // reports 2.
                final int position = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet closes first, then the callback runs with the row's index. A
                        // null callback means the tap only closes it.
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onCallback(position);
                        }
                    }
                });
                container.addView(item);
            }
        }
        root.findViewById(R.id.tv_option_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet, and no callback runs.
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        // Tapping outside the sheet also closes it with no callback.
        dialog.setCanceledOnTouchOutside(true);
        // Window settings are applied after setContentView and before show. Bottom gravity with
        // full width and wrapped height makes the sheet span the bottom edge.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        dialog.show();
    }
}
