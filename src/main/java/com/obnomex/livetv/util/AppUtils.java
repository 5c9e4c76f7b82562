package com.obnomex.livetv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;

public class AppUtils {
    /**
     * The list screen that made its view last.
     */
    public static Fragment fragment;

    /**
     * While false, image paths from the server have their host APP_REPLACE rewritten to APP_IP.
     */
    public static final boolean IS_LIVE = false;

    /**
     * The host that the server's image paths name.
     */
    public static final String APP_REPLACE = "livetv.server";

    /**
     * Host and port of the API server: by default this machine's loopback and the stub server's
     * port.
     */
    public static String APP_IP = "127.0.0.1:8085";

    /**
     * True only for a network connected now; says nothing about whether APP_IP answers.
     */
    public static boolean isNetworkAvailable(Context context) {
        // Needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
