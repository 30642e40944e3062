package com.renrevia.app.folk.common.net;

import com.renrevia.app.folk.common.net.param.LoginParam;
import com.renrevia.app.folk.common.net.result.LoginResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The server's calls: each posts its param as JSON to the path of the call's name.
 */
public interface UserBiz {

    @POST("login")
    Call<LoginResult> login(@Body LoginParam param);
}
