/*
 * Handles callbacks from the Huawei HMS push SDK. When a notification is opened or one of its
 * buttons is clicked, the notification is cancelled and its JSON payload is unpacked and forwarded
 * through PushIntentSender. Pass-through messages are only logged. A new token is stored and bound
 * through PushDeviceApi. onEvent sets the huawei_push_type flag and onToken writes "huawei" under
 * pushType in SpUtils, so other code reading those preferences sees this channel as the one in
 * use.
 */
package com.galbevan.pushlib.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.galbevan.pushlib.bean.PushDeviceApi;
import com.galbevan.pushlib.stub.PushStub;
import com.galbevan.pushlib.util.PushIntentSender;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为push推送接收器
 */

public class HwPushReceiver extends PushReceiver {


    /**
     * 接收通知栏消息，点击时取消通知并分发消息内容
     */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        // Only these two notification events are handled here, but every event, handled or not,
        // still reaches the superclass call at the end.
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            SpUtils.putBoolean(VelvovanApplication.getAppContext(),"huawei_push_type",true);
            System.out.println("================");
            // A value of 0 is what getInt returns when the extra is absent, so in that case
            // nothing is cancelled.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }

            Log.i("push-notify", "receive extented notification message: " + extras.getString("pushMsg"));
            String jsonExt = extras.getString("pushMsg");
            if (!TextUtils.isEmpty(jsonExt)) {
                try {
                    // pushMsg must be a JSON array whose first element is a JSON object string.
                    // For example, ["{\"pushType\":601}"] yields an object with pushType 601. Any
                    // parse failure is printed and nothing is forwarded.
                    JSONArray jsonArray = new JSONArray(jsonExt);
                    Log.i("push-notify_1", jsonArray.toString());
                    String push_str = jsonArray.getString(0);
                    Log.i("push-str", push_str);
                    JSONObject jsonObject = new JSONObject(push_str);
                    jsonObject.optLong("pushid");
                    int notifycationType = jsonObject.optInt("pushType");
                    // optInt gives 0 when pushType is missing. Type 601 also posts a PushStub on
                    // the default EventBus, and the payload is forwarded below whatever its type.
                    if (notifycationType == 601) {
                        EventBus.getDefault().post(new PushStub());
                    }
                    Log.i("push-notify_2", jsonObject.toString());
                    // The parsed object is wrapped as {"data": {...}} before it is handed to
                    // sendNotify.
                    PushIntentSender.sendNotify(context, new JSONObject().put("data", jsonObject).toString());
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

        } else {
            Log.i("push-notify", "---------------");
        }
        super.onEvent(context, event, extras);
    }

    /**
     * 接收透传消息，入参byte[] msg 为推送携带的消息体
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        try {
            // Decoding the bytes as UTF-8 is only for logging; any exception is printed and
            // swallowed.
            String content = "Receive a Push pass-by message： " + new String(msg, "UTF-8");
            Log.d("[PushLog]", content);
            Log.i("push-data", new String(msg, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false after logging, without acting on the message.
        return false;
    }

    /**
     * 获取到华为token后保存并绑定设备
     *
     * @param token   获取到的华为token
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // belongId is read only so that it can be logged alongside the token.
        String belongId = extras.getString("belongId");
        String content = "get token and belongId successful, token = " + token + ",belongId = " + belongId;
        Log.e("[PushLog]", content);

        // The token is kept on the application instance and then bound to the device through
        // PushDeviceApi.
        VelvovanApplication.getInstance().loginToken = token;
        SpUtils.putString(VelvovanApplication.getAppContext(),"pushType","huawei");
        PushDeviceApi.getInstance().bindDevice(token);
    }

    /**
     * 打印当前Push的连接状态（是否已连接）
     */
    @Override
    public void onPushState(Context context, boolean pushState) {
        // The connection state is only logged; nothing else depends on it here.
        try {
            String content = "The current push status： " + (pushState ? "Connected" : "Disconnected");
            Log.d("[PushLog]", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
