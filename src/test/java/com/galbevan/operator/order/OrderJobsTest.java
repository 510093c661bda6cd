/*
 * Drives the order screens end to end under Robolectric. Each test opens a list or detail screen,
 * clicks views, answers dialogs and feeds activity results, then waits until the StubServer store
 * or the visible text shows the expected change. State is held in two places. The main field is
 * set only by openOrders and read by orderFragment and the tests that switch views. The StubServer
 * store is reached only through StubServer.locked. Screens load asynchronously, so checks after a
 * click use waitFor, while idle is used where nothing should be sent and the store must stay as it
 * was.
 */
package com.galbevan.operator.order;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galbevan.operator.MainActivity;
import com.galbevan.operator.R;
import com.galbevan.operator.TestWait;
import com.galbevan.operator.order.activity.CancelOrderActivity;
import com.galbevan.operator.order.activity.CreateNewOrderActivity;
import com.galbevan.operator.order.activity.FixRemarksActivity;
import com.galbevan.operator.order.activity.InviteCommentActivity;
import com.galbevan.operator.order.activity.ModifyVelvovanAccountActivity;
import com.galbevan.operator.order.activity.OrderDetailActivity;
import com.galbevan.operator.order.activity.PayStatusActivity;
import com.galbevan.operator.order.activity.PredictTimeSettingActivity;
import com.galbevan.operator.order.activity.UploadIdentificationPhoto;
import com.galbevan.operator.order.activity.VerifyGuestPhotoActivity;
import com.galbevan.operator.order.fragment.OrderStatusFragment;
import com.galbevan.operator.order.fragment.OrderTimeFragment;
import com.galbevan.operator.order.fragment.OrderToBePaidFragment;
import com.galbevan.operator.order.fragment.OrderToConfirmFragment;
import com.galbevan.operator.order.fragment.OrderToTomorrowCheckInFragment;
import com.velvovan.common.VelvovanApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.StubServer;

