/*
 * Builds and posts one notification per push, then records it in a static set as "tag:id", which
 * cancelNotifications walks to remove every notification of one type. Channel ids combine the
 * priority with the sound name, so each priority and sound pair gets its own channel. The set
 * lives only in memory and is shared by every instance, so notifications posted before the process
 * restarts are not in it and cancelNotifications cannot reach them.
 */
package com.renrevia.app.folk.common.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.eventBus.DataBean006;
import com.renrevia.app.folk.common.ui.activity.NotifiyHelperActivity;
import com.tencent.qcloud.uikit.common.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * Puts a push message on the status bar (with a channel on Android 8+). Tapping it opens
 * NotifiyHelperActivity with the push's id, type, title and url. Each notification also counts one
 * unread push of its type (the preference named by the type, read by the red dots) and tells the
 * screens so on the event bus (DataBean006).
 */
public class PushNotifyManager {

    private static final String CHANNEL_PREFIX = "folk_push_";
    private static final String TAG_PREFIX = "push_type_";

    /** Notification ids posted so far, per type, so that a type's notifications can be taken off. */
    private static final Set<String> sPosted = new HashSet<>();

    private final Context mContext;
    private final NotificationManager mManager;

    public PushNotifyManager(Context context) {
        // Keeps the application context when there is one, so a manager that outlives an activity
        // does not hold on to that activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * @param voice    name of a sound in res/raw played with it, or empty for the default sound
     * @param priority 0 low, 1 default, 2 high (heads-up)
     */
    public void sendMyNotificationAndroid8(String title, String content, long id, int type, String voice,
                                           String url, int priority) {
        // Without the notification service nothing is posted, counted or announced.
        if (mManager == null) {
            return;
        }
        Uri sound = soundOf(voice);
        // For example, priority 2 with a voice "ding" found in res/raw gives folk_push_2_ding,
        // while an empty or unknown voice gives folk_push_2. The suffix matters because on Android
        // 8+ a channel's sound is fixed once the channel exists.
        String channelId = CHANNEL_PREFIX + priority + (sound == null ? "" : "_" + voice);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(channelId, priority, sound);
        }

        Intent intent = new Intent(mContext, NotifiyHelperActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The low 31 bits of the current time in ms, so the value is never negative. It is also
        // the PendingIntent request code, so each notification gets its own intent and extras. Two
        // pushes of the same type in one millisecond share tag and id, and the second replaces the
        // first.
        int notifyId = (int) (System.currentTimeMillis() & 0x7fffffff);
        // FLAG_IMMUTABLE is added only from API 23, the first level that has it.
        PendingIntent pi = PendingIntent.getActivity(mContext, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));

        // An empty title falls back to the app name. Priority 2 or more maps to high, 1 to
        // default, anything else to low; this only takes effect below Android 8, where there are
        // no channels to decide it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId)
                .setSmallIcon(R.drawable.ic_notify_small)
                .setContentTitle(TextUtils.isEmpty(title) ? mContext.getString(R.string.app_name) : title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setPriority(priority >= 2 ? NotificationCompat.PRIORITY_HIGH
                        : priority == 1 ? NotificationCompat.PRIORITY_DEFAULT : NotificationCompat.PRIORITY_LOW)
                .setContentIntent(pi);
        // Below Android 8, a custom sound comes without the default vibration; from 8 on, the
        // channel decides both.
        if (sound != null) {
            builder.setSound(sound);
        } else {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }
        String tag = TAG_PREFIX + type;
        // The tag groups notifications by type so they can be cancelled later; reposting the same
        // tag and id replaces a notification instead of adding one.
        mManager.notify(tag, notifyId, builder.build());
        // Locked because the set is static and shared by every instance, whatever thread posts.
        synchronized (sPosted) {
            sPosted.add(tag + ":" + notifyId);
        }

        // The key is the type as a string; for type 3 with 4 unread, "3" becomes 5.
        int unread = PreferencesUtils.getInt(mContext, String.valueOf(type), 0);
        PreferencesUtils.putInt(mContext, String.valueOf(type), unread + 1);
        DataBean006 event = new DataBean006();
        event.setType(type);
        EventBus.getDefault().post(event);
    }

    /** Takes every notification of the type off the status bar. */
    public void cancelNotifications(int type) {
        if (mManager == null) {
            return;
        }
        String tag = TAG_PREFIX + type;
        synchronized (sPosted) {
            // Loops over a copy so entries can be removed from sPosted inside the loop without a
            // ConcurrentModificationException.
            for (String key : new HashSet<>(sPosted)) {
                int sep = key.lastIndexOf(':');
                // Splits at the last colon, so "push_type_3:12345" yields the tag push_type_3 and
                // the id 12345; comparing the whole tag keeps type 3 from matching type 31.
                if (key.substring(0, sep).equals(tag)) {
                    mManager.cancel(tag, Integer.parseInt(key.substring(sep + 1)));
                    sPosted.remove(key);
                }
            }
        }
    }

    private Uri soundOf(String voice) {
        if (TextUtils.isEmpty(voice)) {
            return null;
        }
        // getIdentifier returns 0 when res/raw has no resource of that name, and the default sound
        // is used instead.
        int resId = mContext.getResources().getIdentifier(voice, "raw", mContext.getPackageName());
        return resId == 0 ? null : Uri.parse("android.resource://" + mContext.getPackageName() + "/" + resId);
    }

    private void createChannel(String channelId, int priority, Uri sound) {
        // An existing channel is left as it is, since its importance and sound cannot change after
        // creation.
        if (mManager.getNotificationChannel(channelId) != null) {
            return;
        }
        int importance = priority >= 2 ? NotificationManager.IMPORTANCE_HIGH
                : priority == 1 ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(channelId,
                mContext.getString(R.string.push_channel_name), importance);
        // Vibration is turned on for every channel created here, whatever the priority or sound.
        channel.enableVibration(true);
        if (sound != null) {
            channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        }
        mManager.createNotificationChannel(channel);
    }
}
