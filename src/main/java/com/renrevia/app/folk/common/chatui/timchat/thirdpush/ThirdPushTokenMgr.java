/*
 * Keeps the device token from a third-party push vendor and registers it with the IM SDK once the
 * user is logged in. One lazily created instance holds the token, a login flag and a flag that
 * marks successful registration. Callers store the token and login state, then call
 * setPushTokenToTIM. That method checks the flags, picks a certificate ID from the phone brand,
 * test mode and app value, and sends the pair to TIMManager. Its success callback sets the flag,
 * so later calls return early.
 */
package com.renrevia.app.folk.common.chatui.timchat.thirdpush;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tencent.imsdk.log.QLog;
import com.tencent.imsdk.utils.IMFunc;
import com.renrevia.app.folk.common.utils.Utils;

/**
 * 第三方推送注册消息接收设备标识（Push Token）管理类
 */
public class ThirdPushTokenMgr {

    private static final String TAG = "ThirdPushTokenMgr";

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is built
     * lazily and the JVM's class initialization creates it once.
     */
    private static class ThirdPushTokenHolder {
        private static final ThirdPushTokenMgr instance = new ThirdPushTokenMgr();
    }

    public static ThirdPushTokenMgr getInstance() {
        return ThirdPushTokenHolder.instance;
    }

    private String mThirdPushToken;//记录注册第三方推成功以后得到的token

    /**
     * Only the success callback in setPushTokenToTIM sets this to true. While it is true, that
     * method returns at once, so a new token is registered only after this is reset with
     * setmIsTokenSet(false).
     */
    private boolean mIsTokenSet = false; //表示token是否已经设置过

    /**
     * setPushTokenToTIM registers nothing until this is true. A call made before login returns
     * early and must be made again after setIsLogin(true).
     */
    private boolean mIsLogin = false; //表示用户是否已经登录

    public void setIsLogin(boolean isLogin) {
        mIsLogin = isLogin;
    }

    public String getThirdPushToken() {
        return mThirdPushToken;
    }

    public void setThirdPushToken(String thirdPushToken) {
        this.mThirdPushToken = thirdPushToken;
    }

    public boolean ismIsTokenSet() {//TOKEN是否已设置
        return mIsTokenSet;
    }

    public void setmIsTokenSet(boolean mIsTokenSet) {
        this.mIsTokenSet = mIsTokenSet;
    }

    /**
     * 把获取到的第三方推送Token设置给IMSDK
     */
    public void setPushTokenToTIM() {
        // The checks run in order: already registered, then empty token, then not logged in. An
        // empty token also clears the registered flag.
        if (mIsTokenSet) {
            QLog.i(TAG, "setPushTokenToTIM mIsTokenSet true, ignore");
            return;
        }
        // There is only one instance, so this reads the same field as mThirdPushToken.
        final String token = ThirdPushTokenMgr.getInstance().getThirdPushToken();
        if (TextUtils.isEmpty(token)) {
            QLog.i(TAG, "setPushTokenToTIM third token is empty");
            mIsTokenSet = false;
            return;
        }
        if (!mIsLogin) {
            QLog.i(TAG, "setPushTokenToTIM not login, ignore");
            return;
        }
        TIMOfflinePushToken param = null;
        // Together with the brand, these two values choose the first argument of
        // TIMOfflinePushToken.
        boolean mIsTestTIM = Utils.getAppIsTestMode();
        int mIMAppId = Utils.getApp();
        // 按手机品牌、测试环境与应用类型选择推送证书ID
        if (IMFunc.isBrandXiaoMi()) {
            if (mIsTestTIM) {
                if (mIMAppId == 2) {
                    param = new TIMOfflinePushToken(6906L, token);
                }
                if (mIMAppId == 0) {
                    param = new TIMOfflinePushToken(6466L, token);
                }
                if (mIMAppId == 4) {
                    param = new TIMOfflinePushToken(8389L, token);
                }
            } else {
                if (mIMAppId == 2) {
                    param = new TIMOfflinePushToken(6370L, token);
                } else if (mIMAppId == 3) {
                    param = new TIMOfflinePushToken(6787L, token);
                } else if (mIMAppId == 0) {
                    param = new TIMOfflinePushToken(6787L, token);
                } else if (mIMAppId == 4) {
                    param = new TIMOfflinePushToken(8539L, token);
                }
            }
        } else if (IMFunc.isBrandHuawei()) {
            if (mIsTestTIM) {
                if (mIMAppId == 2) {
                    param = new TIMOfflinePushToken(6907L, token);
                }
                if (mIMAppId == 0) {
                    param = new TIMOfflinePushToken(6467L, token);
                }
                if (mIMAppId == 4) {
                    param = new TIMOfflinePushToken(8390L, token);
                }
            } else {
                if (mIMAppId == 2) {
                    param = new TIMOfflinePushToken(6164L, token);
                } else if (mIMAppId == 3) {
                    param = new TIMOfflinePushToken(6786L, token);
                } else if (mIMAppId == 0) {
                    param = new TIMOfflinePushToken(6786L, token);
                } else if (mIMAppId == 4) {
                    param = new TIMOfflinePushToken(8541L, token);
                }
            }
        } else if (IMFunc.isBrandMeizu()) {
            // Meizu uses a single ID whatever the test mode or app value.
            param = new TIMOfflinePushToken(5558L, token);
        } else if (IMFunc.isBrandOppo()) {
            if (mIsTestTIM) {
                if (mIMAppId == 2) {
                    param = new TIMOfflinePushToken(6748L, token);
                }
                if (mIMAppId == 0) {
                    param = new TIMOfflinePushToken(6908L, token);
                }
                if (mIMAppId == 4) {
                    param = new TIMOfflinePushToken(8388L, token);
                }
            } else {
                if (mIMAppId == 2) {
                    param = new TIMOfflinePushToken(6441L, token);
                } else if (mIMAppId == 3) {
                    param = new TIMOfflinePushToken(6788L, token);
                } else if (mIMAppId == 0) {
                    param = new TIMOfflinePushToken(6788L, token);
                } else if (mIMAppId == 4) {
                    param = new TIMOfflinePushToken(8540L, token);
                }
            }
        } else if (IMFunc.isBrandVivo()) {
            if (mIsTestTIM) {
                if (mIMAppId == 2) {
                    param = new TIMOfflinePushToken(6978L, token);
                }
                if (mIMAppId == 0) {
                    param = new TIMOfflinePushToken(6976L, token);
                }
            } else {
                if (mIMAppId == 2) {
                    param = new TIMOfflinePushToken(6977L, token);
                } else if (mIMAppId == 3) {
                    param = new TIMOfflinePushToken(6975L, token);
                } else if (mIMAppId == 0) {
                    param = new TIMOfflinePushToken(6975L, token);
                }
            }
        } else {
            // For any other brand the IM SDK is not called and mIsTokenSet stays false.
            return;
        }
        // Registration finishes asynchronously. The token is final so the callback can log it. On
        // error the flag stays false, so the next call tries to register again.
        TIMManager.getInstance().setOfflinePushToken(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "setOfflinePushToken err code = " + code);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "setOfflinePushToken success,token = " + token);
                // This is the only place the flag becomes true, and it blocks further
                // registrations.
                mIsTokenSet = true;
            }
        });
    }

}
