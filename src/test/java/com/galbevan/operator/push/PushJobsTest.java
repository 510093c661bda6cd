/*
 * Drives push handling end to end under Robolectric. Each test starts from a user logged in on
 * StubServer, hands the app a registration, socket frame or payload, and waits with TestWait until
 * the result shows up. Results are read from StubServer's devices, pushFeedback rows or socket
 * frames, or from the shadow notification manager. Most tests go through deliver():
 * PushIntentSender queues an intent for MyPushIntentService, nextService takes it off the
 * application's started-service queue, runService calls onHandleIntent directly, and idle drains
 * the main looper. The helpers consume Robolectric's started-service and started-activity queues,
 * so each queued intent can be read only once per test.
 */
package com.galbevan.operator.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.galbevan.im.manager.IMManager;
import com.galbevan.operator.MainActivity;
import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.mine.cleanservice.activity.CleanServiceOrderDetailActivity;
import com.galbevan.operator.mine.setPerson.api.UserInfoResp;
import com.galbevan.operator.mine.setting.NotificationSettings;
import com.galbevan.operator.mine.setting.SettingActivity;
import com.galbevan.operator.order.activity.OrderDetailActivity;
import com.galbevan.operator.order.activity.VerifyGuestPhotoActivity;
import com.galbevan.pushlib.PushRegistrar;
import com.galbevan.pushlib.bean.PushDeviceApi;
import com.galbevan.pushlib.getui.GtIntentService;
import com.galbevan.pushlib.socket.SocketManager;
import com.galbevan.pushlib.util.PushIntentSender;
import com.google.gson.Gson;
import com.velvovan.common.eventbus.LoginEvent;
import com.velvovan.common.util.DeviceUuidFactory;
import com.velvovan.common.util.SpUtils;
import com.velvovan.common.web.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.galbevan.operator.TestWait;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push jobs P1-P6: registration and device bind, the socket long connection, push notifications,
 * the Huawei click path, push-open feedback and clearing notifications, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * The account logged in on StubServer before every test; the chat test also keys the IM store
     * by it.
     */
    private static final String MOBILE = "13800000001";
    /**
     * Action expected on the intent that carries a payload to MyPushIntentService; P2 checks that
     * socket pushes arrive under it.
     */
    private static final String DATA = "com.galbevan.operator.push.MyPushIntentService.action.DATA";
    /**
     * The Robolectric application, put into a logged-in state by setUp.
     */
    private YJApplication app;

    @Before
    public void setUp() {
        // Resetting before login means device, feedback and frame lookups see only what this test
        // produces.
        StubServer.reset();
        String ticket = StubServer.login(MOBILE);
        app = (YJApplication) RuntimeEnvironment.getApplication();
        UserInfoResp user = new UserInfoResp();
        user.setTicket(ticket);
        user.setMobile(MOBILE);
        app.setUserInfo(user);
        // The login ticket also serves as the user id.
        app.userId = ticket;
        // Code that reads the LOGIN_STATE preference sees a logged-in user.
        SpUtils.putBoolean(app, "LOGIN_STATE", true);
    }

    @Test
    public void P1_getuiClientIdBindsDeviceAndUnbindClearsIt() throws Exception {
        // YJApplication.onCreate registered Getui (no EMUI/MIUI here); the SDK hands its client id to GtIntentService
        Intent clientId = nextService(GtIntentService.class.getName());
        // nextService returns null when no started intent names GtIntentService, so this fails if
        // registration never started it.
        assertNotNull(clientId);
        final String cid = clientId.getStringExtra("clientid");
        // The service is run by hand with the same intent; startCommand passes no flags and start
        // id 1.
        Robolectric.buildService(GtIntentService.class, clientId).create().startCommand(0, 1);
        // Binding finishes asynchronously, so the test waits for both StubServer's device row and
        // the stored "token" preference to hold the client id.
        TestWait.until(() -> device(cid) != null && cid.equals(SpUtils.getString4(app, "token")));
        assertEquals("getui", device(cid).get("pushType"));
        assertEquals(cid, app.loginToken);

        // Unbinds by the stored token; the wait then needs the device row gone and the preference
        // set to the empty string.
        PushDeviceApi.getInstance().unbindDevice(SpUtils.getString4(app, "token"));
        TestWait.until(() -> device(cid) == null && "".equals(SpUtils.getString4(app, "token")));
    }

    @Test
    public void P1_xiaomiRegIdBindsDevice() throws Exception {
        // a MIUI build.prop makes this a Xiaomi phone: PushRegistrar registers MiPush, whose register result goes to MiPushReceiver
        File system = Environment.getRootDirectory();
        // A temporary build.prop carrying the MIUI version key is written, and Environment's root
        // field is pointed at its directory, so registerPush's ROM check reads it.
        File miui = Files.createTempDirectory("system").toFile();
        Files.write(new File(miui, "build.prop").toPath(), "ro.miui.ui.version.name=V12\n".getBytes());
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", miui);
        try {
            PushRegistrar.getInstance().registerPush();
        } finally {
            ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", system);
        }
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast sent in this test is taken as the registration result; its "regId"
        // extra is the token expected on the device row.
        final String regId = sent.get(sent.size() - 1).getStringExtra("regId");
        TestWait.until(() -> device(regId) != null && regId.equals(SpUtils.getString4(app, "token")));
        assertEquals("xiaomi", device(regId).get("pushType"));
    }

    @Test
    public void P2_socketFetchesHostAuthenticatesAcksAndForwardsPushes() throws Exception {
        // The socket authenticates with this device UUID, so the expected auth frame is built from
        // it.
        final String token = new DeviceUuidFactory(app).getDeviceUuid().toString();
        // Frames already recorded by earlier tests are skipped by starting framesSince at this
        // count.
        final int before = StubServer.socketFrames().size();
        try {
            // after login the socket connects; no stored host yet, so device/socketHost is fetched first
            EventBus.getDefault().post(new LoginEvent());
            // Frames are a numeric code, a space, then JSON; "100 " is the auth frame, sent with
            // msg_id "0".
            TestWait.until(() -> framesSince(before, "100 ").contains("100 {\"msg_id\":\"0\",\"token\":\"" + token + "\"}"));
            // The fetched host and port are stored in preferences as strings, which is why the
            // port is compared through String.valueOf.
            assertEquals(StubServer.HOST, SpUtils.getString4(app, "hostAddr"));
            assertEquals(String.valueOf(StubServer.SOCKET_PORT), SpUtils.getString4(app, "hostPort"));
            assertTrue(SocketManager.isConnected());

            // A type 401 push with msg_id m9; the app acks it with a 101 frame echoing m9 and code
            // 0, then forwards the payload to MyPushIntentService.
            StubServer.push(401, "{\"msg_id\":\"m9\",\"data\":{\"pushid\":9,\"pushType\":401,\"oId\":55,\"msg\":\"新订单\"}}");
            TestWait.until(() -> framesSince(before, "101 ").contains("101 {\"code\":0,\"msg_id\":\"m9\"}"));
            Intent data = nextService(MyPushIntentService.class.getName());
            assertEquals(DATA, data.getAction());
            assertTrue(data.getStringExtra("data").contains("\"oId\":55"));

            // A 200 frame is answered with a 200 frame carrying the same msg_id.
            StubServer.push(200, "{\"msg_id\":\"c1\"}");
            TestWait.until(() -> framesSince(before, "200 ").contains("200 {\"code\":0,\"msg_id\":\"c1\"}"));
        } finally {
            // logged out: no reconnect
            app.firstRun = false;
            SocketManager.close();
            // The wait and the short sleep give the socket time to finish closing before the next
            // test starts.
            TestWait.until(() -> !SocketManager.isConnected());
            Thread.sleep(100);
        }
    }

    @Test
    public void P3_notificationPerPushTypeOpensItsScreenOverMain() throws Exception {
        // types and screens are parallel arrays: index i pairs a push type with the activity its
        // notification opens, e.g. 403 with VerifyGuestPhotoActivity.
        int[] types = {201, 401, 402, 403, 701, 801};
        Class<?>[] screens = {MainActivity.class, OrderDetailActivity.class, MainActivity.class,
                VerifyGuestPhotoActivity.class, WebViewActivity.class, CleanServiceOrderDetailActivity.class};
        for (int i = 0; i < types.length; i++) {
            // Every payload carries all id fields so each type finds what it needs; for i = 1 this
            // is msg_id m1, pushid 301, type 401.
            deliver("{\"msg_id\":\"m" + i + "\",\"data\":{\"pushid\":" + (300 + i) + ",\"pushType\":" + types[i]
                    + ",\"msg\":\"推送" + types[i] + "\",\"oId\":55,\"orderId\":66,\"cleanId\":77,\"url\":\"https://appapi.service.example/notice\"}}");
        }
        for (int i = 0; i < types.length; i++) {
            // Notifications are looked up by push type, which therefore serves as the notification
            // id; 402 and 201 must still be separate notifications.
            Notification n = notifications().getNotification(types[i]);
            assertNotNull("notification " + types[i], n);
            assertEquals("push", n.getChannelId());
            assertEquals("推送" + types[i], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // The content intent holds two intents: MainActivity first, under the target screen
            // second.
            Intent[] opened = shadowOf(n.contentIntent).getSavedIntents();
            assertEquals(MainActivity.class.getName(), opened[0].getComponent().getClassName());
            assertEquals(screens[i].getName(), opened[1].getComponent().getClassName());
            assertEquals(300 + i, opened[1].getLongExtra("pushId", 0));
            // Every target gets pushType 1000, whatever the push's own type.
            assertEquals(1000, opened[1].getIntExtra("pushType", 0));
        }
        // Each screen gets its own id: 401 passes oId 55 as orderId, 403 passes orderId 66, 402
        // passes type 402, 701 the url and 801 cleanId 77.
        assertEquals(55, shadowOf(notifications().getNotification(401).contentIntent).getSavedIntents()[1].getLongExtra("orderId", 0));
        assertEquals(66, shadowOf(notifications().getNotification(403).contentIntent).getSavedIntents()[1].getLongExtra("orderId", 0));
        assertEquals(402, shadowOf(notifications().getNotification(402).contentIntent).getSavedIntents()[1].getIntExtra("type", 0));
        assertEquals("https://appapi.service.example/notice",
                shadowOf(notifications().getNotification(701).contentIntent).getSavedIntents()[1].getStringExtra("url"));
        assertEquals(77, shadowOf(notifications().getNotification(801).contentIntent).getSavedIntents()[1].getLongExtra("cleanId", 0));

        // 601 only syncs the chat, no push notification
        deliver("{\"msg_id\":\"m9\",\"data\":{\"pushid\":309,\"pushType\":601,\"msg\":\"新消息\"}}");
        assertNull(notifications().getNotification(601));
    }

    @Test
    public void P3_chatPushSyncsAndShowsSummaryNotification() throws Exception {
        // the IM store is a process singleton: use this test's database
        IMManager.getInstance(app, MOBILE).release();
        try {
            deliver("{\"msg_id\":\"m1\",\"data\":{\"pushid\":81,\"pushType\":601}}");
            // The chat sync is asynchronous; its summary notification uses the fixed id 1000001.
            TestWait.until(() -> notifications().getNotification(1000001) != null);
            Notification n = notifications().getNotification(1000001);
            assertEquals("李先生发来1条消息", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            Intent[] opened = shadowOf(n.contentIntent).getSavedIntents();
            assertEquals(MainActivity.class.getName(), opened[1].getComponent().getClassName());
            // Starting MainActivity with the saved intent shows that the summary notification
            // lands on the message tab.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, opened[1]).setup().get();
            assertTrue(((android.widget.RadioButton) main.findViewById(com.galbevan.operator.R.id.tab_message)).isChecked());
        } finally {
            IMManager.getInstance(app, MOBILE).release();
        }
    }

    @Test
    public void P4_huaweiNotificationClickOpensTargetAndSwitchesTab() throws Exception {
        // MainActivity is already running so that the click can switch its tab rather than only
        // start a new screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The click broadcast is scoped to this package; pushMsg holds a JSON array with one push.
        Intent click = new Intent("com.huawei.android.push.intent.CLICK").setPackage(app.getPackageName());
        click.putExtra("pushMsg", "[{\"pushid\":31,\"pushType\":402,\"msg\":\"订单已取消\"}]");
        click.putExtra("pushNotifyId", 402);
        app.sendBroadcast(click);
        idle();
        // The click receiver sets the huawei_push_type preference before forwarding the push.
        assertTrue(SpUtils.getBoolean2(app, "huawei_push_type"));
        // The receiver forwards the push to MyPushIntentService under the NOTIFY action rather
        // than DATA; it is run by hand here.
        Intent notify = nextService(MyPushIntentService.class.getName());
        assertEquals("com.galbevan.operator.push.MyPushIntentService.action.NOTIFY", notify.getAction());
        runService(notify);
        idle();
        assertTrue(((android.widget.RadioButton) main.findViewById(com.galbevan.operator.R.id.tab_order)).isChecked());
        // For type 402 both of the last two started activities are MainActivity: the root, then
        // the target with type 402 and pushId 31.
        List<Intent> started = startedActivities();
        Intent target = started.get(started.size() - 1);
        assertEquals(MainActivity.class.getName(), started.get(started.size() - 2).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(402, target.getIntExtra("type", 0));
        assertEquals(31, target.getLongExtra("pushId", 0));
    }

    @Test
    public void P5_pushReceiptAndOpenAreFedBack() throws Exception {
        deliver("{\"msg_id\":\"m1\",\"data\":{\"pushid\":51,\"pushType\":201,\"msg\":\"今日入住提醒\"}}");
        // Receipt is fed back as status 1 for pushid 51.
        TestWait.until(() -> feedback(51, 1));
        // the user opens the notification: its screen reports the open
        Intent[] opened = shadowOf(notifications().getNotification(201).contentIntent).getSavedIntents();
        // Creating the target screen from the notification's second intent is what sends the open
        // report, status 2.
        Robolectric.buildActivity(MainActivity.class, opened[1]).setup();
        TestWait.until(() -> feedback(51, 2));
    }

    @Test
    public void P6_logoutFromSettingsClearsNotifications() throws Exception {
        deliver("{\"msg_id\":\"m1\",\"data\":{\"pushid\":61,\"pushType\":401,\"oId\":55,\"msg\":\"新订单\"}}");
        deliver("{\"msg_id\":\"m2\",\"data\":{\"pushid\":62,\"pushType\":801,\"cleanId\":7,\"msg\":\"保洁完成\"}}");
        // Two pushes of different types leave two notifications, since each type has its own id.
        assertEquals(2, notifications().size());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_exit_ll).performClick();
        // The right button of the confirm dialog carries out the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.mayi_dialog_bt_right).performClick();
        TestWait.until(() -> notifications().size() == 0);
    }

    @Test
    public void P6_logoutFromSettingsClosesSocket() throws Exception {
        EventBus.getDefault().post(new LoginEvent());
        TestWait.until(SocketManager::isConnected);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_exit_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mayi_dialog_bt_right).performClick();
        // Logout must both close the socket and clear firstRun.
        TestWait.until(() -> !SocketManager.isConnected() && !app.firstRun);
    }

    @Test
    public void huaweiClickOpensNothingWhenPushIsSwitchedOff() throws Exception {
        // Notification settings with PushEnabled false.
        app.setSettingMessage(new Gson().fromJson("{\"PushEnabled\":false}", NotificationSettings.class));
        Intent click = new Intent("com.huawei.android.push.intent.CLICK").setPackage(app.getPackageName());
        click.putExtra("pushMsg", "[{\"pushid\":41,\"pushType\":401,\"oId\":55}]");
        app.sendBroadcast(click);
        idle();
        // The click still queues the NOTIFY intent; with push off, handling it starts no activity.
        runService(nextService(MyPushIntentService.class.getName()));
        idle();
        assertTrue(startedActivities().isEmpty());
    }

    @Test
    public void payloadWithoutDataObjectShowsNoNotification() throws Exception {
        // The push fields sit at the top level rather than under "data", and that yields no
        // notification.
        deliver("{\"msg_id\":\"m1\",\"pushid\":71,\"pushType\":401,\"oId\":55}");
        assertEquals(0, notifications().size());
    }

    // ------------------------------------------------------------------ helpers

    /** Hands a push payload to the app as the socket and Getui do, then runs MyPushIntentService on it. */
    private void deliver(String payload) throws Exception {
        PushIntentSender.sendData(app, payload);
        runService(nextService(MyPushIntentService.class.getName()));
        idle();
    }

    private void runService(Intent intent) {
        // create() attaches the service to the application; onHandleIntent is then called
        // directly, so the handling runs on the test thread.
        MyPushIntentService service = Robolectric.buildService(MyPushIntentService.class, intent).create().get();
        service.onHandleIntent(intent);
    }

    /** The next service intent started for this class (others are skipped), or null. */
    private Intent nextService(String className) {
        Intent next;
        // Intents started for other components, or with no component, are consumed and dropped;
        // once the queue is empty the method returns null.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private List<Intent> startedActivities() {
        List<Intent> list = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Inserting each intent at the front reverses the order getNextStartedActivity hands
            // them out; the queue is left empty.
            list.add(0, next);
        }
        return list;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Map<String, Object> device(String token) {
        // Looks up under StubServer's lock the devices row whose token matches, or null.
        return StubServer.locked(st -> st.find("devices", "token", token));
    }

    private static boolean feedback(long pushId, long status) {
        return StubServer.locked(st -> {
            for (Map<String, Object> f : st.list("pushFeedback")) {
                // Values are compared through Number.longValue, so stored Integer and Long values
                // both match.
                if (((Number) f.get("pushId")).longValue() == pushId && ((Number) f.get("status")).longValue() == status) {
                    return true;
                }
            }
            return false;
        });
    }

    private static List<String> framesSince(int from, String prefix) {
        List<String> all = StubServer.socketFrames();
        List<String> list = new ArrayList<>();
        // Keeps only frames recorded at or after index from whose text starts with prefix, in
        // recorded order.
        for (int i = from; i < all.size(); i++) {
            if (all.get(i).startsWith(prefix)) {
                list.add(all.get(i));
            }
        }
        return list;
    }

    private static void idle() {
        // Runs every task already due on the main looper, so work posted by receivers and services
        // completes before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
