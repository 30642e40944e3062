package com.renrevia.app.folk.common.utils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small text and phone helpers shared by the screens.
 */
public class CommonUtil {

    /** One administrative level: a name ending in its unit. */
    private static final Pattern REGION_LEVEL = Pattern.compile(
            "[^省市区县镇乡村]+?(自治区|特别行政区|省|自治州|地区|盟|市|区|县|旗|街道|镇|乡|社区|村)");

    /**
     * The last level of a region name, e.g. 长安区 for 陕西省西安市长安区; a name without levels comes
     * back as it is.
     */
    public static String getReginNamebyRegular(String regionName) {
        if (TextUtils.isEmpty(regionName)) {
            return "";
        }
        String name = regionName.trim();
        Matcher m = REGION_LEVEL.matcher(name);
        String last = null;
        int end = 0;
        while (m.find()) {
            last = m.group();
            end = m.end();
        }
        if (last == null) {
            return name;
        }
        // Text after the last unit (a name without a unit) is the most precise part.
        return end < name.length() ? name.substring(end) : last;
    }

    /**
     * The text cut to maxLen characters, with "..." after a cut when ellipsis is true; null gives "".
     */
    public static String getText(String text, int maxLen, boolean ellipsis) {
        if (text == null) {
            return "";
        }
        if (maxLen <= 0 || text.length() <= maxLen) {
            return text;
        }
        return text.substring(0, maxLen) + (ellipsis ? "..." : "");
    }

    /** An HTML fragment showing text in the colour given (#RRGGBB), for Html.fromHtml. */
    public static String getColorText(String text, String color) {
        return "<font color='" + color + "'>" + (text == null ? "" : text) + "</font>";
    }

    /** A long press on the view copies its text to the clipboard. */
    public static void bindCopyEvent(final TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CharSequence text = textView.getText();
                if (TextUtils.isEmpty(text)) {
                    return false;
                }
                ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("text", text.toString()));
                    MyToastUtils.showToast("已复制");
                }
                return true;
            }
        });
    }

    /** Opens the dialer with the number filled in. */
    public static void dial(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            MyToastUtils.showToast("暂无电话");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyToastUtils.showToast("无法拨打电话");
        }
    }

    /** Shows an unread count on the badge (99+ above 99), or hides it for 0. */
    public static void showTipMsg(TextView tipView, int count) {
        if (tipView == null) {
            return;
        }
        if (count > 0) {
            tipView.setText(count > 99 ? "99+" : String.valueOf(count));
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }
}
