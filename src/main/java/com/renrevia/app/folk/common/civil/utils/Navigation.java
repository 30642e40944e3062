package com.renrevia.app.folk.common.civil.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.renrevia.app.folk.common.utils.MyToastUtils;

/**
 * The way to a place, in the device's Baidu map app.
 */
public class Navigation {

    /** Driving directions from origin (0,0: where the user is) to destination, named name. */
    public static void navigation(LatLng origin, LatLng destination, String name, Context context) {
        String from = origin.latitude == 0 && origin.longitude == 0 ? ""
                : "origin=" + origin.latitude + "," + origin.longitude + "&";
        Uri uri = Uri.parse("baidumap://map/direction?coord_type=bd09ll&" + from
                + "destination=latlng:" + destination.latitude + "," + destination.longitude
                + "|name:" + Uri.encode(name == null ? "" : name) + "&mode=driving");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyToastUtils.showToast("未安装百度地图");
        }
    }
}