import static com.galbevan.operator.TestSteps.day;
import static com.galbevan.operator.TestSteps.loggedIn;
import static com.galbevan.operator.TestSteps.pickOption;
import static com.galbevan.operator.TestSteps.pickTime;
import static com.galbevan.operator.TestSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order tab jobs O1–O16, from MainActivity's tab 2 against the stand-in server (seed-order.json: 8001 to check in
 * tomorrow, 8002 staying since today, 8003 to confirm, 8004 to pay, 8005 left today, 8006 invalid).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Set only by openOrders and read by orderFragment, O1 and openStatus. Tests that never open
     * the main screen leave it null, so orderFragment works only after openOrders has run.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Runs the shared loggedIn step before each test, ahead of any activity being built.
        loggedIn();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void O1_ordersByTimeTabsPagingAndSwitchToStatus() throws Exception {
        // 21 copies of 8001 in state 101, checking in at day(1), join the seeded 8001. The
        // tomorrow tab then holds 22 orders, more than the 20 rows the test waits for on the first
        // load.
        addOrders(21, 101, 1); // 21 more checking in tomorrow
        OrderTimeFragment time = openOrders();
        // The first child page of the time pager; its first row must show the seeded tenant name.
        ListView today = list(time, 0);
        assertEquals("王女士", text(row(today, 0), R.id.tv_name));

        ((ViewPager) time.getView().findViewById(R.id.pager)).setCurrentItem(3);
        // child waits until a fragment of that type is among the pager's children before returning
        // it.
        OrderToTomorrowCheckInFragment tomorrow = child(time, OrderToTomorrowCheckInFragment.class);
        // Waits for a first load of at least 20 rows. Calling onLoadMore with the tab's own
        // refresh layout then asks for more, and the count must reach exactly 22 = 21 added +
        // 8001.
        ListView list = waitList(tomorrow, 20);
        tomorrow.onLoadMore(refresh(tomorrow));
        waitFor(() -> list.getAdapter().getCount() == 22);

        // imgChange toggles between the by-time and by-status views. The first click must leave a
        // visible OrderStatusFragment among the order fragment's children. The second click must
        // make the same time fragment instance visible again.
        main.findViewById(R.id.imgChange).performClick();
        idle();
        assertTrue(orderFragment().getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OrderStatusFragment && f.isVisible()));
        main.findViewById(R.id.imgChange).performClick();
        idle();
        assertTrue(time.isVisible());
    }

    @Test
    public void O2_ordersByStatusTabsAndPaging() throws Exception {
        // 25 orders in state 100, the state the to-pay order 8004 keeps in O8, checking in at
        // day(20). With 8004 included, the to-pay tab should end at 26 rows after one load-more.
        addOrders(25, 100, 20);
        OrderStatusFragment status = openStatus();
        // The to-confirm tab is the first loaded in the status view; its first row must show the
        // expected state label.
        assertEquals("待确认", text(row(waitList(child(status, OrderToConfirmFragment.class), 1), 0), R.id.tv_order_state));
        ((ViewPager) status.getView().findViewById(R.id.pager)).setCurrentItem(1);
        // Page 1 of the status pager is where the to-pay fragment is looked up after the page
        // change.
        OrderToBePaidFragment toPay = child(status, OrderToBePaidFragment.class);
        ListView list = waitList(toPay, 20);
        toPay.onLoadMore(refresh(toPay));
        // 26 = 25 added orders + the seeded 8004.
        waitFor(() -> list.getAdapter().getCount() == 26);
    }

    @Test
    public void O3_refuseNeedsAReasonThenConfirmInDetail() throws Exception {
        // Starts from the to-confirm tab, where 8003 is the seeded row.
        OrderToConfirmFragment confirm = child(openStatus(), OrderToConfirmFragment.class);
        row(waitList(confirm, 1), 0).findViewById(R.id.btn_refuse).performClick();
        // The refuse click may show a loading dialog first, so dialogWith waits until the latest
        // dialog holds the reason list.
        Dialog reasons = dialogWith(R.id.recyclerView);
        // Confirming with no reason selected must only raise the toast checked below.
        reasons.findViewById(R.id.mayi_dialog_bt_right).performClick();
        assertEquals("请选择拒绝理由", toast());
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) reasons.findViewById(R.id.recyclerView);
        // The RecyclerView inside the dialog is measured and laid out by hand. Without that,
        // findViewHolderForAdapterPosition returns null and the next click fails.
        rv.measure(0, 0);
        rv.layout(0, 0, 600, 800);
        // The second reason in the list is chosen; the saved cancelOrderReason asserted below
        // reflects that pick.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_refuse_reason).performClick();
        reasons.findViewById(R.id.mayi_dialog_bt_right).performClick();
        // 104 is the state a refused order ends in, the same state a full cancel reaches in O9.
        waitFor(() -> order(8003).get("state").equals(104L));
        assertEquals("拒单：房屋维修中", order(8003).get("cancelOrderReason"));

        // Moves 8003 straight to state 105 in the store, so the detail screen opened next shows
        // the confirm button.
        StubServer.locked(st -> st.get("orders", "orderId", 8003).put("state", 105L));
        OrderDetailActivity detail = detail(8003);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_commit).getVisibility());
        detail.findViewById(R.id.tv_commit).performClick();
        // Clicking confirm must reload the detail until its status text changes.
        waitFor(() -> "待入住".equals(text(detail, R.id.tvOrderStatusNameId)));
    }

    @Test
    public void O4_detailShowsEverySectionAndReloadsOnPull() throws Exception {
        ListView today = list(openOrders(), 0); // the row of the Order tab opens the detail
        // performItemClick with a freshly built row view and position 0 fires the list's item
        // click listener. start then takes the intent that click produced from main.
        today.performItemClick(row(today, 0), 0, 0);
        OrderDetailActivity detail = start(main, OrderDetailActivity.class);
        // The detail loads asynchronously; the order number text is the signal that data has
        // arrived before the other fields are read.
        waitFor(() -> "8002".equals(text(detail, R.id.tvOrderNumberId)));
        assertEquals("入住中", text(detail, R.id.tvOrderStatusNameId));
        assertEquals("王女士", text(detail, R.id.tvAdvanceNameId));
        assertEquals("线上押金", text(detail, R.id.tvDepositName));
        assertEquals("8002", text(detail, R.id.tvOrderNumberId));
        assertEquals("XC88990011", text(detail, R.id.tvSourceNameId));
        assertEquals("暂无备注", text(detail, R.id.tvRemark));
        // Two meters and one door lock make up 8002's seeded device lists.
        assertEquals(2, ((ListView) detail.findViewById(R.id.ammeterListViewId)).getAdapter().getCount());
        assertEquals(1, ((ListView) detail.findViewById(R.id.doorLockListViewId)).getAdapter().getCount());
        // For 8002, which is staying, cancel is offered and the confirm button is hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvCancelOrderId).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_commit).getVisibility());

        // Changes the remark in the store. onRefresh(null) is called as a pull would be, and must
        // fetch again and show the new remark.
        StubServer.locked(st -> st.get("orders", "orderId", 8002).put("remarks", "需要加床"));
        detail.onRefresh(null);
        waitFor(() -> "需要加床".equals(text(detail, R.id.tvRemark)));
    }

    @Test
    public void O5_expectedTimesFromDetail() throws Exception {
        OrderDetailActivity detail = detail(8001);
        detail.findViewById(R.id.tvPredictSettingId).performClick();
        PredictTimeSettingActivity predict = start(detail, PredictTimeSettingActivity.class);
        // Saves before any time is picked. idle drains the looper, and arrivalTime must still be
        // null, showing no request went out.
        predict.findViewById(R.id.tvSaveTimeId).performClick();
        idle();
        assertEquals(null, order(8001).get("arrivalTime")); // nothing chosen: not sent

        // 20 * 3600 * 1000L = 72,000,000 ms, so the arrival is 20 hours after day(1). The trailing
        // L makes the product a long before it is added.
        long arrive = day(1) + 20 * 3600 * 1000L;
        pickTime(predict, R.id.rlArriveId, arrive);
        // 11 * 3600 * 1000L = 39,600,000 ms after day(4).
        long leave = day(4) + 11 * 3600 * 1000L; // on the check-out day
        pickTime(predict, R.id.rlLeaveId, leave);
        predict.findViewById(R.id.tvSaveTimeId).performClick();
        // isFinishing turns true once the save succeeds and the screen closes; only then are the
        // toast and the store checked.
        waitFor(predict::isFinishing);
        assertEquals("设置成功", toast());
        // Both times are stored as the exact longs picked, with no rounding.
        assertEquals(arrive, order(8001).get("arrivalTime"));
        assertEquals(leave, order(8001).get("leaveTime"));
    }

    @Test
    public void O6_callTenantThroughRelayNumberIsRecorded() throws Exception {
        // The call path needs CALL_PHONE granted on the application shadow before the phone icon
        // is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        OrderDetailActivity detail = detail(8002);
        detail.findViewById(R.id.imagePersonPhoneId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mayi_dialog_bt_right).performClick(); // Mis number
        // The first dialog's right button asks for a relay number; the test waits until the next
        // dialog shows it.
        waitFor(() -> "17000008002".equals(text(ShadowDialog.getLatestDialog(), R.id.tv_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.mayi_dialog_bt_right).performClick(); // call
        // The call goes out as a started intent whose tel: URI carries the relay number shown in
        // the dialog.
        assertEquals("tel:17000008002", shadowOf(detail).getNextStartedActivity().getData().toString());
        // Dialing also records one order flow entry. Waiting for the list size keeps the
        // description check from racing the request.
        waitFor(() -> StubServer.locked(st -> st.list("orderFlows").size()) == 1);
        assertEquals("虚拟号拨打电话", StubServer.locked(st -> String.valueOf(st.list("orderFlows").get(0).get("desc"))));
    }

    @Test
    public void O7_inviteCommentRefusesEmptyReason() throws Exception {
        // 8005 is the seeded order that left today, so the invite-comment entry is available.
        OrderDetailActivity detail = detail(8005);
        detail.findViewById(R.id.tvEnterInviteCommentId).performClick();
        InviteCommentActivity invite = start(detail, InviteCommentActivity.class);
        ((RadioButton) invite.findViewById(R.id.radioBtnNoInviteId)).setChecked(true);
        // With the no-invite option checked and no reason typed, submit must only raise a toast.
        invite.findViewById(R.id.tvSubmitId).performClick();
        assertEquals("“请录入房客不满的具体情况", toast());
        ((EditText) invite.findViewById(R.id.etNoInviteReasonId)).setText("房客投诉噪音");
        invite.findViewById(R.id.tvSubmitId).performClick();
        waitFor(invite::isFinishing);
        // State 2 and the typed reason are what the screen stores for a declined invite.
        assertEquals(2L, order(8005).get("inviteCommentState"));
        assertEquals("房客投诉噪音", order(8005).get("unableCommentReason"));
    }

    @Test
    public void O8_payInFullStaysUnpaidAndPayAgain() throws Exception {
        OrderDetailActivity detail = detail(8004);
        // pick(..., 0) chooses the first payment option. One pay request is recorded, but the
        // order must stay in state 100, unpaid.
        detail.findViewById(R.id.tvPayAllId).performClick();
        pick(ShadowDialog.getLatestDialog(), 0);
        waitFor(() -> StubServer.locked(st -> st.list("payRequests").size()) == 1);
        assertEquals(100L, order(8004).get("state"));
        assertEquals(8004L, VelvovanApplication.getInstance().lastLocateTime);

        // PayStatusActivity is built directly with type 2, which must show as a failed payment.
        // Its retry button reopens the payment choice.
        PayStatusActivity status = Robolectric.buildActivity(PayStatusActivity.class,
                new Intent(detail, PayStatusActivity.class).putExtra("type", 2)).setup().get();
        assertEquals("支付失败", text(status, R.id.tvStatusId));
        status.findViewById(R.id.tvResetPayOrderId).performClick();
        // The second option is picked this time. The second recorded request (index 1) must carry
        // orderId 8004 and payType 2.
        pick(ShadowDialog.getLatestDialog(), 1);
        waitFor(() -> StubServer.locked(st -> st.list("payRequests").size()) == 2);
        assertEquals(8004L, payRequest(1, "orderId"));
        assertEquals(2L, payRequest(1, "payType"));
    }

    @Test
    public void O9_cancelFullyNeedsReasonAndPartlyAfterMeasuring() throws Exception {
        // start with a click id clicks the cancel entry on the freshly loaded 8002 detail and
        // builds the activity that click started.
        CancelOrderActivity full = start(detail(8002), R.id.tvCancelOrderId, CancelOrderActivity.class);
        full.findViewById(R.id.tvSubmitCancelId).performClick();
        // idle rather than waitFor: with no reason nothing may be sent, so the state stays 102.
        idle();
        assertEquals(102L, order(8002).get("state")); // no reason: nothing sent
        ((EditText) full.findViewById(R.id.etCancelReasonId)).setText("房客行程取消");
        full.findViewById(R.id.tvSubmitCancelId).performClick();
        waitFor(full::isFinishing);
        // A full cancel ends in 104, the same state as a refusal.
        assertEquals(104L, order(8002).get("state"));

        // partCancelOnDay2 uses 8001, a different order, so the full cancel above does not touch
        // it.
        CancelOrderActivity part = partCancelOnDay2();
        ((EditText) part.findViewById(R.id.etDetainRoomPriceServiceId)).setText("100");
        ((EditText) part.findViewById(R.id.etDetainRoomPriceNoServiceId)).setText("50");
        ((EditText) part.findViewById(R.id.etCancelReasonId)).setText("提前离店");
        part.findViewById(R.id.tvSubmitCancelId).performClick();
        waitFor(part::isFinishing);
        assertEquals(103L, order(8001).get("state"));
        // Amounts are typed as whole units and stored in hundredths: "100" becomes 10000.
        assertEquals(10000L, order(8001).get("detainServicePrice"));
        // A part cancel on day 2 moves the check-out date to day(2) and the state to 103.
        assertEquals(day(2), order(8001).get("checkOutDate"));
    }

    @Test
    public void O9_partialCancelDeductionIsSentToTheCent() throws Exception {
        // Same set-up as the part cancel in the test above, but with fractional amounts.
        CancelOrderActivity part = partCancelOnDay2();
        ((EditText) part.findViewById(R.id.etDetainRoomPriceServiceId)).setText("19.99");
        ((EditText) part.findViewById(R.id.etDetainRoomPriceNoServiceId)).setText("0.29");
        ((EditText) part.findViewById(R.id.etCancelReasonId)).setText("提前离店");
        part.findViewById(R.id.tvSubmitCancelId).performClick();
        waitFor(part::isFinishing);
        // "19.99" must become 1999 and "0.29" must become 29. 0.29 * 100 in double arithmetic is
        // 28.999999999999996, so a conversion that truncates a double product would give 28, which
        // this assertion rejects.
        assertEquals(1999L, order(8001).get("detainServicePrice"));
        assertEquals(29L, order(8001).get("detainUnServicePrice"));
    }

    @Test
    public void O10_depositRefundNeedsAmountThenFreezeAndOfflinePay() throws Exception {
        OrderDetailActivity detail = detail(8002);
        // The deposit button opens a bottom menu whose entries depend on the deposit state; at
        // first, position 0 is the refund entry.
        detail.findViewById(R.id.tvOperationDepositId).performClick();
        pick(ShadowDialog.getLatestDialog(), 0); // 退押金
        Dialog refund = ShadowDialog.getLatestDialog();
        // Confirming with an empty amount must only raise the toast checked below.
        refund.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入扣押金金额", toast());
        ((EditText) refund.findViewById(R.id.et_return_deposit_amount)).setText("100");
        ((EditText) refund.findViewById(R.id.et_return_deposit_reason)).setText("损坏毛巾");
        refund.findViewById(R.id.tv_right).performClick();
        // Waits on isDeposit, then checks detainDeposit = 10000 for the typed 100, in hundredths
        // as with the cancel amounts.
        waitFor(() -> Boolean.TRUE.equals(order(8002).get("isDeposit")));
        assertEquals(10000L, order(8002).get("detainDeposit"));
        // The detail must refresh its deposit label after the refund.
        waitFor(() -> "押金已退".equals(text(detail, R.id.tvDepositSateName)));

        // The same deposit button is used three times. Each pass reopens the menu, so positions
        // refer to the menu as it stands after the previous step.
        detail.findViewById(R.id.tvOperationDepositId).performClick();
        pick(ShadowDialog.getLatestDialog(), 0); // 冻结押金 (the refund entry is gone)
        ShadowDialog.getLatestDialog().findViewById(R.id.mayi_dialog_bt_right).performClick();
        waitFor(() -> "押金已冻结".equals(text(detail, R.id.tvDepositSateName)));
        // 3 is the stored depositState after the freeze.
        assertEquals(3L, order(8002).get("depositState"));

        detail.findViewById(R.id.tvOperationDepositId).performClick();
        pick(ShadowDialog.getLatestDialog(), 1); // 线下押金支付
        // Offline deposit pay takes a confirm dialog and then a choice list. Position 0 of that
        // list sends the single pay request, whose endpoint is checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.mayi_dialog_bt_right).performClick();
        pick(ShadowDialog.getLatestDialog(), 0);
        waitFor(() -> StubServer.locked(st -> st.list("payRequests").size()) == 1);
        assertEquals("order/paymentDepositCheckout", payRequest(0, "endpoint"));
    }

    @Test
    public void O11_sendOfflinePassword() throws Exception {
        OrderDetailActivity detail = detail(8001);
        detail.findViewById(R.id.tvSendMessage).performClick();
        // The send dialog must show 13911110001, the number O12 reads as accountMobile, before it
        // is confirmed. dialogWith skips any loading dialog.
        assertTrue(text(dialogWith(R.id.mayi_dialog_bt_right), R.id.tv_content).contains("13911110001"));
        ShadowDialog.getLatestDialog().findViewById(R.id.mayi_dialog_bt_right).performClick();
        // Success is seen through the toast; the store then records which number the password went
        // to.
        waitFor(() -> "密码已下发".equals(toast()));
        assertEquals("13911110001", order(8001).get("offlinePwdSentTo"));
    }

    @Test
    public void O12_changePhoneRefusesMalformedNumber() throws Exception {
        // Clicking the modify entry opens the account screen filled with the current number.
        ModifyVelvovanAccountActivity modify = start(detail(8001), R.id.tvVelvovanAccounrModifyId, ModifyVelvovanAccountActivity.class);
        assertEquals("13911110001", text(modify, R.id.etAccountPhoneId));
        ((EditText) modify.findViewById(R.id.etAccountPhoneId)).setText("12345678901");
        // setText alone raises the warning toast, so the check runs as the text changes, before
        // any save.
        assertEquals("请输入正确的手机号", toast());
        modify.findViewById(R.id.tvSaveAccountId).performClick();
        // Saving the malformed number sends nothing: after idle the stored number is unchanged.
        idle();
        assertEquals("13911110001", order(8001).get("accountMobile"));
        ((EditText) modify.findViewById(R.id.etAccountPhoneId)).setText("13812345678");
        // A well-formed number saves and closes the screen.
        modify.findViewById(R.id.tvSaveAccountId).performClick();
        waitFor(modify::isFinishing);
        assertEquals("13812345678", order(8001).get("accountMobile"));
    }

    @Test
    public void O13_editRemark() throws Exception {
        OrderDetailActivity detail = detail(8001);
        FixRemarksActivity fix = start(detail, R.id.tvFixRemark, FixRemarksActivity.class);
        // The remark screen opens filled with 8001's current remark.
        assertEquals("客人晚上十点后到店", text(fix, R.id.remark_content));
        ((EditText) fix.findViewById(R.id.remark_content)).setText("  客人十一点到店  ");
        fix.findViewById(R.id.btnSave).performClick();
        waitFor(fix::isFinishing);
        // The spaces typed on both sides are gone from the stored remark, so the value is trimmed
        // before it is sent.
        assertEquals("客人十一点到店", order(8001).get("remarks"));
        // onRefresh(null) reloads the detail so the new remark shows.
        detail.onRefresh(null);
        waitFor(() -> "客人十一点到店".equals(text(detail, R.id.tvRemark)));
    }

    @Test
    public void O14_verifyGuestPhotosAndUploadIdentification() throws Exception {
        OrderDetailActivity detail = detail(8002);
        // For 8002 the verification entry reads as awaiting confirmation, and clicking it opens
        // the verify screen. For 8001 below, the same entry opens the upload screen.
        assertEquals("房客证件待确认", text(detail, R.id.tvJumpVerification));
        VerifyGuestPhotoActivity verify = start(detail, R.id.tvJumpVerification, VerifyGuestPhotoActivity.class);
        // Photos arrive asynchronously; the adapter is null until they do.
        waitFor(() -> ((ListView) verify.findViewById(R.id.photoListView)).getAdapter() != null);
        assertEquals(2, ((ListView) verify.findViewById(R.id.photoListView)).getAdapter().getCount());
        assertEquals("证件类型： 身份证", text(verify, R.id.tvTypeName));
        // Passing needs a confirm in the next dialog. Success closes the screen and sets
        // faceAuthState to 1.
        verify.findViewById(R.id.tvPass).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mayi_dialog_bt_right).performClick();
        waitFor(verify::isFinishing);
        assertEquals("审核成功！", toast());
        assertEquals(1L, order(8002).get("faceAuthState"));
        detail.findViewById(R.id.imagePersonPhoneId).performClick(); // the next dialog closes again
        // After the verify screen has closed, the detail's phone dialog must still open, and close
        // through its left button.
        Dialog mis = ShadowDialog.getLatestDialog();
        mis.findViewById(R.id.mayi_dialog_bt_left).performClick();
        assertFalse(mis.isShowing());

        // upload for another order: pick a Taiwan pass photo, it goes to OSS, then the ids are submitted
        UploadIdentificationPhoto upload = start(detail(8001), R.id.tvJumpVerification, UploadIdentificationPhoto.class);
        ((RadioButton) upload.findViewById(R.id.rb_taiwan)).setChecked(true);
        // As in O3, the grid only has view holders after a manual measure and layout.
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) upload.findViewById(R.id.recyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 600);
        // The add button in the first cell starts the photo choice menu.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_upload_add).performClick();
        pick(ShadowDialog.getLatestDialog(), 1); // 从相册选择
        // A real 40×30 RGB JPEG is written to a temp file, so the screen receives an image file it
        // can read.
        java.io.File photo = java.io.File.createTempFile("idcard", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(photo.getPath());
        // The picker result answers the intent the album choice started, with the picked path
        // under "picker_result".
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", picked));
        // Submit is clicked only once it has become clickable after the photo is handled.
        waitFor(() -> upload.findViewById(R.id.tvSubmitPhoto).isClickable());
        upload.findViewById(R.id.tvSubmitPhoto).performClick();
        waitFor(upload::isFinishing);
        assertEquals("保存成功", toast());
        // The stored faceAuthState after an upload is 3, compared with 1 after a pass in the
        // verify step above.
        assertEquals(3L, order(8001).get("faceAuthState"));
    }

    @Test
    public void O15_ammeterSwitchAndOfflineMeterRefused() throws Exception {
        OrderDetailActivity detail = detail(8002);
        ListView meters = (ListView) detail.findViewById(R.id.ammeterListViewId);
        // Row 1 and row 0 are picked by their place in 8002's seeded meter list.
        row(meters, 1).findViewById(R.id.switchImg).performClick(); // 厨房电表 offline
        // The offline meter must get an information dialog carrying the offline message.
        assertEquals("设备已离线，无法进行操作", text(ShadowDialog.getLatestDialog(), R.id.tv_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.mayi_dialog_bt_right).performClick();

        row(meters, 0).findViewById(R.id.switchImg).performClick(); // 卧室电表 off -> on
        assertEquals("设备通电", text(ShadowDialog.getLatestDialog(), R.id.tv_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.mayi_dialog_bt_right).performClick();
        // Confirming power-on must set ammeterState of AM8002 to 1 in the store.
        waitFor(() -> StubServer.locked(st -> st.get("ammeters", "deviceId", "AM8002").get("ammeterState")).equals(1L));
    }

    @Test
    public void O16_copyIds() throws Exception {
        OrderDetailActivity detail = detail(8001);
        // Robolectric provides a working clipboard service, so the primary clip can be read back
        // after each click.
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Each of the three clicks replaces the clip with that view's value: the order id, the
        // source order number, then 301.
        detail.findViewById(R.id.tvOrderNumberId).performClick();
        assertEquals("8001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        detail.findViewById(R.id.tvSourceNameId).performClick();
        assertEquals("TJ20261216001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制第三方平台订单号编号", toast());
        detail.findViewById(R.id.tvlogeId).performClick();
        assertEquals("301", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void I3_createOrderScreenRefusesShortPhoneThenSubmits() throws Exception {
        // The extras give a room, a house and a stay from day(5) to day(7); the saved order's
        // checkOutDate must equal endDate.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateNewOrderActivity.class)
                .putExtra("roomId", 303L).putExtra("houseId", 2005L).putExtra("startDate", day(5)).putExtra("endDate", day(7));
        CreateNewOrderActivity create = Robolectric.buildActivity(CreateNewOrderActivity.class, intent).setup().get();
        // Waiting for the room type text ensures the room data has loaded before the form is
        // filled.
        waitFor(() -> "三里屯复式".equals(text(create, R.id.tvRoomTypeId)));
        ((EditText) create.findViewById(R.id.etOrderNameId)).setText("钱先生");
        ((EditText) create.findViewById(R.id.etOrderPhoneId)).setText("1391111");
        pickOption(create, R.id.tvOrderFromId, 3); // 安寓: prices from the server, no deposit picker
        ((EditText) create.findViewById(R.id.etNoteId)).setText("住3号楼#2单元");
        // "1391111" has 7 digits, so submit is refused with a toast.
        create.findViewById(R.id.tvSubmitId).performClick();
        assertEquals("请输入11位手机号", toast());

        ((EditText) create.findViewById(R.id.etOrderPhoneId)).setText("13911112222");
        create.findViewById(R.id.tvSubmitId).performClick();
        waitFor(create::isFinishing);
        // The new order is found by tenant name, since the test does not know its id.
        Map<String, Object> made = StubServer.locked(st -> st.find("orders", "tenantName", "钱先生"));
        assertEquals(60000L, made.get("tenantPayment"));
        assertEquals(day(7), made.get("checkOutDate"));
        assertEquals("住3号楼#2单元", made.get("remarks"));
    }

    // ---------------------------------------------------------------- helpers

    private OrderTimeFragment openOrders() throws Exception {
        // setup() takes MainActivity through create, start, resume and visible. The instance is
        // kept in main for the later lookups.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.galbevan.operator.R.id.tab_order).performClick();
        // idle lets the tab click's fragment work run before the order fragment is searched.
        idle();
        OrderTimeFragment time = child(orderFragment(), OrderTimeFragment.class);
        // Returns only once the first child page has at least one row, so callers can read rows
        // without waiting.
        waitList(time.getChildFragmentManager().getFragments().get(0), 1);
        return time;
    }

    private OrderStatusFragment openStatus() throws Exception {
        // The status view is reached with the same toggle button O1 uses, starting from the time
        // view.
        openOrders();
        main.findViewById(R.id.imgChange).performClick();
        idle();
        return child(orderFragment(), OrderStatusFragment.class);
    }

    private OrderFragment orderFragment() {
        // Searches main's top-level fragments and fails the test if the order fragment is not
        // among them.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment) return (OrderFragment) f;
        }
        throw new AssertionError("no OrderFragment");
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) throws Exception {
        // Waits for a child of the type, then returns the first match. The throw covers a child
        // removed between the wait and the loop.
        waitFor(() -> parent.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ListView list(Fragment pager, int page) {
        // No waiting here. page indexes the child fragment manager's list, and the caller must
        // already know that page has loaded.
        return (ListView) pager.getChildFragmentManager().getFragments().get(page).getView().findViewById(R.id.listview);
    }

    private static ListView waitList(Fragment tab, int count) throws Exception {
        // Each condition guards the next, so the check is false rather than a NullPointerException
        // while the view, list or adapter is still missing.
        waitFor(() -> tab.getView() != null && tab.getView().findViewById(R.id.listview) != null
                && ((ListView) tab.getView().findViewById(R.id.listview)).getAdapter() != null
                && ((ListView) tab.getView().findViewById(R.id.listview)).getAdapter().getCount() >= count);
        return (ListView) tab.getView().findViewById(R.id.listview);
    }

    private static com.scwang.smart.refresh.layout.api.RefreshLayout refresh(Fragment tab) {
        // The refresh layout the tests pass to onLoadMore, as a pull-up gesture would.
        return (com.scwang.smart.refresh.layout.api.RefreshLayout) tab.getView().findViewById(R.id.refreshLayout);
    }

    private static View row(ListView list, int position) {
        // getView with a null convertView builds a new row rather than the one on screen. The
        // adapter fills it for that position, so clicks on it reach the handlers the adapter sets.
        return list.getAdapter().getView(position, null, list);
    }

    private static OrderDetailActivity detail(long orderId) throws Exception {
        // Builds the detail from an intent carrying orderId.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", orderId)).setup().get();
        // The order number text is the signal that loading has finished; text(Activity, id)
        // returns "" while the view is absent.
        waitFor(() -> String.valueOf(orderId).equals(text(detail, R.id.tvOrderNumberId)));
        return detail;
    }

    /** Builds the activity the last click started from `from`. */
    /** The order 8001's cancel page, set to a part cancel on day 2 with its income measured. */
    private static CancelOrderActivity partCancelOnDay2() throws Exception {
        // 8001's cancel entry is opened, then the part-cancel radio and a cancel date of day(2)
        // are set.
        CancelOrderActivity part = start(detail(8001), R.id.tvCancelOrderId, CancelOrderActivity.class);
        ((RadioButton) part.findViewById(R.id.radioBtnSameCancelId)).setChecked(true);
        pickTime(part, R.id.tvCancelDateId, day(2));
        // Waits until the measured income text contains 480, so the form has recomputed for day 2
        // before amounts are typed.
        waitFor(() -> text(part, R.id.tvHaveInComeId).contains("480"));
        return part;
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each start call consumes one
        // started activity. A class other than the expected one fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T start(Activity from, int clickId, Class<T> type) {
        // Clicks the view, then builds whatever activity that click started.
        from.findViewById(clickId).performClick();
        return start(from, type);
    }

    /** Clicks row `position` of a bottom dialog's list. */
    private static void pick(Dialog dialog, int position) {
        ListView lv = (ListView) dialog.findViewById(R.id.list_view);
        // The item id passed equals the position.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    /** n copies of order 8001 in this state, checking in today + inDay. */
    private static void addOrders(int n, long state, int inDay) {
        // All copies are added inside one locked call, so the store never shows a partial batch.
        StubServer.locked(st -> {
            for (int i = 0; i < n; i++) {
                // A LinkedHashMap copy of 8001's map, so changing it leaves the seed order as it
                // was. For example, n = 21 gives ids 8100 to 8120.
                Map<String, Object> o = new java.util.LinkedHashMap<>(st.get("orders", "orderId", 8001));
                o.put("orderId", 8100L + i);
                o.put("state", state);
                o.put("checkInDate", day(inDay));
                o.put("checkOutDate", day(inDay + 2));
                o.remove("checkInDay");
                o.put("orderTime", day(-1));
                st.list("orders").add(o);
            }
            // The lambda must return a value for locked; this null is ignored.
            return null;
        });
    }

    private static Map<String, Object> order(long id) {
        return StubServer.locked(st -> st.get("orders", "orderId", id));
    }

    private static Object payRequest(int i, String key) {
        // i counts requests in the order they were recorded, starting at 0.
        return StubServer.locked(st -> st.list("payRequests").get(i).get(key));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of a view, or "" while a status view (loading) stands in for the content. */
    private static String text(Activity a, int id) {
        TextView v = (TextView) a.findViewById(id);
        // A null view means the content is not in place yet, and it is read as "".
        return v == null ? "" : v.getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The latest dialog once it has a view with this id (a loading dialog may show first). */
    private static Dialog dialogWith(int id) throws Exception {
        // Both checks are needed because the latest dialog may not yet have a view with this id.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper without waiting for replies from other threads.
        // It is used where the test checks that nothing happened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; requests answer on other threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit passed is 15000; TestWait decides how the waiting is done.
        TestWait.forUpTo(15000, condition);
    }
}
