/*
 * Picks and starts one push channel for the device. registerPush reads the major Android version,
 * and from 6 upward asks RomChecker whether the ROM is EMUI or MIUI, to choose Huawei HMS or
 * Xiaomi push; every other case uses Getui. The Huawei path is asynchronous: registerHuawei stores
 * a client in a static field and connects, then this singleton's connection callbacks request a
 * token, which arrives in a result callback. The Getui path hands its service classes to the Getui
 * SDK, which later reports back through GtIntentService.
 */
package com.galbevan.pushlib;

import android.os.Build;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.igexin.sdk.PushManager;
import com.galbevan.pushlib.getui.GtIntentService;
import com.galbevan.pushlib.getui.GtPushService;
import com.galbevan.pushlib.util.RomChecker;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.velvovan.common.VelvovanApplication;

import java.io.File;

/**
 * 推送服务注册
 */
public class PushRegistrar implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {
    /**
     * Service class handed to the Getui SDK when it is initialized.
     */
    private Class pushService = GtPushService.class;
    /**
     * Static so that the connection callbacks and isHuaweiConnected can reach the client built in
     * registerHuawei; it is null until that method runs and is replaced on each call.
     */
    private static HuaweiApiClient client;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes sure this happens once, even across threads.
     */
    private static class SingletonHolder {
        private static final PushRegistrar instance = new PushRegistrar();
    }

    private PushRegistrar() {
    }

    public static final PushRegistrar getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 注册推送
     */
    public void registerPush() {
        // Only the text before the first dot is parsed. "8.1.0" gives 8.0, which goes on to the
        // ROM checks, while "5.1.1" gives 5.0 and goes straight to Getui. If the first part is not
        // a number, Double.valueOf throws NumberFormatException to the caller.
        double sdkVersion = Double.valueOf(Build.VERSION.RELEASE.split("\\.")[0]);
        if (sdkVersion >= 6.0) {//android 6.0
            // EMUI is checked before MIUI, so a build.prop holding keys of both kinds leads to
            // Huawei push.
            if (RomChecker.isEmui()) {//华为
                registerHuawei();
            } else if (RomChecker.isMiui()) {//小米
                registerMiPush();
            } else {//个推
                registerGetui();
            }
        } else {//个推
            registerGetui();
        }
    }

    /**
     * 注册小米推送
     */
    private void registerMiPush() {
        // The Xiaomi SDK registers asynchronously; the logger installed below routes its log
        // output to Logcat under a fixed tag.
        MiPushClient.registerPush(VelvovanApplication.getAppContext(),
                "MIPUSH_APP_ID",
                "MIPUSH_APP_KEY");
        LoggerInterface logger = new LoggerInterface() {

            @Override
            public void log(String content, Throwable t) {
                Log.d("com.example.mipush", content, t);
            }

            @Override
            public void log(String content) {
                Log.d("com.example.mipush", content);
            }
        };
        Logger.setLogger(VelvovanApplication.getAppContext(), logger);
    }

    /**
     * 注册个推推送
     */
    private void registerGetui() {
        //个推初始化
        PushManager.getInstance().initialize(VelvovanApplication.getAppContext(), pushService);
        //注册推送消息接收服务
        PushManager.getInstance().registerPushIntentService(VelvovanApplication.getAppContext(), GtIntentService.class);
        // This only logs whether the Getui native library is present in the app's native library
        // directory; the result does not change registration.
        File file = new File(VelvovanApplication.getAppContext().getApplicationInfo().nativeLibraryDir + File.separator + "libgetuiext2.so");
        Log.e("Getui", "libgetuiext2.so exist = " + file.exists());

    }

    private void registerHuawei() {
        //HMS初始化
        client = new HuaweiApiClient.Builder(VelvovanApplication.getAppContext())
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // connect returns before the connection exists; the SDK later calls onConnected or
        // onConnectionFailed on this instance.
        client.connect();
    }

    @Override
    public void onConnected() {
        // The token is requested only from here, because getToken needs an established connection.
        Log.i("[PushLog]", "onConnected, IsConnected: " + client.isConnected());
        //请求华为推送token
        requestHuaweiToken();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i("[PushLog]", "onConnectionFailed, ErrorCode: " + result.getErrorCode());
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i("[PushLog]", "onConnectionSuspended, cause: " + cause + ", IsConnected: " + client.isConnected());
    }

    private void requestHuaweiToken() {
        // Returns without requesting if registerHuawei never ran or the connection has since
        // dropped.
        if (!isHuaweiConnected()) {
            Log.d("[PushLog]", "get token failed, HMS is disconnect.");
            return;
        }
        PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(client);
        // The token result comes back asynchronously through this callback, not from getToken
        // itself.
        tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
            @Override
            public void onResult(TokenResult result) {
                handleTokenResult(result);
            }
        });
    }

    private void handleTokenResult(TokenResult result) {

    }

    private static boolean isHuaweiConnected() {
        return client != null && client.isConnected();
    }
}
