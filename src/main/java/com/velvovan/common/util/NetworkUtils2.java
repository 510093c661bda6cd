/*
 * Watches connectivity through one application-wide singleton and offers static checks of the
 * current network. start replaces any earlier receiver with a new one, registered on the
 * application context for connectivity broadcasts, that toasts when no active network is
 * connected. stop unregisters that receiver. The static checks query ConnectivityManager directly
 * and share no state with the receiver.
 */
package com.velvovan.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.net.NetworkInfo;

import com.velvovan.common.VelvovanApplication;

public final class NetworkUtils2 {

    private static NetworkUtils2 instance;

    /**
     * The receiver this instance keeps registered; null when it is not listening.
     */
    private BroadcastReceiver receiver;

    /**
     * Created lazily under the class lock, so concurrent first calls get the same instance.
     */
    public static synchronized NetworkUtils2 getInstance() {
        if (instance == null) {
            instance = new NetworkUtils2();
        }
        return instance;
    }

    /**
     * 开始监听网络变化, 断网时(showTip为真)提示tip, tip为空时用默认提示
     */
    public void start(final String tip, final boolean showTip) {
        // Unregisters the previous receiver first, so repeated start calls never leave two
        // receivers toasting at once.
        stop();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = conn == null ? null : conn.getActiveNetworkInfo();
                if (showTip && (info == null || !info.isConnected())) {
                    ToastUtils.showToast(context, TextUtils.isEmpty(tip) ? "网络连接失败，请检查网络" : tip);
                }
            }
        };
        // Registered on the application context, so it is not tied to any Activity and stays
        // active until stop.
        VelvovanApplication.getAppContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 停止监听网络变化
     */
    public void stop() {
        if (receiver != null) {
            try {
                VelvovanApplication.getAppContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // 注册它的 Application 已不在(如测试中重建了 Application)，无需注销
            }
            // Cleared so that a second stop does nothing.
            receiver = null;
        }
    }

    /**
     * 判定手机网络是否打开
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager conn = (ConnectivityManager) VelvovanApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = null;
        boolean network = false;
        if (conn != null) {
            // Only the mobile data network is checked, so with Wi-Fi alone this returns false;
            // CONNECTING also counts as connected.
            gprs = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (gprs != null
                    && (gprs.getState() == NetworkInfo.State.CONNECTED || gprs
                    .getState() == NetworkInfo.State.CONNECTING)) {
                network = true;
            }
        }
        return network;

    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = conn.getActiveNetworkInfo();
        // Also returns false when the background data setting is off.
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
