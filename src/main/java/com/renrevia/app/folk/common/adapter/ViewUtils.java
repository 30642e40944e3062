package com.renrevia.app.folk.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrevia.app.folk.common.bean.Attachment;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sizes of the image grids in posts and replies.
 */
public class ViewUtils {

    private static final Pattern TWO_NUMBERS = Pattern.compile("(\\d+(?:\\.\\d+)?)\\D+(\\d+(?:\\.\\d+)?)");

    /**
     * The size {width, height} in pixels of a post's only image: its own shape, fitted into a box
     * 3/5 of the screen wide and as high, and at least a third of that on each side. attribute is the
     * image's size as the server sends it ({"width":w,"height":h} or "w*h"); without it the image is
     * a square of 2/5 of the screen.
     */
    public static int[] getMomentSingleImageSize(Context context, String attribute) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int box = screenWidth * 3 / 5;
        int min = box / 3;
        float[] wh = parseSize(attribute);
        if (wh == null) {
            int side = screenWidth * 2 / 5;
            return new int[]{side, side};
        }
        float scale = Math.min(box / wh[0], box / wh[1]);
        int width = Math.max(min, Math.round(wh[0] * scale));
        int height = Math.max(min, Math.round(wh[1] * scale));
        return new int[]{width, height};
    }

    /**
     * Reserves the height the image grid will have (1, 2 or 3 columns, as the lists lay them out),
     * so that the row does not jump when the images arrive.
     */
    public static void updateMomentImageSize(RecyclerView recyclerView, List<?> images) {
        if (recyclerView == null) {
            return;
        }
        int count = images == null ? 0 : images.size();
        if (count == 0) {
            recyclerView.setMinimumHeight(0);
            return;
        }
        Context context = recyclerView.getContext();
        if (count == 1) {
            Object first = images.get(0);
            String attribute = first instanceof Attachment ? ((Attachment) first).getAttribute() : null;
            recyclerView.setMinimumHeight(getMomentSingleImageSize(context, attribute)[1]);
            return;
        }
        int columns = count == 2 || count == 4 ? 2 : 3;
        int cell = context.getResources().getDisplayMetrics().widthPixels / 4;
        int rows = (count + columns - 1) / columns;
        recyclerView.setMinimumHeight(rows * cell);
    }

    /** {width, height} from the attribute, or null when it holds no usable size. */
    private static float[] parseSize(String attribute) {
        if (TextUtils.isEmpty(attribute)) {
            return null;
        }
        float w = 0;
        float h = 0;
        try {
            JSONObject obj = JSON.parseObject(attribute);
            if (obj != null) {
                w = obj.containsKey("width") ? obj.getFloatValue("width") : obj.getFloatValue("w");
                h = obj.containsKey("height") ? obj.getFloatValue("height") : obj.getFloatValue("h");
            }
        } catch (RuntimeException e) {
            Matcher m = TWO_NUMBERS.matcher(attribute);
            if (m.find()) {
                w = Float.parseFloat(m.group(1));
                h = Float.parseFloat(m.group(2));
            }
        }
        return w > 0 && h > 0 ? new float[]{w, h} : null;
    }
}
