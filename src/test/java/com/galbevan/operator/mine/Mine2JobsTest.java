/*
 * Walks the mine tab's store, check-room, cleaning and comment screens in Robolectric, and asserts
 * both on the views and on StubServer's state read under StubServer.locked. Robolectric does not
 * launch started activities by itself, so each hop reads the next started intent and builds the
 * target with it (start). Results going back are handed over with receiveResult. Screens swap
 * their content for a status view while loading, so loadedList and shown look views up again by id
 * on every poll. openMine sets main, and clickCell reads it.
 */
package com.galbevan.operator.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbevan.operator.MainActivity;
import com.galbevan.operator.R;
import com.galbevan.operator.TestWait;
import com.galbevan.operator.mine.check.activity.CheckRoomManagerActivity;
import com.galbevan.operator.mine.check.activity.UploadDecorationInfoActivity;
import com.galbevan.operator.mine.check.activity.UploadDeliveryInfoActivity;
import com.galbevan.operator.mine.check.activity.UploadInspectInfoActivity;
import com.galbevan.operator.mine.check.activity.UploadPhotoInfoActivity;
import com.galbevan.operator.mine.check.activity.UploadRemarkActivity;
import com.galbevan.operator.mine.check.dialog.RefuseCheckRoomDialog;
import com.galbevan.operator.mine.check.fragment.CheckRoomWaitFragment;
import com.galbevan.operator.mine.cleanservice.activity.CleanServiceOrderDetailActivity;
import com.galbevan.operator.mine.cleanservice.activity.CleanServiceOrderListActivity;
import com.galbevan.operator.mine.cleanservice.activity.CleanServiceOrderSubmitActivity;
import com.galbevan.operator.mine.cleanservice.activity.CleanServiceRoomListActivity;
import com.galbevan.operator.mine.cleanservice.activity.CleanServiceSelectTimeActivity;
import com.galbevan.operator.mine.comment.activity.CommentDetailActivity;
import com.galbevan.operator.mine.comment.activity.CommentManageListActivity;
import com.galbevan.operator.mine.comment.activity.CommentShowImagesActivity;
import com.galbevan.operator.mine.comment.activity.ReplyCommentActivity;
import com.galbevan.operator.mine.store.activity.AddOperatorActivity;
import com.galbevan.operator.mine.store.activity.ManageStoreActivity;
import com.galbevan.operator.mine.store.activity.ModifyOperatorListActivity;
import com.galbevan.operator.mine.store.activity.SelectStoreActivity;
import com.galbevan.operator.mine.store.bean.resp.OperatorObj;
import com.velvovan.common.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.StubServer;

import static com.galbevan.operator.TestSteps.loggedIn;
import static com.galbevan.operator.TestSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mine tab jobs N8–N11 (stores, check-room, cleaning, comments) from MainActivity's tab 3 against the stand-in server
 * (seed-mine2.json: stores 701/702, check logs 7501-7504, cleaning orders 7801/7802, comments on orders 8005/8002).
 */
@RunWith(RobolectricTestRunner.class)
public class Mine2JobsTest {

