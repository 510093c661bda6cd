/*
 * Drives the message tab, the chat screen and the screens opened from it under Robolectric against
 * StubServer's seeded store, and checks both what the screens show and what ends up in the
 * server's store. Each test starts from setUp's reset store and logged-in user. Most tests call
 * sync() so the IM client pulls talks and messages into the local store, then build activities and
 * use TestWait until the asynchronous callbacks have run. Direct reads and edits of the server
 * store go through StubServer.locked. The last test builds a version 1 IM database by hand and
 * opens it through the upgrade helper.
 */
package com.galbevan.operator.im;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galbevan.im.bean.MessageStatus;
import com.galbevan.im.bean.MessageType;
import com.galbevan.im.bean.VelvoVanMessage;
import com.galbevan.im.bean.VelvoVanSession;
import com.galbevan.im.dao.VelvoVanDaoMaster;
import com.galbevan.im.dao.VelvoVanDaoSession;
import com.galbevan.im.manager.IMManager;
import com.galbevan.im.manager.UpgradeOpenHelper;
import com.galbevan.operator.MainActivity;
import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.im.activity.ChatActivity;
import com.galbevan.operator.im.activity.HistoryMessageListActivity;
import com.galbevan.operator.im.activity.ImRecommendRoomListActivity;
import com.galbevan.operator.im.activity.ImRoomCalenderActivity;
import com.galbevan.operator.im.view.chatrow.EaseChatRowRoomTips;
import com.galbevan.operator.im.view.chatrow.EaseChatRowText;
import com.galbevan.operator.im.view.chatrow.EaseChatRowWarnTips;
import com.galbevan.operator.mine.setPerson.api.UserInfoResp;
import com.galbevan.pushlib.socket.SocketHostFetcher;
import com.galbevan.pushlib.socket.SocketManager;
import com.galbevan.pushlib.stub.PushStub;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.velvovan.common.util.NetworkUtils2;
import com.velvovan.common.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.server.Store;
import com.galbevan.operator.TestWait;

import stub.server.StubServer;

