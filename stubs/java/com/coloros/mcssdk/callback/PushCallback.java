/*
 * Stand-in for OPPO push (com.coloros.mcssdk): hears the push host's answers (see PushManager).
 */
package com.coloros.mcssdk.callback;

public interface PushCallback {

    /** responseCode 0: registerID is this device's push token. */
    void onRegister(int responseCode, String registerID);
}