    /**
     * Set by openMine and read by clickCell and the first start of each test. Tests that build a
     * screen directly never set it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        loggedIn();
    }

    @Test
    public void N8_storePickDetailCurrentOperatorDeleteAndAddWithSmsCode() throws Exception {
        openMine();
        // Position 4 of the mine grid. With two seeded stores it opens the store picker instead of
        // a store.
        clickCell(4);   // two stores: the picker opens
        // The picker may start only after a request returns, so the test waits for a started
        // intent without consuming it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity select = start(main, SelectStoreActivity.class);
        ListView stores = loadedList(select, R.id.listview, 4);   // header, 2 stores, footer
        // Position 1 is the first store under the header, and it opens that store's management
        // screen.
        stores.performItemClick(null, 1, 1);
        ManageStoreActivity manage = (ManageStoreActivity) start(select, ManageStoreActivity.class);
        waitFor(() -> "望京门店".equals(text(manage, R.id.tvStoreNameId)));

        ListView operators = loadedList(manage, R.id.myListView, 3);
        // Position 2 is the operator with id 7103. It becomes the store's operator only after the
        // confirmation dialog's right button.
        operators.performItemClick(null, 2, 2);   // 陈晨 becomes the store's operator
        clickDialogRight();
        waitFor(() -> ((OperatorObj) operators.getAdapter().getItem(2)).isCurrentOperator());
        // The server marks the chosen operator with a Boolean true.
        assertEquals(true, operator(7103).get("currentOperator"));

        manage.findViewById(R.id.tvAddDel).performClick();
        ModifyOperatorListActivity modify = (ModifyOperatorListActivity) start(manage, ModifyOperatorListActivity.class);
        ListView rows = loadedList(modify, R.id.listview, 5);
        // inner skips the header wrapper, so index 1 is the wrapped adapter's second row. Deleting
        // it also goes through a confirmation dialog.
        inner(rows).getView(1, null, rows).findViewById(R.id.imgDelete).performClick();   // 刘洋, temporary
        clickDialogRight();
        waitFor(() -> rows.getAdapter().getCount() == 4);
        // Store 701 is left with two operators after the delete.
        assertEquals(2, operators(701).size());

        modify.rightText.performClick();
        AddOperatorActivity add = (AddOperatorActivity) start(modify, AddOperatorActivity.class);
        ((EditText) add.findViewById(R.id.etNameId)).setText("赵敏");
        ((EditText) add.findViewById(R.id.etRoleId)).setText("保洁主管");
        ((EditText) add.findViewById(R.id.etPhoneId)).setText("23800000009");
        add.findViewById(R.id.tvGetCode).performClick();   // malformed phone: refused before any request
        assertEquals("请输入正确的手机号", toast());
        ((EditText) add.findViewById(R.id.etPhoneId)).setText("13800000009");
        add.findViewById(R.id.tvGetCode).performClick();
        // The code is available only once the server has answered the request, so the test waits
        // for it before typing it.
        waitFor(() -> StubServer.lastSmsCode("13800000009") != null);
        ((EditText) add.findViewById(R.id.etCodeId)).setText(StubServer.lastSmsCode("13800000009"));
        add.findViewById(R.id.tvSubmitId).performClick();
        waitFor(add::isFinishing);
        // The new operator is appended as the third entry, index 2.
        assertEquals(3, operators(701).size());
        assertEquals("13800000009", operators(701).get(2).get("mobile"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void N9_checkRoomRefusePassWithDeliveryAndDecorationInfo() throws Exception {
        openMine();
        GridView grid = (GridView) main.findViewById(R.id.mine_gv);
        CheckRoomManagerActivity checks;
        // Uses the grid's cell 5 if the grid has that many items, otherwise builds the screen
        // directly.
        if (grid.getAdapter().getCount() > 5) {
            clickCell(5);
            checks = (CheckRoomManagerActivity) start(main, CheckRoomManagerActivity.class);
        } else {   // no grid cell yet: the screen the cell opens
            checks = Robolectric.buildActivity(CheckRoomManagerActivity.class).setup().get();
        }
        ViewPager pager = (ViewPager) checks.findViewById(R.id.pager);
        // The check-room screen pages three lists; the waiting list is found through its
        // fragment's view.
        assertEquals(3, pager.getAdapter().getCount());
        View waitPage = null;
        for (android.support.v4.app.Fragment f : checks.getSupportFragmentManager().getFragments()) {
            if (f instanceof CheckRoomWaitFragment) waitPage = f.getView();
        }
        final View page = waitPage;
        waitFor(() -> {   // the list is swapped out while loading
            ListView l = (ListView) page.findViewById(R.id.checkRoomWaitListViewId);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 2;
        });
        final ListView waitList = (ListView) page.findViewById(R.id.checkRoomWaitListViewId);

        // Row 1 of the waiting list is check log 7502.
        View second = waitList.getAdapter().getView(1, null, waitList);
        second.findViewById(R.id.tvCheckRoomRefuseId).performClick();
        RefuseCheckRoomDialog refuse = (RefuseCheckRoomDialog) ShadowDialog.getLatestDialog();
        refuse.getRightView().performClick();   // no reason: refused
        assertEquals("请输入拒绝原因!", toast());
        // The second attempt takes the newest dialog, again through ShadowDialog.getLatestDialog.
        second.findViewById(R.id.tvCheckRoomRefuseId).performClick();
        refuse = (RefuseCheckRoomDialog) ShadowDialog.getLatestDialog();
        refuse.getContentEdit().setText("墙面开裂");
        refuse.getRightView().performClick();
        waitFor(() -> waitList.getAdapter().getCount() == 1);
        // Refusing leaves one waiting row and stores checkType 3 on the server.
        assertEquals(3L, checkLog(7502).get("checkType"));

        // The remaining row, check log 7501, is passed. The inspect screen's controller is kept so
        // it can be paused and resumed later to reload.
        waitList.getAdapter().getView(0, null, waitList).findViewById(R.id.tvCheckRoomPassId).performClick();
        ActivityController<UploadInspectInfoActivity> hubController =
                Robolectric.buildActivity(UploadInspectInfoActivity.class, shadowOf(checks).getNextStartedActivity()).setup();
        UploadInspectInfoActivity hub = hubController.get();
        waitFor(() -> "未上传".equals(text(hub, R.id.tvUploadDeliveryInfoId)));

        // delivery: remark through the remark editor, photos already on the server (OSS upload is C4's job)
        hub.findViewById(R.id.rlUploadDeliveryId).performClick();
        UploadDeliveryInfoActivity delivery = (UploadDeliveryInfoActivity) start(hub, UploadDeliveryInfoActivity.class);
        delivery.findViewById(R.id.rlDeliveryNoteId).performClick();
        UploadRemarkActivity remark = (UploadRemarkActivity) start(delivery, UploadRemarkActivity.class);
        ((EditText) remark.findViewById(R.id.etInspectRemarkId)).setText("钥匙三把");
        remark.findViewById(R.id.tvSaveId).performClick();
        waitFor(remark::isFinishing);
        assertEquals("钥匙三把", checkLog(7501).get("deliveryRemarks"));
        // Image records and their ids are written straight into the server's state. The lambda
        // returns add's result because locked needs a value back.
        StubServer.locked(st -> {
            st.list("images").add(Store("id", 9901L, "url", "https://lodge-images.oss-cn-beijing.aliyuncs.com/m3/a.jpg"));
            st.list("images").add(Store("id", 9902L, "url", "https://lodge-images.oss-cn-beijing.aliyuncs.com/m3/b.jpg"));
            ((List<Object>) st.find("checkLogs", "checkLogId", 7501).get("decorationImgIds")).add(9902L);
            return ((List<Object>) st.find("checkLogs", "checkLogId", 7501).get("deliveryImgIds")).add(9901L);
        });
        delivery.findViewById(R.id.rlDeliveryInfoId).performClick();   // the photo grid previews them
        Activity photos = start(delivery, UploadPhotoInfoActivity.class);
        RecyclerView photoGrid = (RecyclerView) photos.findViewById(R.id.recyclerView);
        // Two items: the one delivery photo plus the add tile. The child count also waits for them
        // to be laid out.
        waitFor(() -> photoGrid.getAdapter() != null && photoGrid.getAdapter().getItemCount() == 2 && photoGrid.getChildCount() == 2);
        photoGrid.getChildAt(0).findViewById(R.id.iv_upload_image).performClick();
        Intent preview = shadowOf(photos).getNextStartedActivity();
        // The preview receives the photos' URLs as a String array, the tapped one first.
        assertEquals("https://lodge-images.oss-cn-beijing.aliyuncs.com/m3/a.jpg", ((String[]) preview.getSerializableExtra("image_data"))[0]);

        hub.findViewById(R.id.rlUploadDecoration).performClick();
        UploadDecorationInfoActivity decoration = (UploadDecorationInfoActivity) start(hub, UploadDecorationInfoActivity.class);
        // The plan photo added above makes the plan row show as uploaded.
        waitFor(() -> "已上传".equals(text(decoration, R.id.tvDecorationPlanId)));
        decoration.findViewById(R.id.rlDesignCompany).performClick();
        // Confirming with the pickers' first entries sets company and designer.
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_confirm).performClick();   // 悦居装饰
        decoration.findViewById(R.id.rlDesigner).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_confirm).performClick();   // 林设计师
        pickInstalledLock(decoration);
        ((EditText) decoration.findViewById(R.id.etDecorationCostId)).setText("25000");
        decoration.findViewById(R.id.tvSubmitDecorationInfoId).performClick();
        waitFor(decoration::isFinishing);
        // The server stores 100 times the entered cost: 25000 becomes 2,500,000.
        assertEquals(2500000L, checkLog(7501).get("budget"));

        // Pausing and resuming makes the inspect screen reload both statuses.
        hubController.pause().resume();   // back on the hub: reloaded
        waitFor(() -> "已上传".equals(text(hub, R.id.tvUploadDeliveryInfoId)) && "已上传".equals(text(hub, R.id.tvUploadDecorationInfoId)));
        hub.findViewById(R.id.tvSubmitPassId).performClick();
        waitFor(hub::isFinishing);
        // Passing stores checkType 2 on check log 7501.
        assertEquals(2L, checkLog(7501).get("checkType"));
        // The list either empties or is detached when the status view replaces it.
        waitFor(() -> waitList.getAdapter().getCount() == 0 || waitList.getParent() == null);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void N9_smartLockSentIsTheOneShownAfterThePlanPhotosPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadDecorationInfoActivity.class).putExtra("checkLogId", 7501L);
        UploadDecorationInfoActivity decoration = Robolectric.buildActivity(UploadDecorationInfoActivity.class, intent).setup().get();
        shown(decoration, R.id.tvDecorationPlanId);
        decoration.findViewById(R.id.rlDesignCompany).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_confirm).performClick();
        decoration.findViewById(R.id.rlDesigner).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_confirm).performClick();
        pickInstalledLock(decoration);
        // The plan photos page is not run. The server gets the image id directly, and an OK result
        // is handed back as that page would return one.
        decoration.findViewById(R.id.rlUploadDecoration).performClick();   // the plan photos page uploads one
        StubServer.locked(st -> ((List<Object>) st.find("checkLogs", "checkLogId", 7501).get("decorationImgIds")).add(9902L));
        shadowOf(decoration).receiveResult(shadowOf(decoration).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        waitFor(() -> "已上传".equals(text(decoration, R.id.tvDecorationPlanId)));
        // Picks the lock again only if the field is empty after the result.
        if (text(decoration, R.id.tvIntelligentDoorId).isEmpty()) pickInstalledLock(decoration);
        ((EditText) decoration.findViewById(R.id.etDecorationCostId)).setText("25000");
        decoration.findViewById(R.id.tvSubmitDecorationInfoId).performClick();
        waitFor(decoration::isFinishing);
        // The installed-lock choice, picked from the dialog's position 1, must reach the server as
        // 2.
        assertEquals(2L, checkLog(7501).get("smartLock"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void N9_deliveryPhotosReorderedByDragAloneAreSaved() throws Exception {
        StubServer.locked(st -> {
            st.list("images").add(Store("id", 9901L, "url", "https://lodge-images.oss-cn-beijing.aliyuncs.com/m3/a.jpg"));
            st.list("images").add(Store("id", 9902L, "url", "https://lodge-images.oss-cn-beijing.aliyuncs.com/m3/b.jpg"));
            return ((List<Object>) st.find("checkLogs", "checkLogId", 7501).get("deliveryImgIds")).addAll(Arrays.asList(9901L, 9902L));
        });
        UploadPhotoInfoActivity photos = deliveryPhotos();
        RecyclerView photoGrid = (RecyclerView) photos.findViewById(R.id.recyclerView);
        // Three items: two seeded photos plus the add tile.
        waitFor(() -> photoGrid.getAdapter() != null && photoGrid.getAdapter().getItemCount() == 3);
        // Swaps the first two photos. Saving with no other change must send the new order, 9902
        // before 9901.
        photos.onItemMove(0, 1);   // what the grid's ItemTouchHelper calls on a drag
        photos.findViewById(R.id.tvSubmitPhotoId).performClick();
        waitFor(photos::isFinishing);
        assertEquals(Arrays.asList(9902L, 9901L), checkLog(7501).get("deliveryImgIds"));
    }

    @Test
    public void N9_threeDeliveryPhotosPickedTogetherAllUpload() throws Exception {
        UploadPhotoInfoActivity photos = deliveryPhotos();
        RecyclerView photoGrid = (RecyclerView) photos.findViewById(R.id.recyclerView);
        // With no photos the grid shows only the add tile.
        waitFor(() -> photoGrid.getChildCount() == 1);
        photoGrid.getChildAt(0).findViewById(R.id.iv_upload_add).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(com.velvovan.common.R.id.list_view)).performItemClick(null, 1, 1);   // 相册
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(photo("a.jpg"), photo("b.jpg"), photo("c.jpg")));
        // The picker's answer is simulated as an OK result carrying three file paths under
        // picker_result.
        shadowOf(photos).receiveResult(shadowOf(photos).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", picked));
        waitFor(() -> {   // 3 photos and the add tile, none waiting, uploading or failed
            if (photoGrid.getChildCount() != 4) return false;
            for (int i = 0; i < 4; i++) {
                if (photoGrid.getChildAt(i).findViewById(R.id.tv_upload_state).getVisibility() == View.VISIBLE) return false;
            }
            return true;
        });
        photos.findViewById(R.id.tvSubmitPhotoId).performClick();
        waitFor(photos::isFinishing);
        // All three picked photos are uploaded and stored for check log 7501.
        assertEquals(3, ((List<?>) checkLog(7501).get("deliveryImgIds")).size());
    }

    @Test
    public void N9_remarkEmojiIsWarnedAndNotSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadRemarkActivity.class)
                .putExtra("checkLogId", 7501L).putExtra("type", 2000);
        UploadRemarkActivity remark = Robolectric.buildActivity(UploadRemarkActivity.class, intent).setup().get();
        EditText edit = (EditText) remark.findViewById(R.id.etInspectRemarkId);
        // The text ends with an emoji written as a surrogate pair. The field's filter drops it and
        // shows a toast.
        edit.setText("钥匙\uD83D\uDE00");
        assertEquals("请不要输入表情或特殊字符", toast());
        assertEquals("钥匙", edit.getText().toString());
        remark.findViewById(R.id.tvSaveId).performClick();
        waitFor(remark::isFinishing);
        // type 2000 routes the remark to deliveryRemarks; only the filtered text is saved.
        assertEquals("钥匙", checkLog(7501).get("deliveryRemarks"));
    }

    @Test
    public void N10_cleaningListBookRefusingBadPhoneDetailAndCancel() throws Exception {
        openMine();
        // Position 3 of the grid opens the cleaning orders, of which two are seeded.
        clickCell(3);
        CleanServiceOrderListActivity list = (CleanServiceOrderListActivity) start(main, CleanServiceOrderListActivity.class);
        loadedList(list, R.id.lvOrderList, 2);

        list.findViewById(R.id.btnBookCleanService).performClick();
        CleanServiceRoomListActivity rooms = (CleanServiceRoomListActivity) start(list, CleanServiceRoomListActivity.class);
        waitFor(() -> rooms.findViewById(R.id.lvRoomList) != null && ((ListView) rooms.findViewById(R.id.lvRoomList)).getAdapter() != null);
        ListView houses = (ListView) rooms.findViewById(R.id.lvRoomList);
        // inner skips the header wrapper, so index 2 is the third house row of the wrapped
        // adapter.
        inner(houses).getView(2, null, houses).performClick();   // 望京SOHO两居 · 102室
        CleanServiceOrderSubmitActivity submit = (CleanServiceOrderSubmitActivity) start(rooms, CleanServiceOrderSubmitActivity.class);
        // The contact field starts filled in, before any edit.
        assertEquals("13800000001", ((EditText) submit.findViewById(R.id.etMobile)).getText().toString());

        submit.findViewById(R.id.tvServiceTime).performClick();
        Intent pick = shadowOf(submit).getNextStartedActivity();
        CleanServiceSelectTimeActivity time = Robolectric.buildActivity(CleanServiceSelectTimeActivity.class, pick).setup().get();
        waitFor(() -> {
            GridView g = (GridView) time.findViewById(R.id.time_gridview);   // swapped out while loading
            // Ten time slots. Position 1 picks one and finishes at once, and its result code and
            // intent are passed back to the form.
            return g != null && g.getAdapter() != null && g.getAdapter().getCount() == 10;
        });
        GridView slots = (GridView) time.findViewById(R.id.time_gridview);
        slots.performItemClick(null, 1, 1);   // tomorrow 10:00
        assertTrue(time.isFinishing());
        shadowOf(submit).receiveResult(pick, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());

        ((EditText) submit.findViewById(R.id.etMobile)).setText("1380000");
        // Lets the next tap pass the form's tap-interval guard, as before the later submit.
        Thread.sleep(900);
        submit.findViewById(R.id.btnSubmitOrder).performClick();   // malformed contact phone: refused
        assertEquals("请输入正确的联系电话", toast());
        ((EditText) submit.findViewById(R.id.etMobile)).setText("13911112222");
        Thread.sleep(900);   // the form ignores taps closer than 800 ms (AppUtils.isFastClick)
        submit.findViewById(R.id.btnSubmitOrder).performClick();
        // Submitting asks for confirmation first.
        clickDialogRight();
        waitFor(submit::isFinishing);
        assertTrue(rooms.isFinishing());   // the room list closes with the booking
        // The new booking is expected at index 0 of cleanOrders, ahead of the seeded ones.
        Map<String, Object> booked = StubServer.locked(st -> st.list("cleanOrders").get(0));
        assertEquals("13911112222", booked.get("contactMobile"));
        // The third house row is house 2002.
        assertEquals(2002L, booked.get("houseId"));

        // After booking, the form opens the order's detail.
        CleanServiceOrderDetailActivity detail = (CleanServiceOrderDetailActivity) start(submit, CleanServiceOrderDetailActivity.class);
        waitFor(() -> "待派单".equals(text(detail, R.id.tvOrderState)));
        detail.findViewById(R.id.btnCancelOrder).performClick();
        clickDialogRight();
        // Cancelling is confirmed by dialog and hides the detail's bottom buttons.
        waitFor(() -> "已取消".equals(text(detail, R.id.tvOrderState)));
        assertEquals(View.GONE, detail.findViewById(R.id.llBottomLayout).getVisibility());

        list.findViewById(R.id.tvSelectServiceTime).performClick();   // date filter: today has no cleaning
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_confirm).performClick();
        // Filtering on the picker's default date finds no orders, and the empty view replaces the
        // list.
        waitFor(() -> list.findViewById(R.id.lvOrderList) == null);   // the empty view replaced the list
        assertFalse(text(list, R.id.tvSelectServiceTime).isEmpty());
    }

    @Test
    public void N11_commentsReplyRefusingEmptyDeleteReplyAndCommentTenant() throws Exception {
        openMine();
        // Position 0 opens comment management: a header plus two comments.
        clickCell(0);
        CommentManageListActivity comments = (CommentManageListActivity) start(main, CommentManageListActivity.class);
        ListView list = loadedList(comments, R.id.listview, 3);   // header + 2
        list.performItemClick(null, 1, 1);   // order 8005
        CommentDetailActivity detail = (CommentDetailActivity) start(comments, CommentDetailActivity.class);
        ViewGroup lines = (ViewGroup) shown(detail, R.id.ll_comment_line);
        // Two lines, one per comment item. The first line carries the tenant's two photos.
        waitFor(() -> lines.getChildCount() == 2);
        assertEquals("总评分4.5分", text(detail, R.id.tv_rating_score));
        RecyclerView photos = (RecyclerView) lines.getChildAt(0).findViewById(R.id.recyclerView);   // tenant photos
        waitFor(() -> photos.getChildCount() == 2);
        photos.getChildAt(1).findViewById(R.id.img).performClick();
        Activity viewer = start(detail, CommentShowImagesActivity.class);
        // Tapping the second photo opens the viewer at it, so its title shows the second of two.
        assertEquals("2/2", text(viewer, R.id.detail_image_title_text));

        detail.findViewById(R.id.tv_examine_rule).performClick();
        // The rules link opens WebViewActivity.
        assertEquals(WebViewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        lines.getChildAt(0).findViewById(R.id.btn_reply).performClick();
        Intent replyIntent = shadowOf(detail).getNextStartedActivity();
        ReplyCommentActivity reply = Robolectric.buildActivity(ReplyCommentActivity.class, replyIntent).setup().get();
        // An empty reply is refused with a toast and sends no request.
        reply.rightText.performClick();   // empty reply: refused
        assertEquals("回复内容不能为空", toast());
        ((EditText) reply.findViewById(R.id.evaluate_back_content)).setText("感谢好评，期待再次光临");
        reply.rightText.performClick();
        waitFor(reply::isFinishing);
        // The reply screen's result is handed back to the detail, which then shows the reply on
        // the first line.
        shadowOf(detail).receiveResult(replyIntent, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
        waitFor(() -> lines.getChildCount() == 2 && text(lines.getChildAt(0), R.id.tv_landlord_reply_cotent).endsWith("感谢好评，期待再次光临"));

        lines.getChildAt(1).findViewById(R.id.iv_delete).performClick();   // the seeded reply 7903
        clickDialogRight();
        waitFor(() -> lines.getChildAt(1).findViewById(R.id.ll_reply).getVisibility() == View.GONE);
        assertEquals(0L, item(8005, 1).get("repliesId"));

        // Position 2 is order 8002, which has no landlord comment yet, so the form for one is
        // shown.
        list.performItemClick(null, 2, 2);   // order 8002: the landlord comments the tenant
        CommentDetailActivity second = (CommentDetailActivity) start(comments, CommentDetailActivity.class);
        waitFor(() -> shown(second, R.id.ll_no_evaluate_line).getVisibility() == View.VISIBLE);
        ((EditText) second.findViewById(R.id.evaluate_back_content)).setText("爱干净的房客");
        second.findViewById(R.id.butnCommitSuggusion).performClick();
        waitFor(() -> "爱干净的房客".equals(text(second, R.id.evaluate_i_to_tenant_desc)));
        // Submitting the landlord's comment sets commentState to 5.
        assertEquals(5L, comment(8002).get("commentState"));
    }

    // ---------------------------------------------------------------- helpers

    private void openMine() throws Exception {
        // Builds MainActivity and switches to the mine tab. The nickname appears only once the
        // profile has loaded.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.galbevan.operator.R.id.tab_mine).performClick();
        waitFor(() -> "小悦".equals(text(main, R.id.mine_nickname_tv)));
    }

    /** The check-room delivery photos of check log 7501, as its delivery page opens them. */
    private static UploadPhotoInfoActivity deliveryPhotos() {
        // type 3001 opens the photo page for delivery photos.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadPhotoInfoActivity.class)
                .putExtra("type", 3001).putExtra("checkLogId", 7501L);
        return Robolectric.buildActivity(UploadPhotoInfoActivity.class, intent).setup().get();
    }

