/*
 * Exercises shared components under Robolectric: the web page, photo picker and preview, big-image
 * viewer, image upload, location, map chooser, date-range calendar, a demo page and
 * WXEntryActivity, plus rules such as time-picker rounding, date limits and query encoding. Each
 * test starts logged in through TestSteps.loggedIn. Fixtures come from the helpers: photo writes a
 * 40x30 JPEG, MediaProvider serves given paths as the media store, and addMapApp makes a package
 * resolve geo intents. find, cell and field reach views and private fields by walking the view
 * tree or by reflection. Asynchronous results are awaited with TestWait.until or by idling or
 * advancing the main looper.
 */
package com.velvovan.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbevan.operator.wxapi.WXEntryActivity;
import com.prironor.photopicker.PhotoPickerActivity;
import com.prironor.photopicker.velvovan.activity.ShowImagesActivity;
import com.prironor.photopicker.velvovan.event.ImageDeleteEvent;
import com.prironor.photopicker.velvovan.view.GJFlipImageLayout;
import com.velvovan.common.calendar.activity.CalendarNoPriceActivity;
import com.velvovan.common.calendar.view.CalendarCellView;
import com.velvovan.common.calendar.view.CalendarPickerView;
import com.velvovan.common.calendar.view.MonthCellDescriptor;
import com.velvovan.common.crypto.CryptoUtil;
import com.velvovan.common.crypto.SignUtil;
import com.velvovan.common.db.DaoManager;
import com.velvovan.common.db.entity.User;
import com.velvovan.common.oss.OssUploadManager;
import com.velvovan.common.pay.wxpay.AppRegister;
import com.velvovan.common.request.client.ApiConfig;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.upyun.MUploadFile;
import com.velvovan.common.upyun.UploadListener;
import com.velvovan.common.util.navigation.MapNavigator;
import com.velvovan.common.view.dialog.VelvoVanDialog;
import com.velvovan.common.view.wheel.picker.TimePickerDialog;
import com.velvovan.common.view.wheel.view.TimePickerView;
import com.velvovan.common.web.WebViewActivity;
import com.velvovan.core.http.UrlParamsUtils;
import com.velvovan.demo.BrowserActivity;
import com.velvovan.demo.TestActivity;
import com.velvovan.largerimage.LargerImageLauncher;
import com.velvovan.largerimage.activity.LookBigPicActivity;
import com.velvovan.largerimage.bean.PicUrlBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import com.galbevan.operator.TestWait;

import stub.server.StubServer;

