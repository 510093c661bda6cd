/*
 * Receives callbacks from the MiPush SDK and forwards them. Pass-through payloads go to
 * PushIntentSender.sendData and clicked notification payloads go to sendNotify. A successful
 * registration gives a regId. The receiver stores it on the application singleton, saves "xiaomi"
 * as the pushType preference, and then sends the regId to the server through
 * PushDeviceApi.bindDevice.
 */
package com.galbevan.pushlib.xiaomi;

import android.content.Context;
import android.util.Log;

import com.galbevan.pushlib.bean.PushDeviceApi;
import com.galbevan.pushlib.util.PushIntentSender;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.util.SpUtils;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米push推送接收器
 */

public class MiPushReceiver extends PushMessageReceiver {

    /**
     * 接收透传消息，分发消息内容
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PushIntentSender.sendData(context, message.getContent());
    }

    /**
     * 点击通知栏消息，分发消息内容
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        PushIntentSender.sendNotify(context, message.getContent());
    }

    /**
     * 获取到小米regId后保存并绑定设备
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Returns early unless this is a register command that succeeded and carries at least one
        // argument, so the get(0) below cannot fail on an empty or null list.
        if (!MiPushClient.COMMAND_REGISTER.equals(message.getCommand())
                || message.getResultCode() != ErrorCode.SUCCESS
                || message.getCommandArguments() == null
                || message.getCommandArguments().isEmpty()) {
            return;
        }
        String regId = message.getCommandArguments().get(0);
        Log.e("[PushLog]", "get regId successful, regId = " + regId);

        // The token and the push type are recorded before bindDevice is called, so both are in
        // place whatever the bind call does.
        VelvovanApplication.getInstance().loginToken = regId;
        SpUtils.putString(VelvovanApplication.getAppContext(),"pushType","xiaomi");
        PushDeviceApi.getInstance().bindDevice(regId);
    }
}
