/*
 * Carries the sign-in account and password as JSON for UserBiz.login, with no sessionId.
 */
package com.renrevia.app.folk.common.net.param;

public class LoginParam {

    public String account;
    public String password;

    public LoginParam(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
