/*
 * Drives the operator app's mine-tab flows end to end under Robolectric by clicking real views,
 * then checks both the screens and the records that StubServer holds. Each test begins from the
 * logged-in state that setUp establishes. Most tests open MainActivity on its mine tab through
 * openMine, then follow each started screen with start(), which asserts the class of the next
 * started intent, builds that activity from the same intent and keeps its controller in
 * CONTROLLERS so that resume() can later replay pause and resume. Answers that arrive on other
 * threads are awaited with waitFor. Server records are read and changed only inside
 * StubServer.locked.
 */
package com.galbevan.operator.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbevan.operator.MainActivity;
import com.galbevan.operator.R;
import com.galbevan.operator.TestWait;
import com.galbevan.operator.mine.mynotice.activity.NoticeListActivity;
import com.galbevan.operator.mine.pricemanage.PriceInputDialog;
import com.galbevan.operator.mine.pricemanage.PriceManageActivity;
import com.galbevan.operator.mine.pricemanage.PriceManageHouseListActivity;
import com.galbevan.operator.mine.pricemanage.PriceManageSetWeekendActivity;
import com.galbevan.operator.mine.setPerson.PersonInfoActivity;
import com.galbevan.operator.mine.setPerson.SettingBloodTypeActivity;
import com.galbevan.operator.mine.setPerson.SettingSynopsisActivity;
import com.galbevan.operator.mine.setting.SettingAboutActivity;
import com.galbevan.operator.mine.setting.SettingActivity;
import com.galbevan.operator.mine.setting.SettingMessageActivity;
import com.galbevan.operator.mine.setting.SettingSoundActivity;
import com.galbevan.operator.mine.setting.update.UpdateService;
import com.galbevan.operator.mine.statistics.StatisticsActivity;
import com.galbevan.operator.order.activity.OrderDetailActivity;
import com.galbevan.operator.push.MyPushIntentService;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.util.SpUtils;
import com.velvovan.common.web.WebViewActivity;
import com.velvovan.demo.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.StubServer;