import static com.galbevan.operator.TestSteps.tapRetry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Message tab jobs M1-M11 against the stand-in server (talks 101 李先生 and 102 王女士 from seed-im.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {

    /**
     * The seed user's mobile number, passed to StubServer.login and set on the user info.
     */
    private static final String MOBILE = "13800000001";
    /**
     * The Robolectric application cast to the app's own class. setUp assigns it before each test.
     */
    private YJApplication app;

    @Before
    public void setUp() {
        // Resetting first gives every test the seed store, and the login that follows runs against
        // that store.
        StubServer.reset();
        String ticket = StubServer.login(MOBILE);
        app = (YJApplication) RuntimeEnvironment.getApplication();
        // The user info carries the server ticket, so requests made through the application's user
        // info go out as the logged-in seed user.
        UserInfoResp user = new UserInfoResp();
        user.setTicket(ticket);
        user.setMobile(MOBILE);
        user.setNickName("小悦");
        app.setUserInfo(user);
        // userId also holds the ticket, as TestSteps.logIn does.
        app.userId = ticket;
        // This is the same login flag that TestSteps.logIn records.
        SpUtils.putBoolean(app, "LOGIN_STATE", true);
        // the IM store is a process singleton: start each test on this test's database
        IMManager.getInstance(app, MOBILE).release();
    }

    @After
    public void tearDown() {
        IMManager.getInstance(app, MOBILE).release();
        // activities left started keep their network listener on this test's application
        NetworkUtils2.getInstance().stop();
    }

    /**
     * Checks the tab's rows and badges after a sync, then checks that a pull-to-refresh brings in
     * a message added on the server afterwards.
     */
    @Test
    public void M1_conversationListWithUnreadCountsAndPullToRefresh() throws Exception {
        // Without this the list has no sessions, and the wait for two rows below would time out.
        sync();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.galbevan.operator.R.id.tab_message).performClick();
        final MessageFragment fragment = messageFragment(main);
        final ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
        // Two rows, one for each seeded talk.
        TestWait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The row is matched on the end of its name text, because the text starts with the source
        // in brackets.
        View row = rowOfTalk(list, "李先生");
        assertEquals("[官网]李先生", ((TextView) row.findViewById(R.id.tv_source_and_name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());
        // INVISIBLE, not GONE: the badge keeps its space in the row, and this talk has no unread
        // messages after the sync.
        assertEquals(View.INVISIBLE, rowOfTalk(list, "王女士").findViewById(R.id.unread_msg_number).getVisibility());
        assertEquals("在线", ((TextView) fragment.getView().findViewById(R.id.tv_state)).getText().toString());
        // the sync brought an unread tenant message: one chat summary notification
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1000001));
        // a new tenant message is on the server; the pull syncs it into the list
        StubServer.locked(st -> st.list("messages").add(Store.map("id", st.nextId(), "talkId", 102L, "content", "有停车位吗？")));
        // Calls the refresh callback directly instead of simulating a drag gesture.
        fragment.onRefresh((RefreshLayout) fragment.getView().findViewById(R.id.refreshLayout));
        TestWait.until(() -> "1".equals(((TextView) rowOfTalk(list, "王女士").findViewById(R.id.unread_msg_number)).getText().toString()));
        assertEquals("有停车位吗？", ((TextView) rowOfTalk(list, "王女士").findViewById(R.id.tv_message)).getText().toString());
        // Two unread in all: the one from the seed plus the message just added.
        assertEquals(2, app.getImNetClient().getUnreadMessageCount());
    }

    /**
     * Checks that loading a second page and then resuming the activity leaves each talk in the
     * list at most once.
     */
    @Test
    public void M1_loadMoreThenResumeListsEachConversationOnce() throws Exception {
        // 21 more talks like 101, each with one tenant message: 23 in all, a page of 20 and a page of 3
        StubServer.locked(st -> {
            for (long t = 1; t <= 21; t++) {
                // Copies talk 101's map so the original row stays unchanged. Only the id and
                // tenant name differ, so the copies get ids 201 to 221.
                Map<String, Object> talk = new java.util.LinkedHashMap<>(st.get("talks", "talkId", 101));
                talk.put("talkId", 200L + t);
                talk.put("tenantName", "房客" + t);
                st.list("talks").add(talk);
                // Message ids 1001 to 1021 with times rising by one, so each copy has its own
                // newest message.
                st.list("messages").add(Store.map("id", 1000L + t, "talkId", 200L + t, "content", "问" + t,
                        "type", 1L, "position", 1L, "time", 1790000000000L + t));
            }
            return null;
        });
        app.getImNetClient().startClient();
        // With pages of 20, page 2 holds the last 3 of the 23 sessions, so a size of 3 shows that
        // the sync stored all of them.
        TestWait.until(() -> app.getImNetClient().getSessions(2).size() == 3);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(com.galbevan.operator.R.id.tab_message).performClick();
        final MessageFragment fragment = messageFragment(controller.get());
        final ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
        TestWait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        fragment.onLoadMore((RefreshLayout) fragment.getView().findViewById(R.id.refreshLayout));
        // The load-more appends the three remaining sessions to the twenty already shown.
        TestWait.until(() -> list.getAdapter().getCount() == 23);
        // back on the tab: the IM state is fetched again and the list reloads
        controller.pause().resume();
        // A count other than 23 shows that the resume started a reload. idle then lets the rest of
        // that reload finish before the rows are read.
        TestWait.until(() -> list.getAdapter().getCount() != 23);
        idle();
        Set<Long> talks = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Long talkId = ((VelvoVanSession) list.getAdapter().getItem(i)).getTalkId();
            // HashSet.add returns false for a talk id it already holds, which fails the test on
            // the first duplicate.
            assertTrue("talk " + talkId + " listed twice", talks.add(talkId));
        }
    }

    /**
     * Works without a sync, because the state selector does not depend on any sessions.
     */
    @Test
    public void M2_setImStateAway() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.galbevan.operator.R.id.tab_message).performClick();
        MessageFragment fragment = messageFragment(main);
        idle();
        fragment.getView().findViewById(R.id.layout_state).performClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Clicks the second entry of the state dialog, at position and id 1.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        final TextView state = (TextView) fragment.getView().findViewById(R.id.tv_state);
        TestWait.until(() -> "离开".equals(state.getText().toString()));
        // The history icon is hidden while the operator's state is away.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.iv_history_msg).getVisibility());
        // The store gives back a Number, which is widened to long so the check does not depend on
        // how the store boxed it.
        assertEquals(0L, ((Number) StubServer.locked(st -> st.obj("imUserState").get("1"))).longValue());
    }

    @Test
    public void M3_historyConversations() throws Exception {
        // The history list below is expected to show the two synced talks.
        sync();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.galbevan.operator.R.id.tab_message).performClick();
        MessageFragment fragment = messageFragment(main);
        idle();
        fragment.getView().findViewById(R.id.iv_history_msg).performClick();
        // The click only records the intent. The activity is built from that intent on the next
        // line.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryMessageListActivity.class.getName(), next.getComponent().getClassName());
        HistoryMessageListActivity history = Robolectric.buildActivity(HistoryMessageListActivity.class, next).setup().get();
        ListView list = (ListView) history.findViewById(R.id.listview);
        // header + the two talks
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void M4_chatOpensFromStoreAndTenantMessageArrivesLive() throws Exception {
        sync();
        openChat(101);
        // Talk 101 has two stored messages after the sync.
        assertEquals(2, chatMessages().size());
        // the long connection, as the app opens it when logged in: host from device/socketHost, then connect
        SocketHostFetcher.getInstance().fetchHost();
        // The wait ends only once the socket reports that it is connected, so the frame sent next
        // has a live connection to arrive on.
        TestWait.until(() -> SocketManager.isConnected());
        // the tenant's message goes into the server's store, which sends a type 200 frame; the app syncs
        assertTrue(StubServer.tenantMessage(Store.map("talkId", 101L, "content", "几点可以入住？", "userNickName", "李先生")) > 0);
        TestWait.until(() -> chatMessages().size() == 3);
        // The live message is appended at the end, after the two synced ones.
        assertEquals("几点可以入住？", chatMessages().get(2).getContent());
        // the open chat counts no unread
        assertEquals(0, app.getImNetClient().getSession(101).getUnreadCount());
    }

    @Test
    public void M5_sendTextShowsSendingThenSent() throws Exception {
        sync();
        ChatActivity chat = openChat(101);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("今晚八点前到店");
        chat.findViewById(R.id.btn_send).performClick();
        // The last list entry is the message the tap just added. It is taken before any idling,
        // while its state is still uploading.
        final VelvoVanMessage sent = chatMessages().get(chatMessages().size() - 1);
        assertEquals("今晚八点前到店", sent.getContent());
        assertEquals(MessageStatus.UPLOADING.value(), sent.getState());
        // The same message object is updated in place once the server answers, so the reference
        // taken above sees the change.
        TestWait.until(() -> sent.getState() == MessageStatus.SUCCESS.value());
        assertNotNull(sent.getMessageId());
        assertTrue(serverHas(101, "今晚八点前到店", 1));
    }

    @Test
    public void M5_sendToEndedTalkFails() throws Exception {
        sync();
        // Talk 101's state on the server is changed to 2 before the chat opens, and the send is
        // then expected to be refused.
        StubServer.locked(st -> st.find("talks", "talkId", 101).put("state", 2L));
        ChatActivity chat = openChat(101);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("还在吗");
        chat.findViewById(R.id.btn_send).performClick();
        final VelvoVanMessage sent = chatMessages().get(chatMessages().size() - 1);
        TestWait.until(() -> sent.getState() == MessageStatus.FAILED.value());
        // A refused send leaves nothing on the server for this talk.
        assertFalse(serverHas(101, "还在吗", 1));
        // The session's last message carries the failed state too, so the conversation list
        // reflects the failure.
        assertEquals(MessageStatus.FAILED.value(), app.getImNetClient().getSession(101).getLastMsg().getState());
    }

    @Test
    public void M6_quickRepliesSendAndDelete() throws Exception {
        sync();
        ChatActivity chat = openChat(101);
        final ListView replies = (ListView) chat.findViewById(R.id.lv_quick_reply);
        // The seed holds three quick replies for this user.
        TestWait.until(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 3);
        View row = replies.getAdapter().getView(1, null, replies);
        // Tapping a reply sends its title into the chat. Row 1 holds the title checked next.
        replies.performItemClick(row, 1, 1);
        TestWait.until(() -> serverHas(101, "请问几位入住？", 1));
        // The delete button of row 0 is tapped. The count is checked without waiting, so the row
        // must leave the adapter right away.
        replies.getAdapter().getView(0, null, replies).findViewById(R.id.ll_quick_reply_delete).performClick();
        assertEquals(2, replies.getAdapter().getCount());
    }

    @Test
    public void M6_quickReplyKeepsTheSpacesOfItsTitle() throws Exception {
        // A fourth reply whose title contains spaces, which should reach the server unchanged.
        StubServer.locked(st -> st.list("quickReplies").add(Store.map("userId", 1L, "title", "Check in after 2 pm")));
        sync();
        ChatActivity chat = openChat(101);
        final ListView replies = (ListView) chat.findViewById(R.id.lv_quick_reply);
        TestWait.until(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 4);
        replies.performItemClick(replies.getAdapter().getView(3, null, replies), 3, 3);
        // serverHas matches when the stored content contains the title, so the whole spaced title
        // must arrive in one piece.
        TestWait.until(() -> serverHas(101, "Check in after 2 pm", 1));
    }

    @Test
    public void M7_recommendRoomSendsRoomCard() throws Exception {
        sync();
        ChatActivity chat = openChat(101);
        LinearLayout menu = (LinearLayout) chat.findViewById(R.id.ll_label_gallery);
        // The third entry of the chat's menu bar opens the room recommendation list.
        menu.getChildAt(2).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImRecommendRoomListActivity.class.getName(), next.getComponent().getClassName());
        final ImRecommendRoomListActivity rooms = Robolectric.buildActivity(ImRecommendRoomListActivity.class, next).setup().get();
        // the list is back in place once the rooms arrive
        TestWait.until(() -> rooms.findViewById(R.id.listview) != null
                && ((ListView) rooms.findViewById(R.id.listview)).getAdapter() != null
                && ((ListView) rooms.findViewById(R.id.listview)).getAdapter().getCount() == 3);
        ListView list = (ListView) rooms.findViewById(R.id.listview);
        // row 1 is the first room under the header
        list.getAdapter().getView(1, null, list).findViewById(R.id.llLodgeLayout).performClick();
        // Picking a room closes the list right away. The card is sent after that, so the server
        // check waits for it.
        assertTrue(rooms.isFinishing());
        // The room card is stored with the recommend-room message type, not as text.
        TestWait.until(() -> serverHas(101, "望京SOHO两居", MessageType.recommendRoom.value()));
    }

    @Test
    public void M7_recommendListRetriesAfterAFailedLoad() throws Exception {
        // talk 101 is briefly another operator's, so the first load is refused
        StubServer.locked(st -> st.find("talks", "talkId", 101).put("userId", 2L));
        Intent intent = new Intent(app, ImRecommendRoomListActivity.class).putExtra("talkId", 101L);
        final ImRecommendRoomListActivity rooms = Robolectric.buildActivity(ImRecommendRoomListActivity.class, intent).setup().get();
        TestWait.until(() -> rooms.findViewById(R.id.tv_reload) != null && rooms.findViewById(R.id.tv_reload).isShown());
        // The talk goes back to the seed user before the retry, so the second load succeeds.
        StubServer.locked(st -> st.find("talks", "talkId", 101).put("userId", 1L));
        // tapRetry walks up from the reload text to the first ancestor that has a click listener
        // and taps it.
        tapRetry(rooms);
        TestWait.until(() -> rooms.findViewById(R.id.listview) != null
                && ((ListView) rooms.findViewById(R.id.listview)).getAdapter() != null
                && ((ListView) rooms.findViewById(R.id.listview)).getAdapter().getCount() == 3);
    }

    @Test
    public void M8_roomPriceCalendarFromChat() throws Exception {
        sync();
        ChatActivity chat = openChat(101);
        LinearLayout menu = (LinearLayout) chat.findViewById(R.id.ll_label_gallery);
        // The second entry of the menu bar opens the price calendar for the talk's room.
        menu.getChildAt(1).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImRoomCalenderActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the talk's room id under lodgeunitId.
        assertEquals(301L, next.getLongExtra("lodgeunitId", 0));
        final ImRoomCalenderActivity calendar = Robolectric.buildActivity(ImRoomCalenderActivity.class, next).setup().get();
        // the status view holds the page while loading; the calendar is added once the prices arrive
        TestWait.until(() -> calendar.findViewById(R.id.ll_calendar_container) != null
                && ((LinearLayout) calendar.findViewById(R.id.ll_calendar_container)).getChildCount() > 0);
        // The title is checked once the calendar is filled in.
        assertEquals("房态日历", calendar.titleText.getText().toString());
    }

    @Test
    public void M9_olderMessagesFromServerOnPullDown() throws Exception {
        // 25 older messages: the sync brings the newest 20 of the talk, the pull asks the server for the rest
        StubServer.locked(st -> {
            // Ids 1 to 25 with rising times, so the first of these messages is the oldest.
            for (int i = 1; i <= 25; i++) {
                st.list("messages").add(Store.map("id", (long) i, "talkId", 101L, "content", "旧消息" + i,
                        "type", 1L, "position", 1L, "time", 1790000000000L + i));
            }
            return null;
        });
        sync();
        ChatActivity chat = openChat(101);
        // The talk now has 27 messages: 25 added plus the 2 seeded. The chat shows the newest 20.
        assertEquals(20, chatMessages().size());
        // pulled at the top of the list
        ((ListView) chat.findViewById(R.id.list)).setSelection(0);
        idle();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) chat.findViewById(R.id.chat_swipe_layout);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection lets the test start the pull without a gesture. A change to that field's name
        // in the support library breaks this step.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        // Moves the looper clock forward 700 ms, so any work the refresh posted with a delay up to
        // that long comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // 27 is all of the talk's messages: the 20 shown plus the 7 older ones from the server.
        TestWait.until(() -> chatMessages().size() == 27);
        // The older messages go in front, so index 0 is the oldest one added.
        assertEquals("旧消息1", chatMessages().get(0).getContent());
    }

    @Test
    public void M10_readReportOnOpenAndClose() throws Exception {
        sync();
        // The controller is kept so the chat can be closed later and the report sent on close can
        // be checked.
        ActivityController<ChatActivity> controller = chatController(101);
        // the newest stored message of talk 101 is 504
        TestWait.until(() -> readUpTo(101) == 504L);
        StubServer.tenantMessage(Store.map("talkId", 101L, "content", "在吗"));
        // An empty push event on EventBus makes the app sync without the socket.
        EventBus.getDefault().post(new PushStub());
        TestWait.until(() -> chatMessages().size() == 3);
        // The id of the newest message after the sync is the value the close should report.
        final long newest = app.getImNetClient().getLastMessageId(app.getImNetClient().getSession(101));
        // Taking the activity through pause, stop and destroy is what triggers the read report on
        // close.
        controller.pause().stop().destroy();
        TestWait.until(() -> readUpTo(101) == newest);
    }

    @Test
    public void M11_messageKindsDrawn() throws Exception {
        sync();
        // Talk 102's seed holds a room card and a warning tip, and each should be drawn by its own
        // row class.
        ChatActivity chat = openChat(102);
        ListView list = (ListView) chat.findViewById(R.id.list);
        // getView with no view to reuse builds a new row, so the row's class shows which row type
        // the adapter chose.
        View roomTips = list.getAdapter().getView(0, null, list);
        assertTrue(roomTips instanceof EaseChatRowRoomTips);
        assertEquals("国贸CBD一居", ((TextView) roomTips.findViewById(R.id.room_title)).getText().toString());
        View warn = list.getAdapter().getView(1, null, list);
        assertTrue(warn instanceof EaseChatRowWarnTips);
        assertEquals("请勿在平台外交易，谨防诈骗", ((TextView) warn.findViewById(R.id.tv_chatcontent)).getText().toString());
        // The first chat is finished before the next one opens. chatController also clears the
        // shared message list, so only talk 101's messages are listed.
        chat.finish();
        ChatActivity chat101 = openChat(101);
        ListView list101 = (ListView) chat101.findViewById(R.id.list);
        View own = list101.getAdapter().getView(1, null, list101);
        assertTrue(own instanceof EaseChatRowText);
        assertEquals("有的，欢迎入住", ((TextView) own.findViewById(R.id.tv_chatcontent)).getText().toString());
        // A message that has been sent shows no progress bar.
        assertEquals(View.GONE, own.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void upgradeKeepsStoredMessagesAndSessions() {
        // a version 1 store with one session and one message
        SQLiteDatabase old = app.openOrCreateDatabase("old_im-db", 0, null);
        StandardDatabase db = new StandardDatabase(old);
        // The current schema's tables, filled by hand as a version 1 store.
        VelvoVanDaoMaster.createAllTables(db, false);
        old.execSQL("INSERT INTO VELVO_VAN_MESSAGE (messageId, talkId, content, type, position, time, state) VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{501, 101, "你好", 1, 1, 1796000000000L, 0});
        old.execSQL("INSERT INTO YOU_JIA_SESSION (talkId, tenantName, unreadCount, state, show) VALUES (?, ?, ?, ?, ?)",
                new Object[]{101, "李先生", 1, 1, 1});
        // Marking the file as version 1 makes the helper below run its upgrade when it opens it.
        old.setVersion(1);
        old.close();

        // getWritableDatabase opens the file and runs the upgrade, and the rows are read back
        // through the generated DAOs.
        VelvoVanDaoSession session = new VelvoVanDaoMaster(new UpgradeOpenHelper(app, "old_im-db", null)
                .getWritableDatabase()).newDaoSession();
        assertEquals("你好", session.getVelvoVanMessageDao().loadAll().get(0).getContent());
        assertEquals("李先生", session.getVelvoVanSessionDao().loadAll().get(0).getTenantName());
    }

    // ---------------------------------------------------------------- helpers

    /** What login does: the IM client syncs talks and messages into the local store. */
    private void sync() throws Exception {
        // Starts the IM client's sync against the server.
        app.getImNetClient().startClient();
        // Page 1 holds both seeded talks once the sync has stored them.
        TestWait.until(() -> app.getImNetClient().getSessions(1).size() == 2);
    }

    private ChatActivity openChat(long talkId) throws Exception {
        return chatController(talkId).get();
    }

    /**
     * Builds a chat for a talk through setup and returns its controller, so a caller can still
     * take the activity through its later lifecycle steps.
     */
    private ActivityController<ChatActivity> chatController(long talkId) throws Exception {
        // The application keeps one chat message list for all chats. Clearing it keeps messages of
        // an earlier chat out of this one.
        app.getChatMessages().clear();
        Intent intent = new Intent(app, ChatActivity.class);
        intent.putExtra("talkId", talkId);
        intent.putExtra("channel", "官网");
        intent.putExtra("toNick", "房客");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        idle();
        // The extra 200 ms of looper time runs work the chat posts with a delay while it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return controller;
    }

    private List<VelvoVanMessage> chatMessages() {
        // The application's list that the open chat fills. Tests read messages and their states
        // from it.
        return app.getChatMessages();
    }

    private MessageFragment messageFragment(MainActivity main) {
        // Idles first, so the work the tab click posted has run before the fragments are searched.
        idle();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                return (MessageFragment) f;
            }
        }
        // fail throws, so the return below is never reached.
        fail("no message tab");
        return null;
    }

    private static View rowOfTalk(ListView list, String tenant) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A new row is built for each position, so the check uses the adapter's current data
            // rather than the rows on screen.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tv_source_and_name)).getText().toString().endsWith(tenant)) {
                return row;
            }
        }
        fail("no row for " + tenant);
        return null;
    }

    private static boolean serverHas(long talkId, String content, int type) {
        // Compares talk ids as strings, so a Long and an Integer with the same value both match.
        // Content matches when it is contained, not only when it is equal.
        return StubServer.locked(st -> {
            for (Map<String, Object> m : st.list("messages")) {
                if (String.valueOf(talkId).equals(String.valueOf(m.get("talkId")))
                        && String.valueOf(m.get("content")).contains(content)
                        && ((Number) m.get("type")).intValue() == type) {
                    return true;
                }
            }
            return false;
        });
    }

    private static long readUpTo(long talkId) {
        return StubServer.locked(st -> {
            Object v = st.find("talks", "talkId", talkId).get("lastReadId");
            // 0 while the server has recorded no read for the talk.
            return v == null ? 0L : ((Number) v).longValue();
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
