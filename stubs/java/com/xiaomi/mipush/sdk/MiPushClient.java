// Stand-in for the Xiaomi MiPush SDK's com.xiaomi.mipush.sdk.MiPushClient: registerPush derives a
// regId from the device and hands it back the way the SDK does, as a RECEIVE_MESSAGE broadcast to
// the app's package, which reaches the PushMessageReceiver that the manifest declares for that action.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.security.MessageDigest;

public class MiPushClient {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appID, String appToken) {
        String regId = regId(context, appID);
        Logger.log("register push, appId = " + appID + ", regId = " + regId);
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", COMMAND_REGISTER);
        intent.putExtra("resultCode", ErrorCode.SUCCESS);
        intent.putExtra("regId", regId);
        context.sendBroadcast(intent);
    }

    private static String regId(Context context, String appID) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(("mipush:" + appID + ":" + androidId + ":" + context.getPackageName()).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 24; i++) {
                sb.append(String.format("%02x", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf((appID + androidId + context.getPackageName()).hashCode());
        }
    }
}
