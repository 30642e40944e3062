/*
 * Gives every screen its shared plumbing. In onCreate a screen becomes the front screen
 * (mActivity), joins ActivityCollector and registers with the simple event bus, and onStart
 * registers it with the green bus. onDestroy undoes all of this, cancels the calls it handed to
 * addTask, stops location and proximity listening, and dismisses the loading dialog. Server calls
 * go through userBiz and are added with addTask before they are enqueued. The static maps keep
 * groups and contacts by IM id across screens, and the location listener writes each new position
 * into the login prefs.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.contacts.GroupDetailBean;
import com.renrevia.app.folk.common.bean.contacts.GroupListBean;
import com.renrevia.app.folk.common.common.NetworkTaskManager;
import com.renrevia.app.folk.common.net.Api;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.UserBiz;
import com.renrevia.app.folk.common.net.param.PushTokenParam;
import com.renrevia.app.folk.common.net.param.SessionParam;
import com.renrevia.app.folk.common.net.result.EmptyResult;
import com.renrevia.app.folk.common.net.result.GroupListResult;
import com.renrevia.app.folk.common.net.result.VersionResult;
import com.renrevia.app.folk.common.utils.ActivityCollector;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.tencent.qcloud.uikit.business.chat.model.EaseUser;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Base of every screen: the signed-in user's prefs, the server's calls, the title bar, the loading
 * dialog, and the subscribers of both event buses.
 */
