// Stand-in for the Xiaomi MiPush SDK's com.xiaomi.mipush.sdk.PushMessageReceiver: a BroadcastReceiver that
// turns the RECEIVE_MESSAGE broadcasts (the register result sent by the stand-in MiPushClient, or a
// message sent by a test) into the callbacks the app overrides.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra("command");
        if (command != null) {
            onReceiveRegisterResult(context, new MiPushCommandMessage(command, intent.getLongExtra("resultCode", ErrorCode.SUCCESS),
                    Collections.singletonList(intent.getStringExtra("regId"))));
        } else if (intent.getBooleanExtra("clicked", false)) {
            onNotificationMessageClicked(context, new MiPushMessage(intent.getStringExtra("content")));
        } else {
            onReceivePassThroughMessage(context, new MiPushMessage(intent.getStringExtra("content")));
        }
    }

    public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);

    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);
}
