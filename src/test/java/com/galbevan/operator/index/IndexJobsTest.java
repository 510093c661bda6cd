/*
 * Drives the index tab's room calendar and the screens it opens in Robolectric, then checks both
 * what the views show and what StubServer's state holds. Each test starts logged in, opens
 * MainActivity through openIndex, and reaches rows and cells through rowView and cell, which
 * scroll a RecyclerView and wait until the wanted view holder is bound. Requests are answered on
 * other threads, so every check that depends on a response goes through waitFor. Server state is
 * read and changed only inside StubServer.locked. openIndex sets the field main, and the helpers
 * that read main must run after it.
 */
package com.galbevan.operator.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galbevan.operator.MainActivity;
import com.galbevan.operator.R;
import com.galbevan.operator.TestWait;
import com.galbevan.operator.SplashActivity;
import com.galbevan.operator.index.activity.AddExpectCloseRoomActivity;
import com.galbevan.operator.index.activity.ExceptCloseRoomActivity;
import com.galbevan.operator.index.activity.HouseDetailActivity;
import com.galbevan.operator.index.activity.RoomStatusActivity;
import com.galbevan.operator.index.bean.YJHouseDetailReq;
import com.galbevan.operator.index.view.YJExcelView;
import com.galbevan.operator.order.activity.CreateNewOrderActivity;
import com.galbevan.operator.order.activity.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.StubServer;

import static com.galbevan.operator.TestSteps.day;
import static com.galbevan.operator.TestSteps.loggedIn;
import static com.galbevan.operator.TestSteps.pickOption;
import static com.galbevan.operator.TestSteps.pickTime;
import static com.galbevan.operator.TestSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Index tab jobs I1–I7, from MainActivity's tab 0 against the stand-in server (seed-index.json: 32 houses,
 * house 2001 sold to order 8001 for the nights today+1..today+3, one preset closure 9001 on house 2001).
 */
@RunWith(RobolectricTestRunner.class)
public class IndexJobsTest {
    /**
     * Milliseconds in one day: 24 * 60 * 60 * 1000 = 86,400,000. The long literal keeps sums like
     * currentTimeMillis() + 3 * DAY in long arithmetic.
     */
    static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Column 0 of a row's cells is 15 days back, so column 15 is today and TODAY + 1 is tomorrow.
     * serverCell maps a column back to a date with day(col - TODAY).
     */
    static final int TODAY = 15; // stock column of today

    /**
     * Set by openIndex. indexFragment, refreshLayout and the bottom-bar lookups dereference it, so
     * they fail on null if called first.
     */
    private Activity main;

    /**
     * Every test needs a logged-in session; I1's splash relies on it to go straight on to
     * MainActivity.
     */
    @Before
    public void setUp() {
        loggedIn();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void I1_calendarLoadsRefreshesAndLoadsMore() throws Exception {
        // from the app's start: logged in, the splash opens MainActivity, whose tab 0 is the room calendar
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Real time passes first for work on other threads. Then the main looper's clock moves
        // three seconds, so posts the splash delayed by up to that long run and it starts its next
        // activity.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // openIndex asserts that the splash's next started intent targets MainActivity before
        // building it.
        YJExcelView excel = openIndex(shadowOf(splash).getNextStartedActivity());
        // The first page holds 30 of the 32 seeded houses; the first row is house 2001.
        assertEquals(30, rows(excel).getAdapter().getItemCount());
        assertEquals("望京SOHO两居", text(room(excel, 0), R.id.tv_room_name));

        IndexFragment fragment = indexFragment();
        // Calls the refresh listener's method directly with the layout, as a pull-up gesture
        // would, and expects the last 2 houses to be appended.
        fragment.onLoadMore(refreshLayout());
        waitFor(() -> rows(excel).getAdapter().getItemCount() == 32);

        fragment.onRefresh(refreshLayout());
        // A refresh replaces the list with the first page again. The isLoading check keeps the
        // test from ending while a request is still open.
        waitFor(() -> rows(excel).getAdapter().getItemCount() == 30 && !fragment.getPresenter().isLoading());
    }

    @Test
    public void I2_closeSelectedDaysWithReasonThenOpenThem() throws Exception {
        YJExcelView excel = openIndex();
        // Tapping two cells of row 3 selects them, and any selection shows the bottom action bar.
        cell(excel, 3, TODAY + 1).performClick();
        cell(excel, 3, TODAY + 2).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottom_layout).getVisibility());
        // With only bookable cells selected, this button opens the closing-reason dialog.
        main.findViewById(R.id.btn_rent).performClick();

