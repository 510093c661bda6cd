// Stand-in for the Getui (个推) SDK's com.igexin.sdk.GTIntentService: the callbacks the app overrides.
// Intents started by the stand-in PushManager (client id) or by a test (pass-through data) are
// dispatched to them.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Maps a started intent's action extra to a callback: 10002 gives onReceiveClientId the clientid
 * extra, and 10001 wraps the extras in a GTTransmitMessage; anything else is ignored.
 */
public abstract class GTIntentService extends Service {

    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_CLIENT_ID = "clientid";
    /** 透传消息 */
    public static final int ACTION_MESSAGE_DATA = 10001;
    /** 获取到clientid */
    public static final int ACTION_CLIENT_ID = 10002;

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int action = intent.getIntExtra(EXTRA_ACTION, 0);
            if (action == ACTION_CLIENT_ID) {
                onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
            } else if (action == ACTION_MESSAGE_DATA) {
                onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra("appid"),
                        intent.getStringExtra("taskid"), intent.getStringExtra("messageid"),
                        intent.getByteArrayExtra("payload"), getPackageName(), intent.getStringExtra(EXTRA_CLIENT_ID)));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
