/*
 * Receives Getui SDK callbacks for the app. Each transmitted message is acknowledged to Getui, and
 * its payload is forwarded as text to the app's push service through PushIntentSender. When a
 * client id arrives, it becomes the app's loginToken, the channel is recorded as "getui", and the
 * device is bound once per process through PushDeviceApi. Command results are sorted by action
 * code into set-tag and feedback handlers, which only log.
 */
package com.galbevan.pushlib.getui;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.galbevan.pushlib.bean.PushDeviceApi;
import com.galbevan.pushlib.util.PushIntentSender;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.SpUtils;

public class GtIntentService extends GTIntentService {
    /**
     * Static, so it counts client ids for the whole process and starts again from 0 when the
     * process restarts. Only the first id triggers bindDevice; later ids still update loginToken
     * and pushType.
     */
    private static int receiveCount = 0;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        LogUtils.debug("GetuiSdkDemo", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        LogUtils.debug("GetuiSdkDemo", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);

        if (payload == null) {
            LogUtils.error("GetuiSdkDemo", "receiver payload = null");
        } else {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            LogUtils.debug("GetuiSdkDemo", "receiver payload = " + data);
            PushIntentSender.sendData(context, data);

        }

        Log.d("GetuiSdkDemo", "----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GetuiSdkDemo", "onReceiveClientId -> " + "clientid = " + clientid);
        // Set before bindDevice, whose success handler saves loginToken as the stored "token".
        VelvovanApplication.getInstance().loginToken = clientid;
        SpUtils.putString(VelvovanApplication.getAppContext(), "pushType", "getui");
        //绑定设备id
        if (receiveCount < 1) {
            PushDeviceApi.getInstance().bindDevice(clientid);
        }
        receiveCount++;
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d("GetuiSdkDemo", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d("GetuiSdkDemo", "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // Each cast assumes the SDK delivers that message subclass for that action; any other
        // action is only logged above.
        if (action == 10009) {
            //设置标签回执结果
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            //第三方回执数据
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        // Integer.valueOf throws if code is null or not numeric. Codes not listed, such as 20007,
        // fall to default and keep the initial text.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }

        Log.d("GetuiSdkDemo", "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d("GetuiSdkDemo", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }
}