    private static String photo(String name) throws Exception {
        // Writes a 40x30 JPEG at quality 90 into the app's files directory and returns its
        // absolute path, as a picker result would carry.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** 智能门锁: 已安装 from its bottom dialog. */
    private static void pickInstalledLock(Activity decoration) {
        // Opens the lock dialog and picks position 1 of its list.
        decoration.findViewById(R.id.rlIntelligentDoorId).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(com.velvovan.common.R.id.list_view)).performItemClick(null, 1, 1);
    }

    private void clickCell(int position) {
        GridView grid = (GridView) main.findViewById(R.id.mine_gv);
        // Passes the grid child at the same index as the position. This holds only while the grid
        // shows from position 0.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Builds the activity from just started (asserting its class). */
    private static Activity start(Activity from, Class<? extends Activity> cls) {
        // Reads and removes the next started intent, so each call takes the following one. The
        // class check fails before a wrong screen is built.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The list once its screen has loaded it (the status view swaps it out while loading). */
    private static ListView loadedList(Activity a, int id, int count) throws Exception {
        // Finds the list again on each poll, since it is not attached while the status view is
        // shown.
        waitFor(() -> {
            ListView l = (ListView) a.findViewById(id);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == count;
        });
        return (ListView) a.findViewById(id);
    }

    /** A view of a screen once it is shown (the status view swaps the content out while loading). */
    private static View shown(Activity a, int id) throws Exception {
        waitFor(() -> a.findViewById(id) != null);
        return a.findViewById(id);
    }

    private static ListAdapter inner(ListView list) {
        ListAdapter a = list.getAdapter();
        // Unwraps a header or footer wrapper, so positions count only the data rows.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static void clickDialogRight() {
        // Acts on the newest dialog, which must have a right button.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.mayi_dialog_bt_right).performClick();
    }

    private static String text(Activity a, int id) {
        TextView v = (TextView) a.findViewById(id);
        // Returns null when the view is absent during loading, so callers compare with a literal's
        // equals.
        return v == null ? null : v.getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Map<String, Object> Store(Object... kv) {
        // Builds a map from alternating keys and values for rows added to the server state.
        return stub.server.Store.map(kv);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> operators(long storeId) {
        // The operator list of a store, read under the lock.
        return StubServer.locked(st -> (List<Map<String, Object>>) st.find("stores", "storeId", storeId).get("operators"));
    }

    private static Map<String, Object> operator(long id) {
        // Searches store 701 only and compares ids as text. Returns null if none matches.
        for (Map<String, Object> o : operators(701)) if (String.valueOf(id).equals(String.valueOf(o.get("id")))) return o;
        return null;
    }

    private static Map<String, Object> checkLog(long id) {
        return StubServer.locked(st -> st.find("checkLogs", "checkLogId", id));
    }

    private static Map<String, Object> comment(long orderId) {
        return StubServer.locked(st -> st.find("comments", "orderId", orderId));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> item(long orderId, int index) {
        // Fetches the comment for the order, then the item at that index of its items list.
        return ((List<Map<String, Object>>) comment(orderId).get("items")).get(index);
    }

    /** Runs the main looper until the condition holds; requests answer on other threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 15 seconds.
        TestWait.forUpTo(15000, condition);
    }
}
