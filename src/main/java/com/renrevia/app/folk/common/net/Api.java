package com.renrevia.app.folk.common.net;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one UserBiz. The server address is the setting {@link #BASE_URL_PROPERTY}, read at
 * the first call; without it the app talks to {@link Mate#API_URL}. Replies reach the callbacks on
 * the main thread.
 */
public class Api {

    public static final String BASE_URL_PROPERTY = "folk.api.url";

    private static UserBiz userBiz;

    public static synchronized UserBiz userBiz() {
        if (userBiz == null) {
            userBiz = new Retrofit.Builder()
                    .baseUrl(System.getProperty(BASE_URL_PROPERTY, Mate.API_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new MainThread())
                    .build()
                    .create(UserBiz.class);
        }
        return userBiz;
    }

    /** Where files are uploaded: the server of the setting when there is one, else Mate's. */
    public static String uploadUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY);
        return base == null ? Mate.FILE_UP_LOAD : base + "util/upload";
    }

    private static class MainThread implements java.util.concurrent.Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