import static com.galbevan.operator.TestSteps.loggedIn;
import static com.galbevan.operator.TestSteps.tapRetry;
import static com.galbevan.operator.TestSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared parts, jobs C1–C9, against the stand-in server; then the rules the fixed slips rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {

    @Before
    public void setUp() {
        // Each test starts with a logged-in user set up by TestSteps.loggedIn.
        loggedIn();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void c1_webPageOpensUrlAndTakesItsTitle() {
        // The page URL is built from whichever environment ApiConfig currently points at.
        String url = ApiConfig.getBaseUrl() + "help.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The webView field may be a container, so find walks it for the first WebView inside.
        android.webkit.WebView page = find((View) field(activity, "webView"), android.webkit.WebView.class);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // the engine reports the loaded page's title
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "帮助中心");
        assertEquals("帮助中心", text(activity, R.id.tv_title));
    }

    @Test
    public void c1_pageThatFailedToLoadIsLoadedAgainOnRetry() {
        String url = ApiConfig.getBaseUrl() + "help.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        android.webkit.WebView page = find((View) field(activity, "webView"), android.webkit.WebView.class);
        // Reports load error -2 for the page URL, which brings up the reload view.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_FAILED", url);
        assertTrue(activity.findViewById(R.id.tv_reload).isShown());
        // tapRetry taps the reload control; afterwards tv_reload is no longer in the hierarchy.
        tapRetry(activity);
        assertNull(activity.findViewById(R.id.tv_reload));   // the loading view stands in its place
    }

    @Test
    public void c2_pickTwoPhotosThenPreviewDeletesTheShownOne() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        String[] paths = {photo(dir, "a.jpg"), photo(dir, "b.jpg"), photo(dir, "c.jpg")};
        // Set before the provider is created, since MediaProvider answers every query from this
        // static array.
        MediaProvider.paths = paths;
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class)
                .putExtra("is_show_camera", true).putExtra("select_mode", 1).putExtra("max_num", 2);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        GridView grid = picker.findViewById(com.prironor.photopicker.R.id.photo_grid);
        TestWait.until(() -> grid.getAdapter().getCount() == 4); // camera tile + 3 photos
        // Grid positions are shifted by the camera tile: position 1 is a.jpg and position 3 is
        // c.jpg, which is why the result holds paths[0] and paths[2].
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 3, 3);
        grid.performItemClick(null, 2, 2); // a third one is refused (max 2)
        assertEquals("最多只能选择2张", toast());
        picker.findViewById(com.prironor.photopicker.R.id.tv_commit).performClick();
        // picker_result lists the chosen paths in the order they were picked.
        ArrayList<String> result = shadowOf(picker).getResultIntent().getStringArrayListExtra("picker_result");
        assertEquals(2, result.size());
        assertEquals(paths[0], result.get(0));
        assertEquals(paths[2], result.get(1));

        // preview opened on grid item 4 (3rd page), flipped back one page, delete -> grid item 3
        Intent show = new Intent(RuntimeEnvironment.getApplication(), ShowImagesActivity.class)
                .putExtra("image_data", new String[]{"https://x/1.jpg", "https://x/2.jpg", "https://x/3.jpg"})
                .putExtra("current_image_index", 2).putExtra("current_corresponding_image_index", 4);
        // current_image_index 2 is the third image, shown with grid index 4; one page back the
        // title reads 2/3 and the delete reports grid index 3, so the grid index moves with the
        // page.
        ShowImagesActivity viewer = Robolectric.buildActivity(ShowImagesActivity.class, show).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((GJFlipImageLayout) viewer.findViewById(com.prironor.photopicker.R.id.flip_image_layout)).flip(-1);
        assertEquals("2/3", text(viewer, com.prironor.photopicker.R.id.detail_image_title_text));
        // The listener is registered only around the click; EventBus delivers on the posting
        // thread, so position is set when performClick returns.
        DeleteListener deleted = new DeleteListener();
        EventBus.getDefault().register(deleted);
        viewer.findViewById(com.prironor.photopicker.R.id.iv_delete).performClick();
        EventBus.getDefault().unregister(deleted);
        assertEquals(3, deleted.position);
    }

    @Test
    public void c2_avatarPickIsCutToACentreSquareAndTheOriginalStays() throws Exception {
        String original = photo(new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM"), "a.jpg");
        MediaProvider.paths = new String[]{original};
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        // as PersonInfoActivity starts it: single pick with cutImage
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class)
                .putExtra("is_show_camera", false).putExtra("select_mode", 0).putExtra("max_num", 1).putExtra("cutImage", true);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        GridView grid = picker.findViewById(com.prironor.photopicker.R.id.photo_grid);
        TestWait.until(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        String cut = shadowOf(picker).getResultIntent().getStringArrayListExtra("picker_result").get(0);
        // The cut image is written to a new path; the 40x30 original yields a 30x30 square, the
        // shorter side, and the original file keeps its width of 40.
        assertNotEquals(original, cut);
        android.graphics.Bitmap square = android.graphics.BitmapFactory.decodeFile(cut);
        assertEquals(30, square.getWidth());
        assertEquals(30, square.getHeight());
        assertEquals(40, android.graphics.BitmapFactory.decodeFile(original).getWidth());
    }

    @Test
    public void c3_bigImageViewerOpensAtTheTappedPictureAndClosesOnTap() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView thumb = new ImageView(host);
        List<PicUrlBean> pics = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PicUrlBean bean = new PicUrlBean();
            bean.imageBigUrl = "https://lodge-images.oss-cn-beijing.aliyuncs.com/m1/big" + i + ".jpg";
            bean.smallImageUrl = bean.imageBigUrl;
            pics.add(bean);
        }
        // Opening at index 1 shows the second of three pictures, hence the indicator 2/3.
        LargerImageLauncher.open(host, thumb, pics, 1, 4, 4, 3, true);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LookBigPicActivity.class.getName(), next.getComponent().getClassName());
        LookBigPicActivity viewer = Robolectric.buildActivity(LookBigPicActivity.class, next).setup().get();
        assertEquals("2/3", text(viewer, R.id.tv_indicator));
        android.support.v4.view.ViewPager pager = viewer.findViewById(R.id.viewpager);
        pager.getChildAt(0).performClick();
        // Closing is posted with a delay, so the looper clock is advanced a second before checking
        // that the viewer finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void c4_compressedImageIsUploadedToOssAndRegistered() throws Exception {
        String path = photo(RuntimeEnvironment.getApplication().getCacheDir(), "upload.jpg");
        // Type 1 upload of a JPEG in the cache directory, waited on by the upload helper.
        MUploadFile result = upload(1, path);
        assertTrue(result.isResult());
        // The object key is the URL minus the bucket host; StubServer must hold that object, and
        // the registered file must have an id above zero.
        String key = result.getUrl().replace("https://lodge-images.oss-cn-beijing.aliyuncs.com/", "");
        assertTrue(key.startsWith("m1/"));
        assertNotNull(StubServer.ossObject(key));
        assertTrue(result.getId() > 0);
    }

    @Test
    public void c5_locationFillsClientInfo() throws Exception {
        VelvovanApplication app = VelvovanApplication.getInstance();
        // located once at application start (Baidu stand-in: stub.location.* or its Beijing default)
        TestWait.until(() -> app.latitude != null);
        assertEquals("北京市", app.cityName);
        // The request body from ApiRequest.doPost carries the location as "lat,lng" under latlng.
        assertTrue(ApiRequest.doPost().contains("\"latlng\":\"39.915119,116.403963\""));
    }

    @Test
    public void c6_mapChooserListsMapsAndNavigatesWithTheChosenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two packages resolve the geo intent, so navigate shows a chooser instead of starting one
        // directly.
        addMapApp("com.baidu.BaiduMap", "百度地图");
        addMapApp("com.autonavi.minimap", "高德地图");
        MapNavigator.getInstance().navigate(activity, 39.9, 116.4, "悦居公寓");
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView items = chooser.findViewById(R.id.list_view);
        assertEquals(3, items.getAdapter().getCount()); // two maps + copy address
        // Row 1 is the second registered map package; its intent targets that package with an
        // androidamap viewMap URI.
        items.performItemClick(null, 1, 1);
        Intent nav = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", nav.getPackage());
        assertTrue(nav.getData().toString().startsWith("androidamap://viewMap"));
    }

    @Test
    public void c7_dateRangeIsPickedAndReturned() throws Exception {
        CalendarNoPriceActivity activity = Robolectric.buildActivity(CalendarNoPriceActivity.class).setup().get();
        TestWait.until(() -> activity.findViewById(R.id.ll_calendar_container) != null); // swapped out while loading
        ViewGroup container = activity.findViewById(R.id.ll_calendar_container);
        TestWait.until(() -> container.getChildCount() > 0 && container.getChildAt(0) instanceof CalendarPickerView);
        CalendarPickerView calendar = (CalendarPickerView) container.getChildAt(0);
        // Forces a 1080x1920 layout so the calendar's cells are measured and laid out before they
        // are clicked.
        layout(activity);
        // Check-in is tomorrow and check-out two days after that; run on the 10th, these are the
        // 11th and the 13th.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        Date in = day.getTime();
        day.add(Calendar.DATE, 2);
        Date out = day.getTime();
        cell(calendar, in).performClick();
        // After the first tap the title asks for the check-out date; the second tap finishes the
        // activity with both dates.
        assertEquals(activity.getString(R.string.select_checkout_date), text(activity, R.id.tv_title));
        cell(calendar, out).performClick();
        assertTrue(activity.isFinishing());
        Intent data = shadowOf(activity).getResultIntent();
        // Both dates come back as local midnight millis, the same value midnight() gives.
        assertEquals(midnight(in), data.getLongExtra("checkin_date", 0));
        assertEquals(midnight(out), data.getLongExtra("checkout_date", 0));
    }

    @Test
    public void c8_testPageSignsBindsSwitchesAndStoresUsers() throws Exception {
        TestActivity page = Robolectric.buildActivity(TestActivity.class).setup().get();
        // bind a device setting through the stand-in
        page.findViewById(R.id.bt9).performClick();
        // bt9 binds a setting through StubServer; tvInfo later shows the bound state and key.
        TestWait.until(() -> text(page, R.id.tvInfo).contains("state=true"));
        assertTrue(text(page, R.id.tvInfo).contains("key='哈哈哈'"));
        // md5 + sign under the loading dialog, closed by bt2
        page.findViewById(R.id.bt1).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        page.findViewById(R.id.bt2).performClick();
        // bt2 closes the loading dialog opened by bt1.
        assertTrue(!loading.isShowing());
        // share sheet and confirm dialog
        page.findViewById(R.id.bt3).performClick();
        // The share sheet offers four entries.
        assertEquals(4, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_view)).getAdapter().getCount());
        page.findViewById(R.id.bt5).performClick();
        assertEquals("确认是否删除xxx", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // environment switch
        page.findViewById(R.id.bt4).performClick();
        ListView envs = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Row 1 switches the base URL; the picked environment stays in ApiConfig, so it is set to
        // 1 before moving on.
        envs.performItemClick(null, 1, 1);
        assertEquals("https://test4appapi.service.example/api/", ApiConfig.getBaseUrl());
        ApiConfig.setEnvironment(1);
        // status views: empty after the 2 s demo delay
        page.findViewById(R.id.bt7).performClick();
        // Advancing the clock by 3 s passes the page's 2 s delay, after which the empty view is
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // find with text matches only a shown TextView with exactly that text.
        assertNotNull(find(page.getWindow().getDecorView(), TextView.class, "暂无数据"));
        // browser
        page.findViewById(R.id.bt10).performClick();
        assertEquals(BrowserActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // local user database
        DaoManager.getInstance(page).getDaoSession().getUserDao().insertOrReplace(new User(7, "测试用户"));
        assertEquals("测试用户", DaoManager.getInstance(page).getDaoSession().getUserDao().load(7L).getName());
        // md5 + sign
        assertEquals(CryptoUtil.encrypt(com.velvovan.common.util.Md5Utils.md5("abc")), SignUtil.sign("abc"));
    }

    @Test
    public void c9_wechatEntryClosesAndRegisterReceiverRuns() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // WXEntryActivity finishes during setup.
        assertTrue(entry.isFinishing());
        // The receiver only has to handle the refresh action without throwing.
        new AppRegister().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void timePickerReturnsTensOfMinutesAndRefusesDatesOutOfRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar at = Calendar.getInstance();
        // 08:15 on a day in March; confirming without scrolling returns 08:20, the minute 15
        // becoming 20.
        at.set(2026, Calendar.MARCH, 7, 8, 15);
        AtomicReference<String> picked = new AtomicReference<>();
        TimePickerDialog dialog = TimePickerDialog.show(activity, TimePickerView.Type.ALL, "yyyy/MM/dd HH:mm", "时间",
                at.getTime(), picked::set);
        dialog.findViewById(R.id.picker_confirm).performClick();
        assertEquals("2026/03/07 08:20", picked.get());

        // The second dialog allows only start to start plus two days, 7 to 9 March.
        long start = at.getTimeInMillis();
        at.add(Calendar.DATE, 2);
        picked.set(null);
        dialog = TimePickerDialog.show(activity, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy/MM/dd", "日期",
                new Date(start), start, at.getTimeInMillis(), picked::set);
        // The wheels are set to 20 March, outside that range, in the order year, month, day, hour,
        // minute.
        dialog.getWheels().initWheels(2026, Calendar.MARCH, 20, 0, 0);
        dialog.findViewById(R.id.picker_confirm).performClick();
        // The refused pick shows a toast, skips the callback and leaves the dialog open.
        assertEquals(null, picked.get());
        assertEquals("请选择有效时间", toast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void c8_dialogClosesOnCancelAfterAnEarlierPageLeftOneOpen() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        VelvoVanDialog stale = new VelvoVanDialog(first);
        stale.setLeftButton("取消", null);
        stale.show();
        // A dialog is left open on a finished page before the second dialog is shown.
        first.finish();   // the page closes with its dialog still up
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        VelvoVanDialog dialog = new VelvoVanDialog(second);
        dialog.setContent("确认退出?");
        dialog.setLeftButton("取消", null);
        dialog.show();
        // The latest dialog is the second one, whose cancel button must still close it.
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(R.id.mayi_dialog_bt_left).performClick();
        assertFalse(shown.isShowing());
    }

    @Test
    public void mapNavigatorWithOneMapAppNavigatesDirectly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        addMapApp("com.baidu.BaiduMap", "百度地图");
        // With one map app, navigate starts it directly without a chooser.
        MapNavigator.getInstance().navigate(activity, 39.9, 116.4, "悦居公寓");
        Intent nav = shadowOf(activity).getNextStartedActivity();
        assertNotNull(nav);
        assertEquals("com.baidu.BaiduMap", nav.getPackage());
    }

    @Test
    public void uploadOfAMissingFileReportsFailure() throws Exception {
        // upload waits for a non-null MUploadFile, so a missing file must still call back with one
        // whose result is false.
        assertEquals(false, upload(0, "/no/such.jpg").isResult());
    }

    /** A query value keeps '&', '=', ' ' and '#' inside itself. */
    @Test
    public void queryValueWithReservedCharactersIsEncoded() {
        // With a TreeMap, keys come out sorted; the value is form-encoded: & to %26, = to %3D,
        // space to +, # to %23.
        Map<String, String> params = new TreeMap<>();
        params.put("remark", "a&b=c d#e");
        assertEquals("/a?remark=a%26b%3Dc+d%23e", UrlParamsUtils.appendParams("/a", params));
    }

    // ---------------------------------------------------------------- helpers

    /** Uploads a file through OssUploadManager and waits for its result. */
    private static MUploadFile upload(int type, String path) throws Exception {
        // The callback may arrive on another thread, so the result is handed over through an
        // AtomicReference and awaited.
        AtomicReference<MUploadFile> result = new AtomicReference<>();
        OssUploadManager.uploadCompressed(type, RuntimeEnvironment.getApplication(), path, 0, new UploadListener() {
            @Override
            public void onResult(Object file, Object error) {
                // The error argument is ignored; only the MUploadFile is checked.
                result.set((MUploadFile) file);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        TestWait.until(() -> result.get() != null);
        return result.get();
    }

    public static class DeleteListener {
        /**
         * -1 until an ImageDeleteEvent arrives.
         */
        int position = -1;

        @Subscribe
        public void onEvent(ImageDeleteEvent event) {
            position = event.getPosition();
        }
    }

    /** The media store as the picker reads it: one image row per path. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so a test can set it before Robolectric creates the provider; empty by default.
         */
        static String[] paths = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One DATA column with one row per path; the query's uri, projection, selection and
            // sort are all ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String photo(File dir, String name) throws Exception {
        // Creates the directory if needed and writes a 40x30 JPEG at quality 90, returning its
        // absolute path.
        dir.mkdirs();
        File file = new File(dir, name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static void addMapApp(String packageName, String label) {
        // A ResolveInfo naming packageName + ".MapActivity" is added for a geo: view intent, so
        // the package manager lists that package as able to open maps.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".MapActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:39.9,116.4"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(geo, info);
    }

    private static View cell(CalendarPickerView calendar, Date date) {
        // Each child of the picker is searched in turn; a date with no matching cell fails the
        // test with an AssertionError.
        for (int m = 0; m < calendar.getChildCount(); m++) {
            CalendarCellView found = findCell(calendar.getChildAt(m), date);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no cell for " + date);
    }

    private static CalendarCellView findCell(View view, Date date) {
        // Only cells tagged as belonging to the shown month match, so a date that also appears as
        // a neighbouring month's spill-over cell is found once.
        if (view instanceof CalendarCellView && view.getTag() instanceof MonthCellDescriptor) {
            MonthCellDescriptor d = (MonthCellDescriptor) view.getTag();
            return d.isCurrentMonth() && d.getDate().getTime() == midnight(date) ? (CalendarCellView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CalendarCellView found = findCell(((ViewGroup) view).getChildAt(i), date);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same day at 00:00:00.000 in the default time zone.
     */
    private static long midnight(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact 1080x1920 specs so the whole tree gets a definite size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Without text any view of the type matches; with text, the view is cast to TextView and
        // must show exactly that text and be shown.
        if (type.isInstance(view) && (text == null || (text.equals(((TextView) view).getText().toString())
                && view.isShown()))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Object field(Object target, String name) {
        try {
            // getDeclaredField reads only fields declared on the runtime class itself, not
            // inherited ones; any reflection failure becomes an AssertionError.
            java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