import static com.galbevan.operator.TestSteps.day;
import static com.galbevan.operator.TestSteps.loggedIn;
import static com.galbevan.operator.TestSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mine tab jobs N1–N7 from MainActivity's tab 3 against the stand-in server (seed.json user 13800000001 "小悦";
 * seed-mine.json: 23 notices, 2 unread; lodge unit 301 base 388 / Fri-Sat 458 yuan; version 1.1.0 suggested).
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobsTest {

    /**
     * Maps each activity built by start() to its controller so resume() can drive its lifecycle
     * later. It is static, so entries from earlier tests stay in it, and resume() on an activity
     * that start() did not build finds null here.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new java.util.HashMap<>();

    /**
     * Set only by openMine, and start(Class) reads main's next started intent, so a test must call
     * openMine before it uses the one-argument start.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Runs before every test, so each test begins logged in through the shared TestSteps
        // helper.
        loggedIn();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void N1_mineTabShowsProfileGridHotlineAndUnreadDot() throws Exception {
        // openMine returns only once the nickname has loaded, so the grid and the icons below are
        // queried on a loaded tab.
        openMine();
        GridView grid = (GridView) main.findViewById(R.id.mine_gv);
        // Grid position 2 must be the price-management entry, because openPriceManage clicks that
        // same position.
        assertEquals("价格管理", ((com.galbevan.operator.mine.login.api.GridViewItem) grid.getAdapter().getItem(2)).getName());
        // The unread dot depends on an answer from another thread, so it is awaited rather than
        // asserted at once.
        waitFor(() -> main.findViewById(R.id.mine_message_red_icon_iv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_message_iv).getVisibility());

        main.findViewById(R.id.mine_contact_customer).performClick();
        // The hotline click opens a sheet dialog, and its item 0 is expected to place the call
        // that the next lines inspect.
        clickSheetItem(0);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Only the start of the tel: URI is checked, not the full number.
        assertTrue(call.getData().toString().startsWith("tel:400"));

        // Grid position 1 opens statistics; N7 relies on the same position.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(StatisticsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void N2_noticesPageAndOpenAndClearUnreadDot() throws Exception {
        openMine();
        waitFor(() -> main.findViewById(R.id.mine_message_iv).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.mine_message_iv).performClick();
        // start() also asserts that the message-icon click started exactly NoticeListActivity.
        NoticeListActivity notices = (NoticeListActivity) start(NoticeListActivity.class);
        waitFor(() -> notices.findViewById(R.id.listview) != null   // the loading view stands in for it first
                && ((ListView) notices.findViewById(R.id.listview)).getAdapter() != null);
        ListView list = (ListView) notices.findViewById(R.id.listview);
        // The count is the header row plus a first page of 20 notices, so 1 + 20 = 21.
        assertEquals(21, list.getAdapter().getCount());   // header + 20
        // Opening the list is expected to clear the unread dot back on main's mine tab.
        waitFor(() -> main.findViewById(R.id.mine_message_red_icon_iv).getVisibility() == View.GONE);

        // Calls the refresh layout's load-more callback directly instead of simulating a swipe;
        // the remaining 3 of the seeded 23 notices bring the count to 21 + 3 = 24.
        notices.onLoadMore((com.scwang.smart.refresh.layout.api.RefreshLayout) notices.findViewById(R.id.refreshLayout));
        waitFor(() -> list.getAdapter().getCount() == 24);

        // Position 1 is the first notice because position 0 is the header, and no item view is
        // needed, so null is passed.
        list.performItemClick(null, 1, 1);   // first notice, it has a detail page
        Intent web = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The url extra must carry the detail page of that notice.
        assertEquals("https://appapi.service.example/notice/5001.html", web.getStringExtra("url"));
        list.performItemClick(null, 2, 2);   // second one has none: nothing opens
        // getNextStartedActivity consumes intents as it returns them, so null here means the
        // second click started nothing new.
        assertNull(shadowOf(notices).getNextStartedActivity());
    }

    @Test
    public void N3_profileEditsIntroAndBloodTypeRefusingEmoji() throws Exception {
        openMine();
        main.findViewById(R.id.mine_head_iv).performClick();
        Activity person = start(PersonInfoActivity.class);
        // Both the nickname and the blood type are awaited, so the profile load has fully landed
        // before any edit.
        waitFor(() -> "小悦".equals(text(person, R.id.person_info_nickname_tv)) && "A".equals(text(person, R.id.person_info_blood_type_tv)));

        // avatar: album pick, compressed OSS upload, registered image id saved on the profile
        person.findViewById(R.id.person_info_head_ll).performClick();
        // Sheet item 1 is the album choice.
        clickSheetItem(1);
        Intent pick = shadowOf(person).getNextStartedActivity();
        assertEquals(com.prironor.photopicker.PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        // Builds the result intent the picker would return: a "picker_result" list holding one
        // path to a JPEG written by photo().
        Intent picked = new Intent().putStringArrayListExtra("picker_result",
                new java.util.ArrayList<>(java.util.Collections.singletonList(photo(person.getCacheDir(), "avatar.jpg"))));
        // Delivers the picker result to the profile screen as an OK activity result, which starts
        // the compress-and-upload path.
        shadowOf(person).receiveResult(pick, Activity.RESULT_OK, picked);
        // Passes once the server-side user record's headImage carries the image bucket's prefix,
        // meaning the upload and the profile save both finished.
        waitFor(() -> String.valueOf(user().get("headImage")).startsWith("https://lodge-images.oss-cn-beijing.aliyuncs.com/m0/"));

        person.findViewById(R.id.person_info_synopsis_ll).performClick();
        SettingSynopsisActivity synopsis = (SettingSynopsisActivity) start(person, SettingSynopsisActivity.class);
        EditText input = (EditText) synopsis.findViewById(R.id.et_introduction_content);
        // The text ends in U+2600, a symbol character, so saving must be refused with the
        // special-character toast.
        input.setText("周末可以带宠物\u2600");
        synopsis.rightText.performClick();
        assertEquals("不能包含表情等特殊字符", toast());
        // Builds 200 copies of one character by replacing the NUL characters of a fresh char[200].
        input.setText(new String(new char[200]).replace('\0', '好'));
        input.setSelection(200);
        // The cursor is put at the end first, so the appended character lands as the 201st and
        // trips the length guard.
        input.append("!");   // a 201st character is taken back
        assertEquals("简介最多200个字", toast());
        assertEquals(200, input.getText().length());
        input.setText("十年民宿运营经验");
        // The counter shows characters left: the 8-character introduction leaves 200 - 8 = 192.
        assertEquals("192", text(synopsis, R.id.tv_word_number));
        synopsis.rightText.performClick();
        // Saving finishes the screen only after the server accepts, so the record is read after
        // that.
        waitFor(synopsis::isFinishing);
        assertEquals("十年民宿运营经验", user().get("introduce"));

        person.findViewById(R.id.person_info_blood_type_ll).performClick();
        Activity blood = start(person, SettingBloodTypeActivity.class);
        ListView rows = (ListView) blood.findViewById(R.id.listview);
        // A real row view from the adapter is passed so the click handler sees a populated row;
        // position 3 is AB.
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);   // AB
        waitFor(blood::isFinishing);
        assertEquals("AB", user().get("bloodType"));

        // person was built through start(), so its controller is in CONTROLLERS and can replay
        // pause and resume.
        resume(person);   // back on the profile: reloaded from the server
        waitFor(() -> "十年民宿运营经验".equals(text(person, R.id.person_info_synopsis_tv)) && "AB".equals(text(person, R.id.person_info_blood_type_tv)));
    }

    @Test
    public void N4_settingsShakeSoundAboutAndHiddenTestPage() throws Exception {
        openMine();
        main.findViewById(R.id.mine_setting_iv).performClick();
        Activity settings = start(SettingActivity.class);

        settings.findViewById(R.id.setting_message_ll).performClick();
        Activity message = start(settings, SettingMessageActivity.class);
        // The first click turns shake off.
        message.findViewById(R.id.msg_shake).performClick();
        message.findViewById(R.id.tv_music).performClick();
        Activity sound = start(message, SettingSoundActivity.class);
        // Turning the system sound off is expected to hide the voice-broadcast row and to save the
        // setting.
        sound.findViewById(R.id.system_sound).performClick();
        // Runs work posted to the main looper so the view change and the stored setting reflect
        // the click before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, sound.findViewById(R.id.ll_voice_broadcast_sound).getVisibility());
        String saved = SpUtils.getString4(sound, "SETTING_MESSAGE");
        // The saved JSON is passed as the failure message, so a failing run shows what was
        // actually stored.
        assertTrue(saved, saved.contains("\"ShakeEnabled\":false") && saved.contains("\"SoundEnabled\":false"));
        // The message screen reads the setting again on resume, so its sound label changes to the
        // closed state.
        resume(message);
        assertEquals("已关闭", text(message, R.id.tv_music));

        settings.findViewById(R.id.setting_about_ll).performClick();
        Activity about = start(settings, SettingAboutActivity.class);
        // The About screen shows the installed version name with a V prefix.
        assertEquals("V1.0.0", text(about, R.id.about_version));

        // Ten taps on the settings title are expected to open the hidden test screen.
        for (int i = 0; i < 10; i++) settings.findViewById(R.id.settingId).performClick();
        assertEquals(TestActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void N4_orderPushSwitchHoldsBackNotificationPushes() throws Exception {
        // Built on its own, without MainActivity, since only this screen's switch and the push
        // service are involved.
        Activity message = Robolectric.buildActivity(SettingMessageActivity.class).setup().get();
        // The first click turns order pushes off, stored as PushEnabled false.
        message.findViewById(R.id.msg_receive_order_push).performClick();
        assertTrue(SpUtils.getString4(message, "SETTING_MESSAGE").contains("\"PushEnabled\":false"));
        // With pushes off, the new-order push must open no screen at all.
        assertNull(notifyNewOrder());
        // The second click turns pushes back on, and the same push must then open the order
        // detail.
        message.findViewById(R.id.msg_receive_order_push).performClick();
        assertEquals(OrderDetailActivity.class.getName(), notifyNewOrder().getComponent().getClassName());
    }

    @Test
    public void N5_versionCheckShowsDialogAndDownloadsTheApk() throws Exception {
        // External storage is reported as mounted so the service has a place to write the apk.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        about.findViewById(R.id.llVersionLayout).performClick();
        // Takes the next service started on the application and keeps reading until the
        // UpdateService one appears.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (started != null && !UpdateService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();   // push services from the start
        }
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        // isCheckVersion marks a check the user asked for, as opposed to the timed check at app
        // start.
        assertTrue(started.getBooleanExtra("isCheckVersion", false));

        // Runs onStartCommand with flags 0 and start id 1 on a freshly created service.
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 V1.1.0", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_update_later).getVisibility());   // type 1: may wait

        // Choosing update now starts the download; the service stops itself when it is done.
        dialog.findViewById(R.id.tv_update_now).performClick();
        // The apk is expected under the download folder of external storage, named after the
        // offered version.
        File apk = new File(Environment.getExternalStorageDirectory(), "download/velvovan_1.1.0.apk");
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        // The file must hold exactly the body the server serves for the 1.1.0 apk.
        assertEquals("stand-in apk 1.1.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    /** A suggested update closed with Back, then asked for again from a new About screen, opens on that screen. */
    @Test
    public void N5_dialogClosedWithBackOpensAgainOnTheScreenThatAsks() throws Exception {
        Activity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        Intent asked = new Intent(about, UpdateService.class).putExtra("isCheckVersion", true);
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, asked).create().startCommand(0, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog first = ShadowDialog.getLatestDialog();
        // Closes the first dialog with Back instead of either button.
        first.onBackPressed();

        Activity again = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        // A second start command, with start id 2, reaches the same service instance after a new
        // About screen exists.
        service.startCommand(0, 2);
        // Waits for a dialog other than the first one, so a reshown old dialog cannot satisfy the
        // check.
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        Context owner = ShadowDialog.getLatestDialog().getContext();
        // A dialog's context can be a wrapper around its activity, so ContextWrapper base contexts
        // are unwrapped until the activity is reached.
        while (!(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        // The new dialog must belong to the newest About screen, not to the first one.
        assertEquals(again, owner);
    }

    /** 1.10.0 is newer than an installed 1.9.0; when its apk can't be fetched the service still stops. */
    @Test
    public void N5_twoDigitVersionPartIsOfferedAndAFailedDownloadStops() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        // Sets the installed version name through the shadow package manager, so the app compares
        // against 1.9.0.
        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionName = "1.9.0";
        // Compared as text, "1.10.0" sorts below "1.9.0" because '1' < '9' at the third character,
        // so offering it checks that the version parts are compared as numbers.
        StubServer.locked(st -> {
            st.obj("appVersion").put("version", "1.10.0");
            return st.obj("appVersion").put("updateTitle", "发现新版本 V1.10.0");
        });
        Intent asked = new Intent(about, UpdateService.class).putExtra("isCheckVersion", true);
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, asked).create().startCommand(0, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "发现新版本 V1.10.0".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString()));

        // Removes every stored object whose key starts with "app/", so the apk download cannot be
        // fetched.
        StubServer.locked(st -> st.obj("ossObjects").keySet().removeIf(key -> key.startsWith("app/")));
        Thread.sleep(800);   // AppUtils.isFastClick drops a tap within 800 ms of one in an earlier test
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_now).performClick();
        // The test passes only when the service stops itself even though its download failed.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    /** A check that starts after every screen has closed finds no activity for its dialog. */
    @Test
    public void N5_versionCheckStartsAfterEveryScreenHasClosed() {
        // Building the About screen registers an activity with the application.
        Robolectric.buildActivity(SettingAboutActivity.class).setup();
        VelvovanApplication app = VelvovanApplication.getInstance();
        // Pops the top activity until none is left.
        for (Activity top = app.getTopActivity(); top != null; top = app.getTopActivity()) {
            app.popActivity(top);   // what each screen's onDestroy does
        }
        Intent asked = new Intent(app, UpdateService.class).putExtra("isCheckVersion", true);
        // There is no assertion; the test passes as long as starting the check raises nothing that
        // reaches the test.
        Robolectric.buildService(UpdateService.class, asked).create().startCommand(0, 1);
    }

    @Test
    public void N6_basePriceRefusesEmptyThenSavesAndWeekendMarkup() throws Exception {
        // Opens the price page through grid position 2 on the mine tab.
        Activity price = openPriceManage();
        // The seeded base of 388 and weekend price of 458 are shown with the yuan suffix.
        waitFor(() -> "388元".equals(text(price, R.id.price_manage_base_tv)));
        assertEquals("458元", text(price, R.id.price_manage_weekend_tv));

        price.findViewById(R.id.price_manage_base_ll).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input instanceof PriceInputDialog);
        ((EditText) input.findViewById(R.id.et_input)).setText("");
        input.findViewById(R.id.tv_right).performClick();
        // An empty input is refused with a toast, and the next line confirms the dialog is still
        // usable.
        assertEquals("请输入价格", toast());
        ((EditText) input.findViewById(R.id.et_input)).setText("420");
        input.findViewById(R.id.tv_right).performClick();
        waitFor(() -> "420元".equals(text(price, R.id.price_manage_base_tv)));
        // The server stores fen: 420 yuan × 100 = 42000.
        assertEquals("42000", String.valueOf(prices(301).get("basePrice")));

        // Selects the calendar cells for tomorrow and the day after, which is expected to reveal
        // the special-price row.
        clickDay(price, 1);
        clickDay(price, 2);
        assertEquals(View.VISIBLE, price.findViewById(R.id.price_manage_set_special_ll).getVisibility());
        price.findViewById(R.id.price_manage_set_special_ll).performClick();
        Dialog special = ShadowDialog.getLatestDialog();
        ((EditText) special.findViewById(R.id.et_input)).setText("666");
        special.findViewById(R.id.tv_right).performClick();
        // The special map is keyed by day(offset) as a string; two selected days give two entries,
        // and 666 yuan is stored as 66600.
        waitFor(() -> ((Map<?, ?>) prices(301).get("special")).size() == 2);
        assertEquals("66600", String.valueOf(((Map<?, ?>) prices(301).get("special")).get(String.valueOf(day(2)))));

        price.findViewById(R.id.price_manage_weekend_ll).performClick();
        Activity weekend = start(price, PriceManageSetWeekendActivity.class);
        ((EditText) weekend.findViewById(R.id.price_manage_check_weekend_price)).setText("");
        weekend.findViewById(R.id.price_manage_check_weekend_save).performClick();
        assertEquals("请输入价格", toast());
        ((EditText) weekend.findViewById(R.id.price_manage_check_weekend_price)).setText("500");
        weekend.findViewById(R.id.price_manage_check_weekend_save).performClick();
        waitFor(weekend::isFinishing);
        // 500 yuan is stored as 500 × 100 = 50000 fen.
        assertEquals("50000", String.valueOf(prices(301).get("weekendPrice")));

        price.findViewById(R.id.price_manage_house_rl).performClick();
        Activity houses = start(price, PriceManageHouseListActivity.class);
        waitFor(() -> houses.findViewById(R.id.price_manage_change_house_lv) != null   // the loading view stands in for it first
                && ((ListView) houses.findViewById(R.id.price_manage_change_house_lv)).getAdapter() != null);
        ListView list = (ListView) houses.findViewById(R.id.price_manage_change_house_lv);
        // The house list is expected to hold 16 rows once its adapter is set.
        assertEquals(16, list.getAdapter().getCount());
        // Picking position 1 returns house 302 through the result intent, which getResultIntent
        // exposes from setResult.
        list.performItemClick(null, 1, 1);
        assertEquals(302L, shadowOf(houses).getResultIntent().getLongExtra("houseId", 0));
    }

    @Test
    public void N6_basePriceWithCentsIsSentExactly() throws Exception {
        Activity price = openPriceManage();
        waitFor(() -> "388元".equals(text(price, R.id.price_manage_base_tv)));
        // 4.99 yuan must reach the server as exactly 499 fen.
        enterBasePrice(price, "4.99");
        // Only a change of the label is awaited, because the test does not fix how a price with
        // cents is shown.
        waitFor(() -> !"388元".equals(text(price, R.id.price_manage_base_tv)));
        assertEquals("499", String.valueOf(prices(301).get("basePrice")));
    }

    @Test
    public void N6_basePriceOfZeroCanBeSet() throws Exception {
        // The stored base price is set to 0 before the page opens, so the page starts from "0元".
        StubServer.locked(st -> st.find("lodgeunitPrices", "lodgeunitId", 301L).put("basePrice", 0L));
        Activity price = openPriceManage();
        waitFor(() -> "0元".equals(text(price, R.id.price_manage_base_tv)));
        enterBasePrice(price, "300");
        waitFor(() -> "300元".equals(text(price, R.id.price_manage_base_tv)));
        // A page that started from zero still saves: 300 yuan becomes 30000 fen.
        assertEquals("30000", String.valueOf(prices(301).get("basePrice")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void N7_statisticsOfThisMonthAndChannels() throws Exception {
        openMine();
        GridView grid = (GridView) main.findViewById(R.id.mine_gv);
        // Grid position 1 opens statistics, as in N1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity stats = start(StatisticsActivity.class);
        // Computes the expected figures with MineEndpoints.statistics for the current time, under
        // the server lock.
        Map<String, Object> basic = StubServer.locked(st ->
                (Map<String, Object>) stub.server.MineEndpoints.statistics(st, System.currentTimeMillis()).get("basic"));
        waitFor(() -> String.valueOf(basic.get("orderTotal")).equals(text(stats, R.id.statistics_total_order_tv)));
        assertEquals(basic.get("occupancyRate"), text(stats, R.id.statistics_rate_occupancy_tv));
        assertEquals(View.VISIBLE, stats.findViewById(R.id.survey_view).getVisibility());

        // The third radio button switches to the channel view, whose list must have at least one
        // row.
        stats.findViewById(R.id.radiobtn_3).performClick();
        assertEquals(View.VISIBLE, stats.findViewById(R.id.channel_view).getVisibility());
        assertTrue(((android.view.ViewGroup) stats.findViewById(R.id.statistics_cannel_list)).getChildCount() > 0);

        // month picker: next month is past the last selectable one and refused; last month has no orders
        java.time.YearMonth now = java.time.YearMonth.now();
        stats.findViewById(R.id.statistics_date_ll).performClick();
        com.velvovan.common.view.wheel.picker.TimePickerDialog picker = (com.velvovan.common.view.wheel.picker.TimePickerDialog) ShadowDialog.getLatestDialog();
        java.time.YearMonth next = now.plusMonths(1), last = now.minusMonths(1);
        // The wheels take the month zero-based, hence getMonthValue() - 1.
        picker.getWheels().initWheels(next.getYear(), next.getMonthValue() - 1, 1, 0, 0);
        picker.findViewById(R.id.picker_confirm).performClick();
        // A dialog that is still showing means the confirm was refused.
        assertTrue(picker.isShowing());
        picker.getWheels().initWheels(last.getYear(), last.getMonthValue() - 1, 1, 0, 0);
        picker.findViewById(R.id.picker_confirm).performClick();
        // The label shows the year and a two-digit month, so month 3 reads 03.
        assertEquals(String.format("%d年%02d月", last.getYear(), last.getMonthValue()), text(stats, R.id.statistics_date_tv));
        stats.findViewById(R.id.radiobtn_1).performClick();
        // No orders in the previous month leaves the empty view showing.
        waitFor(() -> stats.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    // ---------------------------------------------------------------- rules

    /** "Later" holds back the time-controlled (app start) check for three days; a check the user asks for still runs. */
    @Test
    public void updateLaterHoldsBackTheTimedCheckOnly() throws Exception {
        Activity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        // The last update time is set 2 × 24 × 60 × 60 × 1000 = 172800000 ms back, two days, which
        // is inside the three-day hold.
        SpUtils.putLong(about, "app_update_time", System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L);
        // isControlTime marks the timed check that the hold applies to.
        Intent timed = new Intent(about, UpdateService.class).putExtra("isControlTime", true);
        Robolectric.buildService(UpdateService.class, timed).create().startCommand(0, 1);
        // Advances the looper 2 seconds, sleeps for work on other threads, then idles again so
        // that any posted dialog would exist before the null check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        Intent asked = new Intent(about, UpdateService.class).putExtra("isCheckVersion", true);
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, asked).create().startCommand(0, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Later stops the service at once and records the current time as the new hold start.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_later).performClick();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The stored time must be within the last 60000 ms, one minute, of now.
        assertTrue(System.currentTimeMillis() - SpUtils.getLong4(about, "app_update_time") < 60000);
    }

    // ---------------------------------------------------------------- helpers

    private void openMine() throws Exception {
        // Stores the built activity in main for start(Class) and for later view lookups.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.galbevan.operator.R.id.tab_mine).performClick();
        // Waits for the seeded nickname, which proves the profile request finished.
        waitFor(() -> "小悦".equals(text(main, R.id.mine_nickname_tv)));
    }

    /** Types a base price into the price page's input dialog and confirms it. */
    private static void enterBasePrice(Activity price, String yuan) {
        // Clicking the base-price row opens the input dialog, taken as the latest shown dialog.
        price.findViewById(R.id.price_manage_base_ll).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText(yuan);
        input.findViewById(R.id.tv_right).performClick();
    }

    private Activity openPriceManage() throws Exception {
        openMine();
        GridView grid = (GridView) main.findViewById(R.id.mine_gv);
        // Grid position 2 is the price-management entry.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        return start(PriceManageActivity.class);
    }

    /** Builds the activity main just started (asserting its class). */
    private Activity start(Class<? extends Activity> cls) {
        // Reads main's next started intent, so openMine must have run first.
        return start(main, cls);
    }

    private static Activity start(Activity from, Class<? extends Activity> cls) {
        // getNextStartedActivity consumes the intent, so start must be called once per started
        // screen and in the order the screens were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The activity is built from the very intent that was started, so its extras reach it.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Recorded so that resume() can find this controller later.
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Back on a screen: onPause then onResume, as when the screen above it closes. */
    private static void resume(Activity a) {
        // Throws if the activity was not built by start(), because the lookup then returns null.
        CONTROLLERS.get(a).pause().resume();
    }

    /** Runs a new-order notification push through MyPushIntentService; returns the screen it opens, or null. */
    private static Intent notifyNewOrder() throws Exception {
        // Sends the notify action with a JSON payload for a new-order push.
        Intent notify = new Intent("com.galbevan.operator.push.MyPushIntentService.action.NOTIFY")
                .putExtra("data", "{\"data\":{\"pushid\":41,\"pushType\":401,\"oId\":55}}");
        ServiceController<MyPushIntentService> service = Robolectric.buildService(MyPushIntentService.class, notify).create().startCommand(0, 1);
        // The service is awaited until it stops itself, so every activity it starts is already
        // recorded.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips MainActivity starts, returning the first other screen started or null when there
        // is none.
        while (opened != null && MainActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return opened;
    }

    private static void clickSheetItem(int position) {
        // Assumes the sheet is the most recently shown dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = (ListView) sheet.findViewById(com.velvovan.common.R.id.list_view);
        // No item view is needed, so null is passed with the position used as the id.
        items.performItemClick(null, position, position);
    }

    /** The text of a view, "" while it is not there yet. */
    private static String text(Activity a, int id) {
        // The view can be absent while a loading view replaces it, hence the null check.
        TextView v = (TextView) a.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    /** Clicks the price calendar's cell of today + offset days. */
    private static void clickDay(Activity a, int offset) throws Exception {
        // day(offset) gives the millisecond time that a matching calendar cell's date must equal.
        long target = day(offset);
        // Requires isCurrentMonth so that spill-over cells from adjacent months are not matched.
        View cell = find(a.getWindow().getDecorView(), v -> v.getTag() instanceof com.velvovan.common.calendar.view.MonthCellDescriptor
                && ((com.velvovan.common.calendar.view.MonthCellDescriptor) v.getTag()).isCurrentMonth()
                && ((com.velvovan.common.calendar.view.MonthCellDescriptor) v.getTag()).getDate().getTime() == target);
        // Fails with the offset named when no cell matched.
        assertTrue("no cell for day " + offset, cell != null);
        cell.performClick();
    }

    /**
     * Depth-first, parent before children, returning the first view that matches or null.
     */
    private static View find(View v, java.util.function.Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), p);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A small JPEG written like the camera would. */
    private static String photo(File dir, String name) throws Exception {
        // Creates the folder if it is missing before the file is written.
        dir.mkdirs();
        File file = new File(dir, name);
        // A 40 × 30 ARGB bitmap is enough for the compress-and-upload path.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // JPEG at quality 90, written and closed before the path is returned.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static Map<String, Object> user() {
        // Looks up the seeded user record by mobile under the server lock, so the read does not
        // race the server threads.
        return StubServer.locked(st -> st.find("users", "mobile", "13800000001"));
    }

    private static Map<String, Object> prices(long lodgeunitId) {
        // Looks up a unit's price record by lodgeunitId under the server lock.
        return StubServer.locked(st -> st.find("lodgeunitPrices", "lodgeunitId", lodgeunitId));
    }

    /** Runs the main looper until the condition holds; requests answer on other threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Bounded by the 15000 passed to TestWait.forUpTo.
        TestWait.forUpTo(15000, condition);
    }
}
