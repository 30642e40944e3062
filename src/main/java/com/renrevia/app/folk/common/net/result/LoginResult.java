/*
 * Typed server reply: common status and msg, LoginBean as data.
 */
package com.renrevia.app.folk.common.net.result;

import com.renrevia.app.folk.common.bean.LoginBean;

public class LoginResult extends BaseResult<LoginBean> {
}
