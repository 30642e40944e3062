package com.renrevia.app.folk.common.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renrevia.app.folk.common.bean.Attachment;
import com.renrevia.app.folk.common.common.NetworkTaskManager;
import com.renrevia.app.folk.common.net.Api;
import com.renrevia.app.folk.common.bean.interact.InteractData;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.UserBiz;
import com.renrevia.app.folk.common.net.param.SessionParam;
import com.renrevia.app.folk.common.net.result.interact.InteractResult;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;
import com.renrevia.app.folk.common.ui.activity.EventBuses;
import com.renrevia.app.folk.common.ui.activity.ImageBrowserActivity_;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit2.Call;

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

    public boolean isLeader() {
        return myPrefs.isLeader().get() == 1;
    }

    /** Asks the server for the unread interactions (the group tip) and hands the count on. */
    public void getUnreadMsgNumber() {
        Call<InteractResult> call = userBiz.interactEntry(new SessionParam(myPrefs.sessionId().get()));
        NetworkTaskManager.getInstance().addTask(this, call);
        call.enqueue(new MyCallback<InteractResult>(this, call) {
            @Override
            public void onSuccessRequest(InteractResult result) {
                InteractData data = result.getData();
                if (result.getStatus() == 1 && data != null && data.getGroupTip() != null) {
                    onGetUnreadMsgNumber(data.getGroupTip().getCount());
                }
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<InteractResult> call, Throwable t) {
            }
        });
    }

    /** Hears the unread interactions that getUnreadMsgNumber found. */
    public void onGetUnreadMsgNumber(int unreadMsgCount) {
    }

    /** The applications to join a group are part of the group tip: count them again. */
    public void getGroupApply() {
        getUnreadMsgNumber();
    }

    /** Opens the images at position; isLocal for files on the device. */
    public void browserImages(int position, ArrayList<Attachment> images, boolean isLocal) {
        ImageBrowserActivity_.intent(this).mCurrentItem(position).mImageList(images).isLocal(isLocal).start();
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
