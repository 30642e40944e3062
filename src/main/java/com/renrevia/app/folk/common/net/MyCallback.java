package com.renrevia.app.folk.common.net;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.net.result.BaseResult;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.utils.MyToastUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of a screen (or of an adapter on one). A reply that asks to log in again
 * (status 1000) shows its message and opens the sign-in screen; every other reply goes to
 * onSuccessRequest, which reads its status. No reply at all goes to onFailureRequest.
 * afterRequest always runs last. Nothing is called once the owner's screen has gone.
 */
public abstract class MyCallback<T> implements Callback<T> {

    public static final int STATUS_RELOGIN = 1000;

    private final Object owner;
    private Object tag;

    public MyCallback(Object owner, Call<?> call) {
        this.owner = owner;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public abstract void onSuccessRequest(T result);

    public abstract void afterRequest();

    public abstract void onFailureRequest(Call<T> call, Throwable t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (ownerGone()) {
            return;
        }
        T body = response.body();
        if (body == null) {
            onFailureRequest(call, new IOException("HTTP " + response.code()));
        } else if (body instanceof BaseResult && ((BaseResult) body).getStatus() == STATUS_RELOGIN) {
            String msg = ((BaseResult) body).getMsg();
            if (!TextUtils.isEmpty(msg)) {
                MyToastUtils.showToast(msg);
            }
            BaseActivity.reLogin(context());
        } else {
            onSuccessRequest(body);
        }
        afterRequest();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (ownerGone() || call.isCanceled()) {
            return;
        }
        onFailureRequest(call, t);
        afterRequest();
    }

    private boolean ownerGone() {
        if (owner instanceof Activity) {
            return ((Activity) owner).isFinishing();
        }
        if (owner instanceof Fragment) {
            return ((Fragment) owner).getActivity() == null;
        }
        return false;
    }

    private Context context() {
        if (owner instanceof Activity) {
            return (Activity) owner;
        }
        if (owner instanceof Fragment && ((Fragment) owner).getActivity() != null) {
            return ((Fragment) owner).getActivity();
        }
        return BesafeApplication.applicationContext;
    }
}
