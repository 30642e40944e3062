package com.renrevia.app.folk.common.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renrevia.app.folk.common.common.NetworkTaskManager;
import com.renrevia.app.folk.common.net.Api;
import com.renrevia.app.folk.common.net.UserBiz;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;
import com.renrevia.app.folk.common.ui.activity.EventBuses;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Base of every tab and page: the signed-in user's prefs, the server's calls, the loading dialog,
 * and the subscribers of both event buses.
 */
@EFragment
public abstract class BaseFragment extends Fragment {

    @Pref
    public LoginUserPrefs_ myPrefs;

    public UserBiz userBiz = Api.userBiz();

    private ProgressDialog mLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.simple.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBuses.registerGreen(this);
    }

    @Override
    public void onDestroy() {
        closeLoading();
        NetworkTaskManager.getInstance().cancelTasks(this);
        org.simple.eventbus.EventBus.getDefault().unregister(this);
        EventBuses.unregisterGreen(this);
        super.onDestroy();
    }

    public void showLoading(String text) {
        if (getActivity() == null) {
            return;
        }
        if (mLoading == null) {
            mLoading = new ProgressDialog(getActivity());
            mLoading.setCancelable(true);
        }
        mLoading.setMessage(text);
        mLoading.show();
    }

    public void closeLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }
}
