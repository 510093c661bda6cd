/*
 * Turns push payloads and chat session lists into system notifications. handleMessage parses a
 * JSON payload and takes one of two paths. For type 601 it asks the IM client to sync messages;
 * for any other type it passes the payload to showPushNotification, which picks a target screen by
 * pushType, puts it above MainActivity in one PendingIntent and posts it under an id equal to the
 * type. showChatNotification sums up unread chat counts in one notification with a fixed id. The
 * instance keeps the last manager, intent and notification id in fields that later calls
 * overwrite, and cancelNotifications clears what was posted.
 */
package com.galbevan.operator.push.navigation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.galbevan.im.bean.MessageType;
import com.galbevan.im.bean.VelvoVanChatSession;
import com.galbevan.im.bean.VelvoVanMessage;
import com.galbevan.operator.MainActivity;
import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.im.net.ChatSessionManager;
import com.galbevan.operator.mine.cleanservice.activity.CleanServiceOrderDetailActivity;
import com.galbevan.operator.order.activity.OrderDetailActivity;
import com.galbevan.operator.order.activity.VerifyGuestPhotoActivity;
import com.velvovan.common.web.WebViewActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDataHandler {

    /**
     * These fields are shared by every call of showPushNotification, and each call overwrites
     * them.
     */
    ComponentName componentName;
    Intent intent;
    PendingIntent pendingIntent;
    NotificationManager notificationManager;
    /**
     * This is set only once a chat notification has been posted, so cancelNotifications checks it
     * for null.
     */
    NotificationManager chatNotificationManager;
    /**
     * It starts at 1 and is replaced by the pushType on each push notification;
     * showChatNotification also uses its current value as its PendingIntent request code.
     */
    private int notificationId = 1;
    private static final String CHANNEL_ID = "push";

    public void handleMessage(Context context, String payload) {
        try {
            // Payloads are dropped while the application holds no user info.
            if (YJApplication.getInstance2().getUserInfo() == null)
                return;
            JSONObject jsonObject = new JSONObject(payload);
            if (jsonObject != null) {
                // optInt yields 0 when the key is missing or not a number, so such a payload
                // reaches the default case of showPushNotification.
                int pushType = jsonObject.optInt("pushType");
                Log.i("info======pushType", "" + pushType);
                if (pushType == 601) {
                    if (YJApplication.getInstance2().getImNetClient() != null) {
                        YJApplication.getInstance2().getImNetClient().syncMessages();
                    }
                } else {
                    showPushNotification(context, jsonObject);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showPushNotification(Context context, JSONObject jsonObject) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int pushType = jsonObject.optInt("pushType");
        long pushId = jsonObject.optLong("pushid");
        // Because the type is the id, a new push of the same type replaces the earlier one on
        // screen while different types stack: two 401 pushes leave one notification, but a 401 and
        // a 402 leave two.
        notificationId = pushType;

        // Each case picks the target screen and its extras, and every case except the default also
        // passes pushId.
        switch (pushType) {
            case 201:
                componentName = new ComponentName(YJApplication.getAppContext().getPackageName(), MainActivity.class.getName());
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("pushId", pushId);
                break;

            case 401:
                componentName = new ComponentName(YJApplication.getAppContext().getPackageName(), OrderDetailActivity.class.getName());
                intent = new Intent(context, OrderDetailActivity.class);
                // A missing oId gives an orderId of 0.
                long orderId = jsonObject.optLong("oId");
                intent.putExtra("orderId", orderId);
                intent.putExtra("pushId", pushId);
                break;

            case 402:
                componentName = new ComponentName(YJApplication.getAppContext().getPackageName(), MainActivity.class.getName());
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("pushId", pushId);
                intent.putExtra("type", 402);
                break;

            case 403:
                componentName = new ComponentName(YJApplication.getAppContext().getPackageName(),
                        VerifyGuestPhotoActivity.class.getName());
                intent = new Intent(context, VerifyGuestPhotoActivity.class);
                intent.putExtra("pushId", pushId);
                intent.putExtra("orderId", jsonObject.optLong("orderId"));
                break;

            case 701:
                // setComponent further down replaces the class given to the Intent constructor, so
                // this push opens WebViewActivity with the url extra.
                componentName = new ComponentName(YJApplication.getAppContext().getPackageName(), WebViewActivity.class.getName());
                intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("url", jsonObject.optString("url"));
                intent.putExtra("pushId", pushId);
                break;

            case 801:
                componentName = new ComponentName(YJApplication.getAppContext().getPackageName(), CleanServiceOrderDetailActivity.class.getName());
                intent = new Intent(context, CleanServiceOrderDetailActivity.class);
                intent.putExtra("pushId", pushId);
                intent.putExtra("cleanId", jsonObject.optLong("cleanId"));
                break;

            // Unknown types, including 0 for a missing pushType, open MainActivity with no extras
            // taken from the payload.
            default:
                componentName = new ComponentName(YJApplication.getAppContext().getPackageName(), MainActivity.class.getName());
                intent = new Intent(context, MainActivity.class);

        }
        // Every target gets pushType 1000 as an extra, whatever the payload's own type was.
        intent.putExtra("pushType", 1000);
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The two-intent array puts MainActivity beneath the target, so backing out of the target
        // lands on the main screen. The request code is the push type, and FLAG_UPDATE_CURRENT
        // replaces the extras of an existing PendingIntent with that code, so the newest push of a
        // type decides where its notification leads.
        pendingIntent = PendingIntent.getActivities(context, notificationId, new Intent[]{new Intent(context, MainActivity.class), intent}, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        String content = jsonObject.optString("msg");
        // The channel has to exist before notify on Android 8.0 and later.
        createChannel(context);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setLargeIcon(bitmap).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("示例公寓").setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setOngoing(false).setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND);
        // The pattern alternates off and on durations in milliseconds. With shaking enabled the
        // phone vibrates once for 1000 ms; otherwise every segment is 0, so there is no vibration.
        if (YJApplication.getInstance2().getSettingMessage().isShakeEnabled()) {
            notificationBuilder.setVibrate(new long[]{0,
                    1000, 0, 0});
        } else {
            notificationBuilder.setVibrate(new long[]{0,
                    0, 0, 0});
        }

        notificationManager.notify(notificationId, notificationBuilder.build());


    }

    /**
     * Shows one summary notification for unread chat messages, taking its text from the newest
     * message of the chosen session.
     */
    public void showChatNotification(Context context, List<VelvoVanChatSession> chatSessionList) {
        // Returns early when there is no user info or when the list is null or empty.
        if (YJApplication.getInstance2().getUserInfo() == null || chatSessionList == null || (chatSessionList != null&& chatSessionList.size() == 0)) {
            return;
        }
        ChatSessionManager chatSessionManager = YJApplication.getInstance2().getImNetClient();
        int unreadCount = chatSessionManager.getUnreadMessageCount();
        int unreadSession = chatSessionManager.getUnreadSessionCount();
        // Nothing is shown unless the IM client reports at least one unread message and at least
        // one unread session.
        if (unreadCount == 0 || unreadSession == 0) {
            return;
        }
        // latest session that still has unread messages, else the last one
        VelvoVanChatSession chatSession = chatSessionList.get(chatSessionList.size() - 1);
        // The scan runs from the end and skips null entries, so among several unread sessions the
        // one nearest the end wins.
        for (int i = chatSessionList.size() - 1; i >= 0; i--) {
            if (chatSessionList.get(i) != null && chatSessionList.get(i).getUnreadCount() > 0) {
                chatSession = chatSessionList.get(i);
                break;
            }
        }
        // A session with talk id 0 or without messages produces no notification.
        if (chatSession != null && chatSession.getTalkId() == 0
                || chatSession.getListMessage() == null
                || (chatSession.getListMessage() != null && chatSession.getListMessage().size() == 0)) {
            return;
        }
        chatNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The last element of the message list is taken as the newest message.
        VelvoVanMessage velvovanMessage = chatSession.getListMessage().get(chatSession.getListMessage().size() - 1);
        long msgId = velvovanMessage.getMessageId();
        String title = chatSession.getTenantName();
        String contentTmp = velvovanMessage.getContent();
        String content;
        // Recommend and current-room messages get fixed texts instead of their content.
        if (MessageType.text.value() == velvovanMessage.getType()) {
            content = velvovanMessage.getContent();
        } else if (MessageType.recommendRoom.value() == velvovanMessage.getType()) {
            content = "推荐房源";
        } else if (MessageType.currentRoom.value() == velvovanMessage.getType()) {
            content = "房客咨询当前房源";
        } else {
            content = contentTmp;
        }

        // Tapping opens MainActivity with the message id, stacked above another MainActivity in
        // the same way as push notifications.
        ComponentName componentName = new ComponentName(YJApplication.getAppContext().getPackageName(), MainActivity.class.getName());
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("msgId", msgId);
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the notificationId field, which holds the type of the last push
        // shown, or 1 if none was shown. FLAG_UPDATE_CURRENT updates a PendingIntent that already
        // uses that code.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, notificationId,
                new Intent[]{new Intent(context, MainActivity.class), intent},
                PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        String pushTitle = "示例公寓";
        String pushText = content;
        // With 1 session and 1 message, the title becomes the tenant name plus "发来1条消息" and the
        // text is the message. With 1 session and 3 messages, the title is the tenant name and the
        // text is "发来3条消息". With 2 sessions and 5 messages, the fixed title stays and the text
        // reads "2个用户发来5条消息".
        if (1 == unreadSession) {
            if (1 == unreadCount) {
                pushTitle = title + "发来" + unreadCount + "条消息";
            } else {
                pushText = "发来" + unreadCount + "条消息";
                pushTitle = title;
            }
        } else {
            pushText = unreadSession + "个用户发来" + unreadCount + "条消息";
        }
        createChannel(context);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setLargeIcon(bitmap).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(pushTitle).setContentText(pushText)
                .setWhen(System.currentTimeMillis())
                .setOngoing(false).setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND);
        if (YJApplication.getInstance2().getSettingMessage().isShakeEnabled()) {
            notificationBuilder.setVibrate(new long[]{0,
                    1000, 0, 0});
        } else {
            notificationBuilder.setVibrate(new long[]{0,
                    0, 0, 0});
        }
        // The fixed id means each call replaces the previous chat notification, and it is distinct
        // from the push types handled above.
        chatNotificationManager.notify(1000001, notificationBuilder.build());
    }

    /**
     * Android 8.0+ 通知必须属于一个通知渠道
     */
    private void createChannel(Context context) {
        // Below Android 8.0 there are no channels, and NotificationCompat ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists keeps its importance and the user's settings,
            // so calling this before every notification does not reset them.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /**
     * Cancels all of this app's notifications. The manager is fetched again here so the call works
     * even if no push has been shown yet.
     */
    public void cancelNotifications() {
        notificationManager = (NotificationManager) YJApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        // This is non-null only after a chat notification has been shown.
        if (chatNotificationManager != null) {
            chatNotificationManager.cancelAll();
        }
    }

}
