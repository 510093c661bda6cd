/*
 * Opens the screen for a tapped push payload by starting two activities at once: MainActivity at
 * the bottom and the screen chosen by pushType on top. Each handled type adds pushType 1000 and
 * the payload's pushId to the target, plus any id or url it needs, and missing ids default to 0.
 * Types 201, 402 and 601 open MainActivity and then post a PushTabEvent with a tab index over
 * EventBus.
 */
package com.galbevan.operator.push.navigation;

import android.content.Intent;

import com.galbevan.operator.MainActivity;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.mine.cleanservice.activity.CleanServiceOrderDetailActivity;
import com.galbevan.operator.order.activity.OrderDetailActivity;
import com.galbevan.operator.order.activity.VerifyGuestPhotoActivity;
import com.velvovan.common.eventbus.PushTabEvent;
import com.velvovan.common.web.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PushNotificationHandler {

    /**
     * The method is static and keeps no state, and every start uses the application context.
     */
    public static void handle(JSONObject jsonObject) {
        int pushType = jsonObject.optInt("pushType");
        long pushId = jsonObject.optLong("pushid");
        Intent startActivityIntent;
        // Slot 0 is the bottom of the back stack and slot 1 is the screen shown.
        Intent[] intents = new Intent[2];

        // the main screen is started beneath the target screen
        Intent intent = new Intent(YJApplication.getAppContext(), MainActivity.class);
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, and MAIN with
        // LAUNCHER gives this intent the same action and category as a launch from the home
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intents[0] = intent;

        switch (pushType) {
            case 201:
                startActivityIntent = new Intent(YJApplication.getAppContext(), MainActivity.class);
                startActivityIntent.putExtra("pushType", 1000);
                startActivityIntent.putExtra("pushId", pushId);
                intents[1] = startActivityIntent;
                YJApplication.getAppContext().startActivities(intents);
                // The event is posted after startActivities returns and only reaches current
                // subscribers. It selects tab 0 here, tab 2 for 402 and tab 1 for 601.
                EventBus.getDefault().post(new PushTabEvent(0));
                break;

            case 401:
                long orderId = jsonObject.optLong("oId", 0);
                startActivityIntent = new Intent(YJApplication.getAppContext(), OrderDetailActivity.class);
                startActivityIntent.putExtra("orderId", orderId);
                startActivityIntent.putExtra("pushType", 1000);
                startActivityIntent.putExtra("pushId", pushId);
                intents[1] = startActivityIntent;
                YJApplication.getAppContext().startActivities(intents);
                break;

            case 402:
                startActivityIntent = new Intent(YJApplication.getAppContext(), MainActivity.class);
                startActivityIntent.putExtra("type", 402);
                startActivityIntent.putExtra("pushType", 1000);
                startActivityIntent.putExtra("pushId", pushId);
                intents[1] = startActivityIntent;
                YJApplication.getAppContext().startActivities(intents);
                EventBus.getDefault().post(new PushTabEvent(2));
                break;

            case 403:
                startActivityIntent = new Intent(YJApplication.getAppContext(), VerifyGuestPhotoActivity.class);
                startActivityIntent.putExtra("orderId", jsonObject.optLong("orderId", 0));
                startActivityIntent.putExtra("pushType", 1000);
                startActivityIntent.putExtra("pushId", pushId);
                intents[1] = startActivityIntent;
                YJApplication.getAppContext().startActivities(intents);
                break;

            // PushDataHandler syncs messages for 601 without posting a notification, whereas
            // handling 601 here lands on MainActivity and selects tab 1.
            case 601:
                startActivityIntent = new Intent(YJApplication.getAppContext(), MainActivity.class);
                startActivityIntent.putExtra("pushType", 1000);
                startActivityIntent.putExtra("pushId", pushId);
                intents[1] = startActivityIntent;
                YJApplication.getAppContext().startActivities(intents);
                EventBus.getDefault().post(new PushTabEvent(1));
                break;

            case 701:
                String url = jsonObject.optString("url");
                startActivityIntent = new Intent(YJApplication.getAppContext(), WebViewActivity.class);
                startActivityIntent.putExtra("url", url);
                startActivityIntent.putExtra("pushType", 1000);
                startActivityIntent.putExtra("pushId", pushId);
                intents[1] = startActivityIntent;
                YJApplication.getAppContext().startActivities(intents);
                break;

            case 801:
                startActivityIntent = new Intent(YJApplication.getAppContext(), CleanServiceOrderDetailActivity.class);
                startActivityIntent.putExtra("cleanId", jsonObject.optLong("cleanId", 0));
                startActivityIntent.putExtra("pushType", 1000);
                startActivityIntent.putExtra("pushId", pushId);
                intents[1] = startActivityIntent;
                YJApplication.getAppContext().startActivities(intents);
                break;
            // Unknown or missing types start nothing and post no event.
            default:
                break;
        }
    }
}
