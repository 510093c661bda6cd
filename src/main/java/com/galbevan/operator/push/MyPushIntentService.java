/*
 * Receives push intents and routes them by action. A notification action is honoured only while
 * the user's push setting is on; it is parsed and shown through PushNotificationHandler. A data
 * action is parsed, announced on the default EventBus and handed to PushDataHandler. Both paths
 * expect a JSON string extra "data" whose own "data" member holds the payload. The lifecycle
 * overrides only log and defer to IntentService.
 */
package com.galbevan.operator.push;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.galbevan.operator.YJApplication;
import com.galbevan.operator.push.navigation.PushDataHandler;
import com.galbevan.operator.push.navigation.PushNotificationHandler;
import com.velvovan.common.eventbus.PushEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPushIntentService extends IntentService {

    public MyPushIntentService(String name) {
        super(name);
    }

    /**
     * The system creates services through a no-argument constructor, and the name passed here
     * labels IntentService's worker thread.
     */
    public MyPushIntentService() {
        super("MyPushIntentService");
    }

    /**
     * Runs on IntentService's worker thread, which handles one intent at a time.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (null != intent) {
            String action = intent.getAction();
            if ("com.galbevan.operator.push.MyPushIntentService.action.NOTIFY".equals(action)) {
                // The setting is read for each intent, so turning it off or on takes effect from
                // the next push.
                if (YJApplication.getInstance2().getSettingMessage().isPushEnabled()) {
                    String data = intent.getStringExtra("data");
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject json = new JSONObject(data);
                            // getJSONObject throws when the inner "data" member is missing or is
                            // not an object, so such payloads land in the catch and no
                            // notification is shown.
                            JSONObject contentJson = json.getJSONObject("data");
                            long pushid = contentJson.optLong("pushid");
                            PushNotificationHandler.handle(contentJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if ("com.galbevan.operator.push.MyPushIntentService.action.DATA".equals(action)) {
                String data = intent.getStringExtra("data");
                try {
                    JSONObject json = new JSONObject(data);
                    JSONObject contentJson = json.getJSONObject("data");
                    Log.i("push_data", contentJson.toString());
                    long pushid = contentJson.optLong("pushid");
                    // optLong yields 0 when "pushid" is absent, so subscribers can receive id 0;
                    // the event is posted before PushDataHandler sees the payload.
                    EventBus.getDefault().post(new PushEvent(1, pushid));
                    new PushDataHandler().handleMessage(YJApplication.getInstance2().getApplicationContext(), contentJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("MyPushIntentService", "onBind: ");
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("MyPushIntentService", "onCreate: ");
    }

    @Override
    public void onDestroy() {
        Log.d("MyPushIntentService", "onDestroy: ");
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.d("MyPushIntentService", "onStart: ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("MyPushIntentService", "onStartCommand: ");
        return super.onStartCommand(intent, flags, startId);
    }
}
