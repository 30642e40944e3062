package com.renrevia.app.folk.common.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.common.NetworkTaskManager;
import com.renrevia.app.folk.common.net.Api;
import com.renrevia.app.folk.common.net.UserBiz;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit2.Call;

/**
 * Base of every screen: the signed-in user's prefs, the server's calls, the title bar, the loading
 * dialog, and the subscribers of both event buses.
 */
@EActivity
public abstract class BaseActivity extends AppCompatActivity {

    @Pref
    public LoginUserPrefs_ myPrefs;

    public UserBiz userBiz = Api.userBiz();

    protected Activity mActivity;

    private ProgressDialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        org.simple.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBuses.registerGreen(this);
    }

    @Override
    protected void onDestroy() {
        closeLoading();
        NetworkTaskManager.getInstance().cancelTasks(this);
        org.simple.eventbus.EventBus.getDefault().unregister(this);
        EventBuses.unregisterGreen(this);
        super.onDestroy();
    }

    public void setTitleText(String title) {
        TextView tv = findViewById(R.id.tv_title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    public void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    public void setRightText(int resId) {
        TextView tv = findViewById(R.id.tv_right_title);
        if (tv != null) {
            tv.setText(resId);
        }
    }

    public void showLoading(String text) {
        if (mLoading == null) {
            mLoading = new ProgressDialog(this);
            mLoading.setCancelable(true);
        }
        mLoading.setMessage(text);
        if (!isFinishing()) {
            mLoading.show();
        }
    }

    public void closeLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    public boolean isEmptyText(EditText editText) {
        return isEmptyText(editText.getText().toString());
    }

    public boolean isEmptyText(String text) {
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim());
    }

    public boolean ActivityIsDistory(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public void addTask(Call<?> call) {
        NetworkTaskManager.getInstance().addTask(this, call);
    }

    @Click(resName = "iv_back")
    public void ivBack() {
        back();
    }

    public void back() {
        finish();
    }

    /** The session has ended: sign in again. */
    public void reLogin() {
        reLogin(this);
        finish();
    }

    /** Forgets the session and opens the sign-in screen on a new task. */
    public static void reLogin(Context context) {
        new LoginUserPrefs_(context).sessionId().put("");
        LoginExActivity_.intent(context)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }
}