@EActivity
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Injected by the generated subclass; the role checks, the session id of every request and the
     * stored position all use these prefs.
     */
    @Pref
    public LoginUserPrefs_ myPrefs;

    /**
     * Taken from Api when the screen is constructed; every server call in this class goes through
     * it.
     */
    public UserBiz userBiz = Api.userBiz();

    public static final String[] PERMISSION_RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};

    /** The groups and contacts that the chat screens name, by their IM id. */
    public static final Map<String, GroupListBean.ListBean> GROUP_CACHE = new ConcurrentHashMap<>();
    /**
     * Both caches are static and concurrent, so they outlive any one screen; this class only adds
     * or updates entries and never removes them.
     */
    public static final Map<String, EaseUser> CONTACT_CACHE = new ConcurrentHashMap<>();

    /** The screen in front. */
    public static Activity mActivity;

    /**
     * Created lazily by showLoading and reused after that; closeLoading and onDestroy only dismiss
     * it.
     */
    private ProgressDialog mLoading;

    /** Whether this screen has run its one-time start check. */
    protected boolean isCheckedVersion;

    /**
     * Non-null exactly while submitLocation is following the position, so it also guards against
     * registering a second listener.
     */
    private LocationListener mLocationListener;

    /** What a list playing voice clips does when the phone goes to or leaves the ear. */
    public interface Dojob {
        /**
         * voice_activity_on is true when nothing is near the sensor and false when something is
         * (see setDojob).
         */
        void voiceSpeakOn(Boolean voice_activity_on);
    }

    private Dojob mDojob;
    /**
     * Non-null while it is registered with the sensor manager; setDojob creates it once, and
     * removeDojob unregisters it and clears it.
     */
    private SensorEventListener mProximityListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here and again in onResume, so it names the screen most recently created or resumed.
        mActivity = this;
        ActivityCollector.addActivity(this);
        // The simple event bus is joined once per instance, here; the green bus is joined in
        // onStart.
        org.simple.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBuses.registerGreen(this);
    }

    @Override
    protected void onDestroy() {
        closeLoading();
        // Cancels, through NetworkTaskManager, the calls this screen registered with addTask, so
        // their callbacks do not run against a destroyed screen.
        NetworkTaskManager.getInstance().cancelTasks(this);
        org.simple.eventbus.EventBus.getDefault().unregister(this);
        EventBuses.unregisterGreen(this);
        stopLocation();
        removeDojob();
        ActivityCollector.removeActivity(this);
        // Clears the front-screen pointer only when it still names this screen, since a newer
        // screen may already have set it in its own onCreate or onResume.
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    public void setTitleText(String title) {
        // The title view is looked up on each call; a layout without tv_title simply shows no
        // title.
        TextView tv = findViewById(R.id.tv_title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    public void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    public void setRightText(int resId) {
        setRightText(getString(resId));
    }

    /** Shows the title bar's first right icon with the image given. */
    public void setRight1SRC(int resId) {
        // The icon starts hidden in layouts that use it, so it is made visible when an image is
        // given; without iv_right1 nothing happens.
        ImageView iv = findViewById(R.id.iv_right1);
        if (iv != null) {
            iv.setImageResource(resId);
            iv.setVisibility(View.VISIBLE);
        }
    }

    public void setRightText(String text) {
        TextView tv = findViewById(R.id.tv_right_title);
        if (tv != null) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /** Closes the soft keyboard if it is open on this screen. */
    public void hideInputMethod() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to close the keyboard against, so
        // nothing happens.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showLoading(String text) {
        // The dialog is made once and reused, so a later call only changes its message; the back
        // key can cancel it.
        if (mLoading == null) {
            mLoading = new ProgressDialog(this);
            mLoading.setCancelable(true);
        }
        mLoading.setMessage(text);
        // Showing a dialog on a finishing screen can fail with a window error, so in that case
        // only the message is updated.
        if (!isFinishing()) {
            mLoading.show();
        }
    }

    public void closeLoading() {
        // Does nothing when no dialog has been made yet or it is already hidden.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    /** The status bar shows its own colour (setStatuBarColor) over the window. */
    public void setStatusBarUpperAPI21() {
        // Clearing the translucent flag and letting the window draw the bar's background is what
        // lets setStatuBarColor's colour show.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /** Before API 21 the status bar can only be made translucent. */
    public void setStatusBarUpperAPI19() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public void setStatuBarColor(int color) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep the bar they
        // had.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
        }
    }

    public boolean isEmptyText(EditText editText) {
        return isEmptyText(editText.getText().toString());
    }

    public boolean isEmptyText(String text) {
        // Whitespace-only text counts as empty: "  " trims to "" and gives true. A null is caught
        // by the first check before trim runs.
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim());
    }

    public void hideSoftKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Hands the proximity sensor's readings to the job: false when something is near (the phone
     * at the ear, so voice plays through the earpiece), true otherwise.
     */
    public void setDojob(Dojob dojob) {
        // The job is replaced on every call, but the listener is made and registered only once, so
        // a later call just redirects the readings. Without a proximity sensor the job is kept but
        // never called.
        mDojob = dojob;
        SensorManager manager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor == null || mProximityListener != null) {
            return;
        }
        mProximityListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (mDojob != null) {
                    // A reading at or above the sensor's maximum range counts as far. With a range
                    // of 5.0, a reading of 5.0 passes true (speaker) and 0 passes false
                    // (earpiece).
                    mDojob.voiceSpeakOn(event.values[0] >= event.sensor.getMaximumRange());
                }
            }

            @Override
            public void onAccuracyChanged(Sensor s, int accuracy) {
            }
        };
        manager.registerListener(mProximityListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void removeDojob() {
        // The job is cleared first, so any reading that still arrives is dropped by the null check
        // in onSensorChanged.
        mDojob = null;
        if (mProximityListener != null) {
            ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(mProximityListener);
            mProximityListener = null;
        }
    }

    public boolean ActivityIsDistory(Activity activity) {
        // A null activity counts as gone; Activity.isDestroyed exists from API 17 on.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public void addTask(Call<?> call) {
        // Ties the call to this screen, so that cancelTasks in onDestroy can reach it.
        NetworkTaskManager.getInstance().addTask(this, call);
    }

    @Click(resName = "iv_back")
    public void ivBack() {
        back();
    }

    /**
     * Subclasses can override back to change what the title bar's back icon does.
     */
    public void back() {
        finish();
    }

    public boolean isLeader() {
        // Only a stored value of 1 counts as a leader; the same rule holds for capable below.
        return myPrefs.isLeader().get() == 1;
    }

    /** Type 4 is a grid member (see the personal page's identity row). */
    public boolean isGridManager() {
        return myPrefs.type().get() == 4;
    }

    public boolean isCapable() {
        return myPrefs.capable().get() == 1;
    }

    public boolean hasPermission(Context context, String[] permissions) {
        // Every permission must be granted. The first missing one returns false, and an empty
        // array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Sends the device's push token to the server, so that its pushes reach this user. */
    public void postPushInfo(String token) {
        // The callbacks are empty, so success and failure are both ignored, and a token that fails
        // to arrive is not sent again here.
        Call<EmptyResult> call = userBiz.pushInfo(new PushTokenParam(myPrefs.sessionId().get(), token));
        addTask(call);
        call.enqueue(new MyCallback<EmptyResult>(this, call) {
            @Override
            public void onSuccessRequest(EmptyResult result) {
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<EmptyResult> call, Throwable t) {
            }
        });
    }

    /** Follows the device's position into the prefs (latitude, longitude) until stopLocation. */
    @SuppressLint("MissingPermission")
    public void submitLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Returns without starting when there is no location service, when a listener is already
        // running (so a second call does nothing), or when fine location is not granted; the
        // permission itself is never requested here.
        if (manager == null || mLocationListener != null
                || !hasPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            return;
        }
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Each fix overwrites the stored pair as decimal strings, for example 31.23 is
                // stored as "31.23".
                myPrefs.latitude().put(String.valueOf(location.getLatitude()));
                myPrefs.longitude().put(String.valueOf(location.getLongitude()));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Every enabled provider is asked, and its last known fix, if any, is written at once, so
        // the prefs hold a position before the first update arrives.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                mLocationListener.onLocationChanged(last);
            }
            // Asks for updates no more often than about every 60000 ms and only after a move of 50
            // m, on all providers through the one listener.
            manager.requestLocationUpdates(provider, 60000, 50, mLocationListener);
        }
    }

    public void stopLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && mLocationListener != null) {
            manager.removeUpdates(mLocationListener);
        }
        // Cleared even when there is no location service, so that a later submitLocation can start
        // again.
        mLocationListener = null;
    }

    /**
     * Asks the server for the newest release. A newer one is offered in a dialog when showDialog;
     * none newer says so when showLatest. onVersionChecked hears whether there is one.
     */
    public void versionCheck(final boolean showLatest, final boolean showDialog) {
        Call<VersionResult> call = userBiz.versionCheck(new SessionParam(myPrefs.sessionId().get()));
        addTask(call);
        call.enqueue(new MyCallback<VersionResult>(this, call) {
            @Override
            public void onSuccessRequest(VersionResult result) {
                // Any status other than 1, or an answer without data, ends here without calling
                // onVersionChecked.
                if (result.getStatus() != 1 || result.getData() == null) {
                    return;
                }
                final VersionResult.Version version = result.getData();
                // Compares the server's versionCode with the installed one. Server 12 against
                // installed 11 is newer; equal codes are not. If the package lookup fails, the
                // installed code counts as 0, so any positive server code reads as newer.
                boolean newer = version.versionCode > currentVersionCode();
                onVersionChecked(newer);
                if (newer && showDialog) {
                    new AlertDialog.Builder(BaseActivity.this)
                            .setTitle(getString(R.string.new_version, version.versionName))
                            .setMessage(version.content)
                            .setPositiveButton(R.string.upgrade, (dialog, which) -> startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(version.url))))
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                } else if (!newer && showLatest) {
                    MyToastUtils.showToast(R.string.latest_version);
                }
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<VersionResult> call, Throwable t) {
            }
        });
    }

    /** Hears whether a newer release exists. */
    protected void onVersionChecked(boolean newer) {
    }

    private int currentVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public void updateToCache(GroupListBean.ListBean group) {
        // The third-party (IM) id is the key, so a group without one is not cached.
        if (group.getThirdParty() != null) {
            GROUP_CACHE.put(group.getThirdParty(), group);
        }
    }

    // the group screens (the signed-in user's part in a group, a group saved), and a list's reload
    /** Loads the screen's data again; a screen with data overrides it. */
    public void reloadData() {
    }

    /** Whether the signed-in user is the owner (userId) of a group. */
    public boolean isGroupMgr(int userId) {
        // Compares the signed-in user's id from prefs with userId.
        return myPrefs.id().get() == userId;
    }

    /** A group's name or description was saved: the cached group takes them. */
    public void updateToDb(GroupDetailBean.ObjectBean group) {
        // Only a group already in the cache takes the new name and description; an unknown or
        // id-less group adds no entry.
        GroupListBean.ListBean cached = group.getThirdParty() == null ? null : GROUP_CACHE.get(group.getThirdParty());
        if (cached != null) {
            cached.setName(group.getName());
            cached.setDescription(group.getDescription());
        }
    }

    public void updateContactToCache(EaseUser user) {
        // Keyed by username, so a later put with the same name replaces the earlier user.
        CONTACT_CACHE.put(user.getUsername(), user);
    }

    /** A message came in a group conversation: loads the groups again when that one is unknown. */
    public void getGroupInfoAndRfreshConversionList(String groupId, String conversationId) {
        // Nothing is fetched when the id is null or the group is already cached. Otherwise the
        // whole group list is loaded and cached, not just this one group.
        if (groupId == null || GROUP_CACHE.containsKey(groupId)) {
            return;
        }
        Call<GroupListResult> call = userBiz.groupIndexAll(new SessionParam(myPrefs.sessionId().get()));
        addTask(call);
        call.enqueue(new MyCallback<GroupListResult>(this, call) {
            @Override
            public void onSuccessRequest(GroupListResult result) {
                // An answer with a status other than 1, or without a list, leaves the cache as it
                // was, so the next message in that group asks again.
                if (result.getStatus() == 1 && result.getData() != null && result.getData().getList() != null) {
                    for (GroupListBean.ListBean group : result.getData().getList()) {
                        updateToCache(group);
                    }
                }
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<GroupListResult> call, Throwable t) {
            }
        });
    }

    /** The session has ended: sign in again. */
    public void reLogin() {
        // Signs in again on a cleared task and also finishes this screen.
        reLogin(this);
        finish();
    }

    /** Forgets the session and opens the sign-in screen on a new task. */
    public static void reLogin(Context context) {
        // Blanks the stored session id. NEW_TASK together with CLEAR_TASK starts sign-in as the
        // root of a fresh task and removes every screen of the old one.
        new LoginUserPrefs_(context).sessionId().put("");
        LoginExActivity_.intent(context)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }
}