        Dialog reasons = ShadowDialog.getLatestDialog();
        // Confirming with no reason checked is refused with a toast and sends no request.
        reasons.findViewById(R.id.tv_action).performClick();
        assertEquals("请选择关房原因", toast());
        ((CheckBox) reasons.findViewById(R.id.cb_reason1)).setChecked(true);
        reasons.findViewById(R.id.tv_action).performClick();
        // The grid redraws only after the server answers, so the check waits for the second cell's
        // label.
        waitFor(() -> "不可".equals(text(cell(excel, 3, TODAY + 2), R.id.tvOrderSource)));
        // Row 3 is house 2004 here, and state 2 marks a closed night on the server.
        assertEquals(2L, serverCell(2004, TODAY + 1).get("state"));

        // Selecting the same two closed cells again changes the button's label, and the button now
        // reopens them.
        cell(excel, 3, TODAY + 1).performClick();
        cell(excel, 3, TODAY + 2).performClick();
        assertEquals("设为可订", ((TextView) main.findViewById(R.id.btn_rent)).getText().toString());
        main.findViewById(R.id.btn_rent).performClick();
        waitFor(() -> "".equals(text(cell(excel, 3, TODAY + 2), R.id.tvOrderSource)));
        // State 1 marks the night bookable again.
        assertEquals(1L, serverCell(2004, TODAY + 2).get("state"));
    }

    @Test
    public void I3_newOrderFromSelectionRefusesCrossRoomAndGaps() throws Exception {
        YJExcelView excel = openIndex();
        // Cells of rows 4 and 5 together span two rooms, which the order button refuses.
        cell(excel, 4, TODAY + 1).performClick();
        cell(excel, 5, TODAY + 1).performClick();
        main.findViewById(R.id.btn_new_order).performClick();
        assertEquals("不能跨房间下单", toast());
        // A second tap on a selected cell deselects it. That leaves today+1 and today+3 of row 4,
        // a one-night gap the button refuses.
        cell(excel, 5, TODAY + 1).performClick();
        cell(excel, 4, TODAY + 3).performClick();
        main.findViewById(R.id.btn_new_order).performClick();
        assertEquals("所选日期不连续，不能下单", toast());
        // Neither refusal starts an activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The selection becomes nights today+1 and today+2. endDate is the day after the last
        // night: nights 1 and 2 give startDate day(1) and endDate day(3).
        cell(excel, 4, TODAY + 3).performClick();
        cell(excel, 4, TODAY + 2).performClick();
        main.findViewById(R.id.btn_new_order).performClick();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateNewOrderActivity.class.getName(), order.getComponent().getClassName());
        // Row 4 is house 2005 with room 303.
        assertEquals(2005L, order.getLongExtra("houseId", 0));
        assertEquals(303L, order.getLongExtra("roomId", 0));
        assertEquals(day(1), order.getLongExtra("startDate", 0));
        assertEquals(day(3), order.getLongExtra("endDate", 0));

        // the order screen submits; its finish asks the grid to re-read the house
        CreateNewOrderActivity create = Robolectric.buildActivity(CreateNewOrderActivity.class, order).setup().get();
        // The order screen fetches the house itself, so the form is filled only after its room
        // type is shown.
        waitFor(() -> "三里屯复式".equals(text(create, R.id.tvRoomTypeId)));
        ((EditText) create.findViewById(R.id.etOrderNameId)).setText("赵先生");
        ((EditText) create.findViewById(R.id.etOrderPhoneId)).setText("13911113333");
        pickOption(create, R.id.tvOrderFromId, 3);
        ((EditText) create.findViewById(R.id.etNoteId)).setText("老客");
        create.findViewById(R.id.tvSubmitId).performClick();
        // Finishing the order screen makes the grid re-read the house. The new tenant then appears
        // in the first sold cell, and the selection is cleared, which hides the bottom bar.
        waitFor(create::isFinishing);
        waitFor(() -> "赵先生".equals(text(cell(excel, 4, TODAY + 1), R.id.tvTenant)));
        assertEquals(View.GONE, main.findViewById(R.id.ll_bottom_layout).getVisibility());
    }

    @Test
    public void I3_depositPickedAgainAfterChannel5IsTheOneSubmitted() throws Exception {
        // Opens the order screen directly with the extras the grid would send for row 4's two
        // nights.
        Intent order = new Intent(RuntimeEnvironment.getApplication(), CreateNewOrderActivity.class)
                .putExtra("houseId", 2005L).putExtra("roomId", 303L).putExtra("startDate", day(1)).putExtra("endDate", day(3));
        CreateNewOrderActivity create = Robolectric.buildActivity(CreateNewOrderActivity.class, order).setup().get();
        waitFor(() -> "三里屯复式".equals(text(create, R.id.tvRoomTypeId)));
        ((EditText) create.findViewById(R.id.etOrderNameId)).setText("赵先生");
        ((EditText) create.findViewById(R.id.etOrderPhoneId)).setText("13911113333");
        ((EditText) create.findViewById(R.id.etThridOrderId)).setText("T20240001");
        ((EditText) create.findViewById(R.id.etRoomPayPriceId)).setText("300");
        ((EditText) create.findViewById(R.id.etExpectPriceId)).setText("280");
        ((EditText) create.findViewById(R.id.etNoteId)).setText("老客");
        // The channel and deposit pickers are switched in an order that tests state left over by a
        // channel without deposits.
        pickOption(create, R.id.tvOrderFromId, 0);           // 线下
        pickOption(create, R.id.tvRoomDepositPayWayId, 1);   // 线下收取
        pickOption(create, R.id.tvOrderFromId, 3);           // 安寓 (channel 5) takes no deposit
        pickOption(create, R.id.tvOrderFromId, 0);           // back to 线下
        // Passing through that channel clears the chosen deposit way, and returning to the first
        // channel does not restore it.
        assertEquals("", text(create, R.id.tvRoomDepositPayWayId));

        // Only the deposit way picked after the switch is submitted.
        pickOption(create, R.id.tvRoomDepositPayWayId, 1);
        create.findViewById(R.id.tvSubmitId).performClick();
        waitFor(create::isFinishing);
        // The submitted order is found by its tenant phone. depositType is compared as text, so a
        // stored Long or Integer both match "2".
        assertEquals("2", StubServer.locked(st -> String.valueOf(st.find("orders", "tenantMobile", "13911113333").get("depositType"))));
    }

    @Test
    public void I4_soldCellOpensItsOrder() throws Exception {
        YJExcelView excel = openIndex();
        // Row 0 is house 2001, whose order 8001 covers nights today+1 to today+3, so the cell
        // shows the order's source.
        assertEquals("游居", text(cell(excel, 0, TODAY + 1), R.id.tvOrderSource));
        // Any night of the sold span opens the same order, so the middle night is tapped here.
        cell(excel, 0, TODAY + 2).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(8001L, detail.getLongExtra("orderId", 0));
    }

    @Test
    public void I5_houseDetailFromRoomColumn() throws Exception {
        YJExcelView excel = openIndex();
        // The first child of a row view is its room column. Tapping it opens the house detail for
        // that row's house.
        room(excel, 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The house travels as a serializable request object, not as a bare id.
        assertEquals(2001L, ((YJHouseDetailReq) intent.getSerializableExtra("houseDetailReq")).getHouseId());

        HouseDetailActivity detail = Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().get();
        waitFor(() -> "LK2001".equals(text(detail, R.id.tvLockId)));
        assertEquals("望京SOHO两居·101室", text(detail, R.id.tvRoomTitle));
        detail.findViewById(R.id.tvLockId).performClick();
        // Tapping the lock id copies it to the system clipboard, read back here as the primary
        // clip's first item.
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("LK2001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        detail.findViewById(R.id.locationLinear).performClick();
        // Robolectric's package manager has no map app installed, so the location row falls back
        // to a toast.
        assertEquals("您的手机尚未安装地图工具", toast());

        // apply for a lock password: an empty reason is refused, then the password shows after reload
        detail.findViewById(R.id.tvApplyPassword).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        // An empty reason is refused with a toast and sends no request.
        apply.findViewById(R.id.tv_action).performClick();
        assertEquals("请输入申请理由", toast());
        ((EditText) apply.findViewById(R.id.et_reason)).setText("租客入住");
        apply.findViewById(R.id.tv_action).performClick();
        // The password is generated by the server and shows only after the detail reloads. The
        // check waits for any six digits.
        waitFor(() -> text(detail, R.id.tvLockPassword).matches("\\d{6}"));

        // ammeter: switch off after confirming
        detail.findViewById(R.id.electricSwitchImg).performClick();
        // The switch asks for confirmation first; the right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.mayi_dialog_bt_right).performClick();
        waitFor(() -> "断电".equals(text(detail, R.id.tvAmmeterStatus)));
        // Boxing the expected value to Object compares with equals, so the stored switchState must
        // be a Long 0.
        assertEquals((Object) 0L, StubServer.locked(st -> (Object) st.get("houses", "houseId", 2001).get("switchState")));
    }

    @Test
    public void I5_houseDetailWithOnlyTheEndTimeOfItsPassword() throws Exception {
        // One day ahead. The server stores it as a millisecond string, and the screen must format
        // it.
        long end = System.currentTimeMillis() + DAY;
        StubServer.locked(st -> {
            Map<String, Object> house = st.get("houses", "houseId", 2001);
            house.put("lockPassword", "246810");
            // An empty start time must leave the start field blank without hiding the end time.
            house.put("effectiveTime", "");
            house.put("ineffectiveTime", String.valueOf(end));
            return null;
        });
        YJExcelView excel = openIndex();
        room(excel, 0).performClick();
        HouseDetailActivity detail = Robolectric.buildActivity(HouseDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> "LK2001".equals(text(detail, R.id.tvLockId)));
        assertEquals("望京SOHO两居·101室", text(detail, R.id.tvRoomTitle));
        assertEquals("246810", text(detail, R.id.tvLockPassword));
        assertEquals("", text(detail, R.id.tvPasswordEffective));
        // The expected text uses the same pattern and the JVM's default time zone as the screen is
        // expected to use.
        assertEquals(new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date(end)), text(detail, R.id.tvPasswordIneffective));
        // The house's switch state is left as seeded.
        assertEquals("通电", text(detail, R.id.tvAmmeterStatus));
    }

    @Test
    public void I6_roomStatusCloseNeedsEndTimeTenMinutesAhead() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomStatusActivity.class)
                .putExtra("houseId", 2001L).putExtra("state", 2);
        RoomStatusActivity status = Robolectric.buildActivity(RoomStatusActivity.class, intent).setup().get();
        ((RadioButton) status.findViewById(R.id.rb_feng)).setChecked(true);
        ((EditText) status.findViewById(R.id.etReasonId)).setText("水管维修");

        // Fifteen minutes back stays too early even after rounding. For example, at 12:07 the pick
        // is 11:52, which rounds up to 12:00 and is still before 12:17, the earliest end allowed.
        pickTime(status, R.id.tvExpectCloseRoomTime, System.currentTimeMillis() - 15 * 60 * 1000); // the picker rounds minutes up to tens
        status.findViewById(R.id.btnSubmit).performClick();
        assertEquals("封房结束时间必须晚于当前时间10分钟", toast());

        pickTime(status, R.id.tvExpectCloseRoomTime, System.currentTimeMillis() + DAY);
        status.findViewById(R.id.btnSubmit).performClick();
        // A day ahead passes the check, and the screen finishes once the server accepts.
        waitFor(status::isFinishing);
        Map<String, Object> house = StubServer.locked(st -> st.get("houses", "houseId", 2001));
        // The house's state becomes 1, and the record keeps the typed reason.
        assertEquals(1L, house.get("houseTimelyState"));
        assertEquals("水管维修", ((Map<?, ?>) house.get("houseTimelyStateRecord")).get("reason"));

        // the grid shows today, which the closure covers, as not bookable
        YJExcelView excel = openIndex();
        assertEquals("不可", text(cell(excel, 0, TODAY), R.id.tvOrderSource));
    }

    @Test
    public void I6_houseWithNoStateIsSetClean() throws Exception {
        // State 0 means the house has no state. The status screen must then start with the rb_jing
        // option chosen.
        StubServer.locked(st -> st.get("houses", "houseId", 2001).put("houseTimelyState", 0L));
        YJExcelView excel = openIndex();
        room(excel, 0).performClick();
        HouseDetailActivity detail = Robolectric.buildActivity(HouseDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> "LK2001".equals(text(detail, R.id.tvLockId)));
        detail.findViewById(R.id.tvRoomStatus).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(RoomStatusActivity.class.getName(), intent.getComponent().getClassName());
        RoomStatusActivity status = Robolectric.buildActivity(RoomStatusActivity.class, intent).setup().get();
        assertTrue(((RadioButton) status.findViewById(R.id.rb_jing)).isChecked());
        status.findViewById(R.id.btnSubmit).performClick();
        // Either outcome ends the wait, so a refusal would show up as a wrong toast rather than a
        // timeout.
        waitFor(() -> status.isFinishing() || toast() != null);
        assertEquals("设置成功!", toast());
        // Submitting the preselected option stores state 4.
        assertEquals((Object) 4L, StubServer.locked(st -> (Object) st.get("houses", "houseId", 2001).get("houseTimelyState")));
    }

    @Test
    public void I7_presetClosuresListAddEditDelete() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExceptCloseRoomActivity.class).putExtra("houseId", 2001L);
        ExceptCloseRoomActivity list = Robolectric.buildActivity(ExceptCloseRoomActivity.class, intent).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.listview);
        // The list holds a header row plus the one closure seeded for house 2001, so the count is
        // 2.
        waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 2); // header + 1

        // add
        list.rightText.performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        AddExpectCloseRoomActivity add = Robolectric.buildActivity(AddExpectCloseRoomActivity.class, addIntent).setup().get();
        // An end time a day before the start is refused on save with a toast.
        pickTime(add, R.id.tvExpectStartTime, System.currentTimeMillis() + 2 * DAY);
        pickTime(add, R.id.tvExpectEndTime, System.currentTimeMillis() + DAY);
        ((EditText) add.findViewById(R.id.etReasonId)).setText("年度保养");
        add.findViewById(R.id.btnSave).performClick();
        assertEquals("结束时间必须晚于开始时间", toast());
        // Three days ahead puts the end after the start, so the save goes through and the server
        // holds two closures.
        pickTime(add, R.id.tvExpectEndTime, System.currentTimeMillis() + 3 * DAY);
        add.findViewById(R.id.btnSave).performClick();
        waitFor(add::isFinishing);
        assertEquals(2, closures().size());

        // edit the first row (the seeded one), then delete it
        listView.getAdapter().getView(1, null, listView).findViewById(R.id.item_root).performClick();
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        // The edit screen is told which closure it works on by this id.
        assertEquals(9001L, editIntent.getLongExtra("timelyStateId", 0));
        AddExpectCloseRoomActivity edit = Robolectric.buildActivity(AddExpectCloseRoomActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.etReasonId)).setText("更换热水器和灯具");
        edit.findViewById(R.id.btnSave).performClick();
        waitFor(edit::isFinishing);
        assertEquals("更换热水器和灯具", StubServer.locked(st -> st.get("preTimelyStates", "timelyStateId", 9001).get("reason")));

        // A second edit screen built from the same intent deletes that closure after the dialog is
        // confirmed, leaving only the one added above.
        AddExpectCloseRoomActivity delete = Robolectric.buildActivity(AddExpectCloseRoomActivity.class, editIntent).setup().get();
        delete.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mayi_dialog_bt_right).performClick();
        waitFor(delete::isFinishing);
        assertEquals(1, closures().size());
    }

    // ---------------------------------------------------------------- helpers

    private YJExcelView openIndex() throws Exception {
        // Builds MainActivity as a plain launch and returns its calendar.
        return openIndex(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private YJExcelView openIndex(Intent intent) throws Exception {
        // Any intent that does not target MainActivity fails here rather than building the wrong
        // screen.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The calendar view exists only after the index fragment has inflated its layout.
        waitFor(() -> main.findViewById(R.id.excelView) != null);
        final YJExcelView excel = (YJExcelView) main.findViewById(R.id.excelView);
        // A non-empty row adapter means the first page has arrived.
        waitFor(() -> rows(excel).getAdapter() != null && rows(excel).getAdapter().getItemCount() > 0);
        return excel;
    }

    private IndexFragment indexFragment() {
        // Searches the support fragment manager for the index tab's fragment and fails the test
        // with an AssertionError if there is none.
        for (android.support.v4.app.Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) return (IndexFragment) f;
        }
        throw new AssertionError("no IndexFragment");
    }

    private com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout() {
        return (com.scwang.smart.refresh.layout.api.RefreshLayout) main.findViewById(R.id.refreshLayout);
    }

    private static RecyclerView rows(YJExcelView excel) {
        // The rows list is the calendar's second child, picked by position in the view tree.
        return (RecyclerView) excel.getChildAt(1);
    }

    private static View room(YJExcelView excel, int row) throws Exception {
        // The room column is a row's first child; the horizontal cells list is its second.
        return rowView(excel, row).getChildAt(0);
    }

    /** The cell of house row `row` (0 = first house) and stock column `col` (0 = 15 days ago). */
    private static View cell(YJExcelView excel, int row, int col) throws Exception {
        // Each row holds its own horizontal cells list.
        RecyclerView cells = (RecyclerView) rowView(excel, row).getChildAt(1);
        ((LinearLayoutManager) cells.getLayoutManager()).scrollToPositionWithOffset(col, 0);
        waitFor(() -> cells.findViewHolderForAdapterPosition(col) != null);
        return cells.findViewHolderForAdapterPosition(col).itemView;
    }

    private static ViewGroup rowView(YJExcelView excel, int row) throws Exception {
        // Same scroll-then-wait step for the vertical rows list, so rows past the screen can be
        // reached too.
        rows(excel).scrollToPosition(row);
        waitFor(() -> rows(excel).findViewHolderForAdapterPosition(row) != null);
        return (ViewGroup) rows(excel).findViewHolderForAdapterPosition(row).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Map<String, Object> serverCell(long houseId, int col) {
        // For example, column TODAY + 1 gives day(1). The stored date must be a Long equal to it.
        long date = day(col - TODAY);
        return StubServer.locked(st -> {
            for (Map<String, Object> m : st.list("roomStates")) {
                // houseId is compared as text, so a stored Long or Integer both match. Without a
                // match the method returns null.
                if (String.valueOf(houseId).equals(String.valueOf(m.get("houseId"))) && Long.valueOf(date).equals(m.get("date"))) return m;
            }
            return null;
        });
    }

    private static List<Map<String, Object>> closures() {
        // Copying the list while holding the lock gives the caller a snapshot, so later server
        // changes do not show through.
        return StubServer.locked(st -> new java.util.ArrayList<>(st.list("preTimelyStates")));
    }

    /** Runs the main looper (and its frames) until the condition holds; requests answer on other threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 30 seconds.
        TestWait.forUpTo(30000, condition);
    }
}
