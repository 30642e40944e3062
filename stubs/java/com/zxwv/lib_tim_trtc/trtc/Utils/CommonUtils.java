/*
 * Stand-in for the maker's audio/video call module (com.zxwv.lib_tim_trtc, not published), written
 * from the app's callers: opens the call screen. The screen itself belongs to the module, so this
 * asks for it by action and does nothing when no app component answers.
 */
package com.zxwv.lib_tim_trtc.trtc.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CommonUtils {

    public static final String ACTION_CALL = "com.zxwv.lib_tim_trtc.action.CALL";

    /** Opens the call screen for room roomId with the peer convId (shown as nick and avatar). */
    public static void enterCallActivity(Context context, int roomId, boolean roomOwner, String convId,
                                         int callType, String nick, String avatar) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_CALL);
        intent.setPackage(context.getPackageName());
        intent.putExtra("room_id", roomId);
        intent.putExtra("room_owner", roomOwner);
        intent.putExtra("conversation_id", convId);
        intent.putExtra("call_type", callType);
        intent.putExtra("nick", nick);
        intent.putExtra("avatar", avatar);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Log.w("CommonUtils", "no call screen for room " + roomId);
            return;
        }
        context.startActivity(intent);
    }
}
