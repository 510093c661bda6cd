package com.velvovan.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvovan.common.VelvovanApplication;

public final class NetworkUtils2 {

    /**
     * 判定手机网络是否打开
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager conn = (ConnectivityManager) VelvovanApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = null;
        boolean network = false;
        if (conn != null) {
            gprs = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (gprs != null
                    && (gprs.getState() == NetworkInfo.State.CONNECTED || gprs
                    .getState() == NetworkInfo.State.CONNECTING)) {
                network = true;
            }
        }
        return network;

    }

    /**
     * Returns false when there is no active network, when background data is off, or when the
     * active network isn't Wi-Fi.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = conn.getActiveNetworkInfo();
        if (mWifi == null || !conn.getBackgroundDataSetting()) {
            return false;
        }
        int netType = mWifi.getType();
        if (netType == ConnectivityManager.TYPE_WIFI) {
            return mWifi.isConnected();
        } else {
            return false;
        }
    }
}
