/*
 * Starts the app's own push service by explicit class name within the same package. It passes the
 * text under the "data" extra, with a DATA or NOTIFY action telling the service how to treat it.
 * GtIntentService uses sendData for each received payload.
 */
package com.galbevan.pushlib.util;

import android.content.Context;
import android.content.Intent;

public class PushIntentSender {

    public static void sendData(Context context, String data) {
        Intent startIntent = new Intent();
        startIntent.setClassName(context.getPackageName(),
                "com.galbevan.operator.push.MyPushIntentService");
        startIntent.setAction("com.galbevan.operator.push.MyPushIntentService.action.DATA");
        startIntent.putExtra("data", data);
        // The target is set by package and class name, so this works only if that service is
        // declared in the app's manifest.
        context.startService(startIntent);
    }

    public static void sendNotify(Context context, String data) {
        Intent startIntent = new Intent();
        startIntent.setClassName(context.getPackageName(),
                "com.galbevan.operator.push.MyPushIntentService");
        startIntent.setAction("com.galbevan.operator.push.MyPushIntentService.action.NOTIFY");
        startIntent.putExtra("data", data);
        context.startService(startIntent);
    }
}
