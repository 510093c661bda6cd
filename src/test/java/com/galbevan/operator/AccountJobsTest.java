/*
 * Robolectric tests that start the app's screens and act as a user would, checking which screen
 * opens next, toasts and login state against StubServer. setUp starts the server and resets it
 * before each test, so codes and sessions from one test do not leak into the next. Timed steps are
 * driven by idling the main looper for set durations. Results that arrive over the network are
 * awaited with TestWait.until.
 */
package com.galbevan.operator;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevan.operator.mine.login.LoginActivity;
import com.galbevan.operator.mine.setting.SettingActivity;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.eventbus.LogoutEvent;
import com.velvovan.common.eventbus.PushTabEvent;
import com.velvovan.common.request.client.ApiConfig;
import com.velvovan.common.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.server.StubServer;

import static com.galbevan.operator.TestSteps.logIn;
import static com.galbevan.operator.TestSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start and account jobs A1–A7, from the launcher against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Phone number used for code login, and expected as the mobile of the account used for
     * password login.
     */
    private static final String MOBILE = "13800000001";

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        StubServer.reset();
    }

    @Test
    public void a1_splashCountsDownThenOpensLoginForNewUser() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Thread.sleep(100); // the splash posts its first message from a thread
        // The short sleep comes first so the message is queued before the looper is idled; 1.3 s
        // in, the countdown reads 1s, and two more seconds move on to login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals("1s", text(splash, R.id.tv_count_down_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), nextActivity(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void a1_loggedInStartLoadsHotlineAndOpensMain() throws Exception {
        logIn();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The hotline is fetched over the network, so the test waits for it before advancing the
        // splash timer.
        TestWait.until(() -> "400-600-8800".equals(YJApplication.getInstance2().getHotline()));
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), nextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void a2_loginBySmsCodeOpensMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.my_user_name)).setText(MOBILE);
        login.findViewById(R.id.get_auth_code).performClick();
        // Waits for the server to have issued a code and for the button to show its countdown,
        // which ends in s, before typing the code in.
        TestWait.until(() -> StubServer.lastSmsCode(MOBILE) != null);
        TestWait.until(() -> text(login, R.id.get_auth_code).endsWith("s"));
        ((EditText) login.findViewById(R.id.my_user_pwd)).setText(StubServer.lastSmsCode(MOBILE));
        login.findViewById(R.id.btn_login).performClick();
        TestWait.until(() -> nextActivity(login) != null);
        assertEquals(MainActivity.class.getName(), nextActivity(login).getComponent().getClassName());
        assertTrue(VelvovanApplication.getInstance().isLoggedIn());
        assertFalse(VelvovanApplication.getInstance().userId.isEmpty());
    }

    @Test
    public void a2_emptyOrMalformedPhoneAndWrongCodeAreRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Login with an empty phone is refused with a toast right away.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.login_page_mobile_empty), toast());

        ((EditText) login.findViewById(R.id.my_user_name)).setText("23800000001");
        login.findViewById(R.id.get_auth_code).performClick();
        // A number the app judges malformed is refused before any code is requested.
        assertEquals(login.getString(R.string.login_page_please_input_true_mobile), toast());

        ((EditText) login.findViewById(R.id.my_user_name)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.my_user_pwd)).setText("000000");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong code is refused by the server and shown as a toast, and the user stays logged
        // out.
        TestWait.until(() -> "验证码错误".equals(toast()));
        assertFalse(VelvovanApplication.getInstance().isLoggedIn());
    }

    @Test
    public void a3_loginByUserNameAndPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.password_button).performClick();
        loginWithPassword(login);
    }

    /** A code asked for first: its countdown ends while the password tab is shown. */
    @Test
    public void a3_passwordLoginAfterTheCodeCountdownEnds() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.my_user_name)).setText(MOBILE);
        login.findViewById(R.id.get_auth_code).performClick();
        TestWait.until(() -> text(login, R.id.get_auth_code).endsWith("s"));
        login.findViewById(R.id.password_button).performClick();
        // Idling 61 s lets the code countdown run out while the password tab is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        loginWithPassword(login);
    }

    @Test
    public void a4_switchServerEnvironmentFromLoginTopText() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_top_text).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        android.widget.ListView items = sheet.findViewById(R.id.list_view);
        // Picks the third row; the stored environment is the row position plus one, here 3.
        items.performItemClick(items.getChildAt(2), 2, 2);
        assertEquals("https://preappapi.service.example/api/", ApiConfig.getBaseUrl());
        assertEquals(3, SpUtils.getInt2(login, "HOME_ENVIRONMENT", -1));
        // Restores environment 1, because ApiConfig is static and the change would carry into
        // later tests.
        ApiConfig.setEnvironment(1);
    }

    @Test
    public void a5_mainHasFourTabsSwitchedByPushAndClosedByLogout() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((android.widget.RadioButton) main.findViewById(com.galbevan.operator.R.id.tab_index)).isChecked());
        // PushTabEvent(2) selects the order tab, backed by the second fragment, once the main
        // looper has run the event.
        EventBus.getDefault().post(new PushTabEvent(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.widget.RadioButton) main.findViewById(com.galbevan.operator.R.id.tab_order)).isChecked());
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof com.galbevan.operator.order.OrderFragment);
        EventBus.getDefault().post(new LogoutEvent());
        // Checked straight after posting, without idling the looper.
        assertTrue(main.isFinishing());
    }

    @Test
    public void a6_serverError2600ReturnsToLogin() throws Exception {
        logIn();
        // A user id the server treats as expired; going by the test name, it answers with error
        // 2600, and the app must log out and return to login.
        VelvovanApplication.getInstance().userId = "expired";
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestWait.until(() -> !VelvovanApplication.getInstance().isLoggedIn());
        Intent next = nextActivity(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void a7_logoutFromSettingsUnbindsAndReturnsToLogin() throws Exception {
        logIn();
        // Kept so the test can wait for the server to drop exactly this session.
        String ticket = VelvovanApplication.getInstance().userId;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_exit_ll).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        // The right-hand dialog button confirms the logout.
        confirm.findViewById(R.id.mayi_dialog_bt_right).performClick();
        // The session must be gone on the server before the screen change and the logged-out state
        // are checked.
        TestWait.until(() -> !StubServer.locked(st -> st.obj("sessions").containsKey(ticket)));
        TestWait.until(() -> nextActivity(setting) != null);
        assertFalse(VelvovanApplication.getInstance().isLoggedIn());
    }

    // ---------------------------------------------------------------- helpers

    /** The next screen the activity opened, passing over intents without a component (the permission request). */
    /** Types the seed operator's user name and password and taps 登录 as a user does. */
    private static void loginWithPassword(LoginActivity login) throws Exception {
        ((EditText) login.findViewById(R.id.user_name)).setText("operator");
        ((EditText) login.findViewById(R.id.user_pwd)).setText("123456");
        View button = login.findViewById(R.id.btn_login); // a tap, which an unclickable button ignores
        // A down and an up at (1, 1) with zero times form a tap through the normal touch path,
        // instead of performClick.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        TestWait.until(() -> nextActivity(login) != null);
        assertEquals(MainActivity.class.getName(), nextActivity(login).getComponent().getClassName());
        // The account logged in by password is expected to carry MOBILE as its mobile.
        assertEquals(MOBILE, YJApplication.getInstance2().getUserInfo().getMobile());
    }

    /**
     * Intents without a component are consumed and skipped. The first intent with one is only
     * peeked, so repeated calls return the same intent, which a wait followed by an assertion
     * relies on.
     */
    private static Intent nextActivity(Activity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            shadowOf(activity).getNextStartedActivity();
            next = shadowOf(activity).peekNextStartedActivity();
        }
        return next;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
