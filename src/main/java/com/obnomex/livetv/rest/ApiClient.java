package com.obnomex.livetv.rest;

import android.os.Handler;
import android.os.Looper;

import com.obnomex.livetv.util.AppUtils;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Builds the client for the server that AppUtils.APP_IP names at the time of the call. The
     * callbacks run on the main thread, since they update the screen.
     */
    public static Retrofit getClient() {
        // Bound to the main looper, so callbacks reach the main thread whichever thread builds the
        // client.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // A new client on every call, so a changed APP_IP takes effect on the next request.
        return new Retrofit.Builder()
                .baseUrl("http://" + AppUtils.APP_IP + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }
}
