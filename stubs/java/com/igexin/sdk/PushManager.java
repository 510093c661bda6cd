// Stand-in for the Getui (个推) SDK's com.igexin.sdk.PushManager: only the members the app calls.
// Once the push service is initialized and the intent service registered, the client id (derived
// from the device, as the SDK does) is handed to the intent service's onReceiveClientId.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.security.MessageDigest;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private Class pushService;
    private Class intentService;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class userServiceClass) {
        pushService = userServiceClass;
        deliverClientId(context);
    }

    public void registerPushIntentService(Context context, Class userIntentServiceClass) {
        intentService = userIntentServiceClass;
        deliverClientId(context);
    }

    /**
     * 第三方回执: actionid 须在 90001~90999 之间
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return pushService != null && taskid != null && messageid != null && actionid >= 90001 && actionid <= 90999;
    }

    private void deliverClientId(Context context) {
        if (pushService == null || intentService == null) {
            return;
        }
        Intent intent = new Intent(context, intentService);
        intent.putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId(context));
        context.startService(intent);
    }

    private static String clientId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(("getui:" + androidId + ":" + context.getPackageName()).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf((androidId + context.getPackageName()).hashCode());
        }
    }
}
