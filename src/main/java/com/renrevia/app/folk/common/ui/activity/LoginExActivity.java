/*
 * Reads an account and a password from two fields, checks that neither is empty, and sends them
 * through userBiz.login. On status 1 it stores the returned user and the push alias, tells the
 * push token manager the user is signed in, opens the main screen and finishes itself. The account
 * field is pre-filled from saved preferences when the views are bound. The loading indicator shown
 * before the request is closed in afterRequest.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.widget.EditText;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.user.UserManager;
import com.renrevia.app.folk.common.chatui.timchat.thirdpush.ThirdPushTokenMgr;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.LoginParam;
import com.renrevia.app.folk.common.net.result.LoginResult;
import com.renrevia.app.folk.common.utils.MyToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * Sign-in: takes an account and a password, saves the user that the server returns and opens
 * the main screen.
 */
@EActivity(resName = "activity_login")
public class LoginExActivity extends BaseActivity {

    @ViewById(resName = "et_account")
    EditText mEtAccount;

    @ViewById(resName = "et_password")
    EditText mEtPassword;

    @AfterViews
    void initViews() {
        setTitleText(R.string.login);
        // Pre-fills the account stored in preferences, so a returning user only has to type the
        // password.
        mEtAccount.setText(myPrefs.account().get());
    }

    @Click(resName = "btn_login")
    void login() {
        // The account is trimmed but the password is taken as typed, so spaces around a password
        // are kept and sent.
        final String account = mEtAccount.getText().toString().trim();
        final String password = mEtPassword.getText().toString();
        if (isEmptyText(account)) {
            MyToastUtils.showToast(R.string.please_enter_account);
            return;
        }
        if (isEmptyText(password)) {
            MyToastUtils.showToast(R.string.please_enter_password);
            return;
        }
        showLoading("");
        Call<LoginResult> call = userBiz.login(new LoginParam(account, password));
        addTask(call);
        call.enqueue(new MyCallback<LoginResult>(this, call) {
            @Override
            public void onSuccessRequest(LoginResult result) {
                // Any status other than 1 is a rejection: the server's message is shown and the
                // user stays on this screen with the fields intact.
                if (result.getStatus() != 1) {
                    MyToastUtils.showToast(result.getMsg());
                    return;
                }
                // Saves the server's user data together with the account and password exactly as
                // they were entered here.
                UserManager.saveUser(myPrefs, result.getData(), account, password);
                UserManager.saveAlias(LoginExActivity.this, result);
                // The push manager is first marked as logged in and then asked to hand its token
                // to TIM.
                ThirdPushTokenMgr.getInstance().setIsLogin(true);
                ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                // Starts the main screen and finishes this one, so Back from the main screen does
                // not return to sign-in.
                MyMainActivity_.intent(LoginExActivity.this).start();
                finish();
            }

            @Override
            public void afterRequest() {
                closeLoading();
            }

            @Override
            public void onFailureRequest(Call<LoginResult> call, Throwable t) {
                // A network failure shows only a generic toast; the typed values stay in the
                // fields for a retry.
                MyToastUtils.showToast(R.string.error_network);
            }
        });
    }
}
