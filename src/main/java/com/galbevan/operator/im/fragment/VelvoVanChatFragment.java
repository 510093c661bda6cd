/*
 * Runs the chat screen for one conversation, chosen by the talkId passed in the arguments. It
 * shows a header with listing details, the message list and a custom input menu. New messages come
 * in through chatObserver, which is added in onResume and removed in onDestroy; matching messages
 * are appended to the application-wide message store, and the list is then refreshed. Older
 * messages come from pull-to-refresh, which first reads the local store through loadMoreMessages.
 * If that yields nothing, loadHistoryMessages asks the server, saves the result and broadcasts the
 * history action, which historyReceiver handles by reading the local store again. The last message
 * is reported as read both when listeners are set up and on destroy.
 */
package com.galbevan.operator.im.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galbevan.im.bean.VelvoVanChatSession;
import com.galbevan.im.bean.VelvoVanMessage;
import com.galbevan.im.bean.VelvoVanSession;
import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.im.activity.ImRoomCalenderActivity;
import com.galbevan.operator.im.bean.ImRecommendRoomEventBus;
import com.galbevan.operator.im.bean.request.HistoryMsgReq;
import com.galbevan.operator.im.bean.request.ImQuickReplyReq;
import com.galbevan.operator.im.bean.request.MessageReportReq;
import com.galbevan.operator.im.bean.response.GetHistoryMessagesResponse;
import com.galbevan.operator.im.bean.response.ImQuickReplyResponse;
import com.galbevan.operator.im.listener.ImDialogListener;
import com.galbevan.operator.im.listener.ImMessageListener;
import com.galbevan.operator.im.net.ChatSessionManager;
import com.galbevan.operator.im.net.MessageSender;
import com.galbevan.operator.im.view.ChatLandlordInputMenu;
import com.galbevan.operator.im.view.VelvoVanChatMessageList;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.core.http.ApiException;
import com.velvovan.core.http.ApiRequest.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天页面fragment
 */
public class VelvoVanChatFragment extends EaseBaseFragment implements View.OnClickListener {

    protected Handler handler = new Handler();
    private TextView titleText; // 聊天界面标题
    private ImageView backButton; //返回按钮

    private RelativeLayout roomInfoLayout;// 房源信息
    private ImageView roomImage;
    private TextView roomNameText;
    private TextView roomTitleText;

    protected Bundle arguments; //fragment的Bundle
    protected String toNick; // 对方昵称
    protected long talkId; // 聊天id
    protected VelvoVanChatMessageList messageList; // 消息列表
    protected ChatLandlordInputMenu inputMenu; // 自定义输入框
    protected InputMethodManager inputMethodManager; // 输入框管理
    protected ClipboardManager clipboardManager; // 复制粘贴管理
    protected SwipeRefreshLayout refreshLayout; // 刷新控件
    protected ListView listView; // 消息列表
    /**
     * Must be false for a pull-to-refresh load to start; historyReceiver resets it to false after
     * handling a server reply.
     */
    protected boolean isLoading; // 是否在加载数据
    /**
     * Starts true. historyReceiver sets it to false only when the server call succeeded (extra
     * "response" true) but the local reload still gave fewer than pageSize messages. After a
     * failed server call it is set back to true, so the user can pull again.
     */
    protected boolean hasMore = true; // 是否还有更多数据
    /**
     * Page size compared with the count of a local reload to decide whether more history may
     * exist; it is also passed to loadHistoryMessages.
     */
    protected int pageSize = 20; // 每次最大加载数量
    protected VelvoVanMessage selectedMessage; // 当前选中的消息
    protected ImMessageListener imMessageListener; // 消息监听
    /**
     * Set at the end of initMessageList, so refreshReceiver never scrolls a list that has not been
     * bound to the session yet.
     */
    private boolean listInitialized; // 列表是否初始化
    private String lodgeunitName; // 房源名称
    private String lodgeunitImage; // 房源图片
    private String titleSub; // 房源副标题
    private String channel; // 渠道来源
    private long lodgeId; // 房源id
    private long workId; // 工作站id
    /**
     * Edge flag for the layout listener, so the list scrolls to the bottom once each time the
     * keyboard opens, not on every layout pass while it stays open.
     */
    private boolean keyboardHidden = true;// 键盘隐藏还是弹出


    /**
     * 新的聊天消息接收者
     **/
    ChatSessionManager.ChatObserver chatObserver = new ChatSessionManager.ChatObserver() {
        // Called with a batch of sessions; only the session whose talkId equals this screen's
        // talkId is used. A talkId of 0 never matches, and if several entries match, the last one
        // in the batch wins.
        @Override
        public void onSessions(final List<VelvoVanChatSession> sessions) {
            VelvoVanChatSession session = null;
            for (VelvoVanChatSession item : sessions) {
                if (talkId != 0L && talkId == item.getTalkId()) {
                    session = item;
                }
            }

            if (session != null) {
                Log.d("0607", "new mayichatfragment receiver message");
                lodgeunitName = session.getLodgeunitName();
                lodgeunitImage = session.getLodgeunitImage();
                titleSub = session.getTitleSub();
                // The header is shown only when both name and image are non-empty. An empty
                // subtitle leaves the previous subtitle text in place rather than clearing it.
                if (!TextUtils.isEmpty(lodgeunitName) && !TextUtils.isEmpty(lodgeunitImage)) {
                    roomInfoLayout.setVisibility(View.VISIBLE);
                    roomNameText.setText(lodgeunitName);
                    ImageLoader2.loadImage(getActivity(), lodgeunitImage, roomImage);
                    if (!TextUtils.isEmpty(titleSub)) {
                        roomTitleText.setText(titleSub);
                    }
                } else {
                    roomInfoLayout.setVisibility(View.GONE);
                }
                long tid = session.getTalkId();
                // Copies the session's messages into a fresh list before handing them to the
                // shared store.
                final List<VelvoVanMessage> messages = new ArrayList<>();
                for (VelvoVanMessage message : session.getListMessage()) {
                    messages.add(message);
                }
                Log.d("00623", "new mayichatfragment receiver message   messages.size= " + messages.size());
                if (tid == talkId) {
                    Log.d("0622", "new mayichatfragment receiver message     messageList.getListView().getLastVisiblePosition()=" + messageList.getListView().getLastVisiblePosition() + "~~~~~~   MayiApplication.getInstance().getMemMsgList2().size()=" + YJApplication.getInstance2().getChatMessages().size());
                    // Checks whether the user is looking at the newest message. For example, with
                    // 30 stored messages and last visible position 29, the new messages are
                    // appended and the list jumps to the end. At position 12, they are appended
                    // with a plain refresh, so the user's reading position is not moved.
                    if (messageList.getListView().getLastVisiblePosition() == YJApplication.getInstance2().getChatMessages().size() - 1) {
                        YJApplication.getInstance2().addChatMessages(messages, false);
                        messageList.selectLastMessage();
                    } else {
                        YJApplication.getInstance2().addChatMessages(messages, false);
                        messageList.refreshMessages();
                    }
                }
            }

        }

        @Override
        public void onMessageRevoked(VelvoVanMessage message) {

        }

        @Override
        public void onMessage(VelvoVanMessage message) {
        }
    };
    /**
     * 消息刷新广播
     **/
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Scrolls to the newest message when the refresh action arrives, but only after
            // initMessageList has bound the list.
            if (listInitialized) {
                messageList.selectLastMessage();
            }
        }
    };

    /**
     * 下拉获取历史消息的广播
     **/
    BroadcastReceiver historyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //如果数据库里面有，先从数据库获取
            List<VelvoVanMessage> messages;
            try {
                // Runs after loadHistoryMessages broadcasts. It reloads messages older than the
                // current first message, which the server reply has just saved, and prepends them
                // to the store. On any exception it stops the spinner and returns, leaving hasMore
                // and isLoading unchanged.
                messages = YJApplication.getInstance2().getImNetClient().loadMoreMessages(messageList.getMessage(0));
                //将messages添加到最初消息前面
                YJApplication.getInstance2().addChatMessages(messages, true);
            } catch (Exception ex) {
                refreshLayout.setRefreshing(false);
                return;
            }
            if (messages.size() > 0) {
                LogUtils.debug("06201909", "GetHistoryMessageReceiver   请求历史消息接口" + messages.size());
                // Index size-1 is the last of the prepended older messages. For example, with 20
                // loaded it seeks to index 19, just above the message that was first before the
                // load.
                messageList.seekToMessage(messages.size() - 1);
                // A full page leaves hasMore as it was. A short page ends paging only if the
                // server call succeeded; after a failure it stays open for a retry.
                if (messages.size() != pageSize) {
                    if (intent.getBooleanExtra("response", false)) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                }
            } else {
                LogUtils.debug("06201909", "GetHistoryMessageReceiver   请求历史消息接口也没有消息了" + messages.size());
                if (intent.getBooleanExtra("response", false)) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                // Shown whenever the reload after a server reply finds nothing, whatever the
                // server outcome was.
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.no_more_messages));
            }
            isLoading = false;
            LogUtils.debug("0607", "newmayichatfragment      GetHistoryMessageReceiver======messages.size()" + messages.size());
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The EventBus registration and both activity-level receivers are undone in onDestroy; the
        // receivers are bound to the hosting activity, not to this fragment's view.
        EventBus.getDefault().register(this);

        //消息刷新广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvovan.REFRESH_ACTION");
        getActivity().registerReceiver(refreshReceiver, filter);

        //下拉获取历史消息
        IntentFilter filter2 = new IntentFilter();
        // Same action string that loadHistoryMessages broadcasts, so server history replies reach
        // historyReceiver.
        filter2.addAction("com.velvovan.msg.history.message");
        getActivity().registerReceiver(historyReceiver, filter2);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velvovan_chat, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Fields read here (talkId, channel, toNick, lodge and workstation ids, header texts) are
        // used later by initViews and setupListeners, so they must be set before those run.
        arguments = getArguments();
        // 获取聊天用户的昵称
        toNick = arguments.getString("toNick");
        // 获取当前的聊天id
        talkId = arguments.getLong("talkId", 0);
        //获取聊天者渠道
        channel = arguments.getString("channel");
        // 房源id
        lodgeId = arguments.getLong("lodgeId", 0);
        // 工作站id
        workId = arguments.getLong("workId", 0);

        lodgeunitName = arguments.getString("lodgeunitName");
        lodgeunitImage = arguments.getString("lodgeunitImage");
        titleSub = arguments.getString("titleSub");
        LogUtils.debug("0330", "VelvoVanChatFragment    talkId=" + talkId + "   toNick=" + toNick);
        // Started before the views exist. The callback checks inputMenu for null, so a reply that
        // arrives before initViews is dropped rather than applied.
        loadQuickReplies();//获取聊天快捷回复
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        titleText = (TextView) getView().findViewById(R.id.tv_title);
        backButton = (ImageView) getView().findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        roomInfoLayout = (RelativeLayout) getView().findViewById(R.id.roomInfo);
        roomImage = (ImageView) getView().findViewById(R.id.roomImg);
        roomNameText = (TextView) getView().findViewById(R.id.roomName);
        roomTitleText = (TextView) getView().findViewById(R.id.roomTitle);
        if (!TextUtils.isEmpty(lodgeunitName) && !TextUtils.isEmpty(lodgeunitImage)) {
            roomInfoLayout.setVisibility(View.VISIBLE);
            roomNameText.setText(lodgeunitName);
            ImageLoader2.loadImage(getActivity(), lodgeunitImage, roomImage);
            if (!TextUtils.isEmpty(titleSub)) {
                roomTitleText.setText(titleSub);
            }
        } else {
            roomInfoLayout.setVisibility(View.GONE);
        }
        messageList = (VelvoVanChatMessageList) getView().findViewById(R.id.message_list);
        listView = messageList.getListView();
        inputMenu = (ChatLandlordInputMenu) getView().findViewById(R.id.landlord_input_menu);

        inputMenu.setVisibility(View.VISIBLE);
        // Ties the input menu to this conversation's talkId.
        inputMenu.bindTalk(talkId);

        inputMenu.setChatInputMenuListener(new ImDialogListener() {
            @Override
            public void onConfirm(String inputString) {
                // Whitespace-only input is rejected with a toast, and the trimmed text is what
                // gets sent. The last argument passed to the sender is always 2 on this screen.
                if (TextUtils.isEmpty(inputString.trim())) {
                    ToastUtils.showToast(getActivity(), "发送内容不能为空");
                    return;
                }

                // Prefers the ids from the arguments when both are positive. Otherwise it falls
                // back to the stored session, and if there is no session nothing is sent and no
                // message is shown.
                if (lodgeId > 0 && workId > 0) {
                    MessageSender.sendTextMessage(talkId, lodgeId, workId, inputString.trim(), 2);
                } else {
                    VelvoVanSession yjSession = YJApplication.getInstance2().getImNetClient().getSession(talkId);
                    if (yjSession != null) {
                        MessageSender.sendTextMessage(talkId, yjSession.getLodgeId(), yjSession.getWorkStationId(), inputString.trim(), 2);
                    }
                }

            }

            // Only logs here; no call is placed.
            @Override
            public void onCancel() {
                //拨打170电话
                LogUtils.debug("im_dev", "拨打170电话");
            }

            // Opens the room calendar screen. The lodgeunitId comes from the arguments when
            // positive, otherwise from the session when it is present and non-zero. If neither is
            // available, the screen is started without that extra.
            @Override
            public void onDismiss() {
                //实时房态
                Intent intent = new Intent(getActivity(), ImRoomCalenderActivity.class);
                intent.putExtra("title", "房态日历");
                if (lodgeId > 0) {
                    intent.putExtra("lodgeunitId", lodgeId);
                } else {
                    VelvoVanSession yjSession = YJApplication.getInstance2().getImNetClient().getSession(talkId);
                    if (yjSession != null && yjSession.getLodgeId() != null && yjSession.getLodgeId() != 0)
                        intent.putExtra("lodgeunitId", yjSession.getLodgeId().longValue());
                }
                startActivity(intent);
            }
        });


        final View rl_content = getView().findViewById(R.id.rl_content);
        // 监听根布局的变化，感知键盘的隐藏/弹出
        rl_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Compares the root view's height with the content height to detect the keyboard.
                // For example, a root of 1920 and content of 1100 give 820, which is over 100 and
                // counts as open; a difference of 0 to 100 counts as closed.
                int heightDiff = rl_content.getRootView().getHeight() - rl_content.getHeight();
                Log.i("VelvoVanChatFragment", "rl_content.getRootView().getHeight() = " + rl_content.getRootView().getHeight());
                Log.i("VelvoVanChatFragment", "rl_content.getHeight() = " + rl_content.getHeight());
                Log.i("VelvoVanChatFragment", "差值heightDiff = " + heightDiff);
                if (heightDiff > 100) {
                    Log.i("VelvoVanChatFragment", "键盘弹出状态");
                    if (keyboardHidden && messageList != null) {
                        // 刷新ListView，使其滚动到底部
                        messageList.selectLastMessage();
                        keyboardHidden = false;
                    }
                } else {
                    Log.i("VelvoVanChatFragment", "键盘收起状态");
                    keyboardHidden = true;
                }
            }
        });

        // The pull-to-refresh control comes from the message list itself, not from this fragment's
        // layout.
        refreshLayout = messageList.getSwipeRefreshLayout();
        refreshLayout.setColorSchemeResources(R.color.holo_orange_light, R.color.holo_green_light, R.color.holo_blue_bright, R.color.holo_red_light);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        //默认隐藏软键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("0428", "youjiachatfragment   onResumeonResume   talkId=" + talkId);
        // Clears the unread count every time the screen resumes, then adds chatObserver. The
        // observer is removed only in onDestroy, not in onPause or onStop.
        VelvoVanSession yjSession = YJApplication.getInstance2().getImNetClient().getSession(talkId);
        if (yjSession != null) {// 清除未读消息数
            YJApplication.getInstance2().getImNetClient().clearUnread(yjSession);
        }
        YJApplication.getInstance2().getImNetClient().addObserver(chatObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setupListeners() {
        // Builds the title as the channel in brackets followed by the nickname. For example,
        // channel "A" and nick "B" give "[A]B".
        titleText.setText("[" + channel + "]" + toNick);
        initMessageList();

        // Reports the session's last message id as read. Nothing is reported if the session is not
        // known locally.
        VelvoVanSession yjSession = YJApplication.getInstance2().getImNetClient().getSession(talkId);
        if (yjSession != null) {
            //告知服务器，列表中的最后一条消息已阅读
            reportMessage(YJApplication.getInstance2().getImNetClient().getLastMessageId(yjSession), yjSession.getTalkId());
        }

        initRefreshListener();
    }

    /**
     * 初始化列表
     */
    protected void initMessageList() {
        // Binds the list to this conversation. listInitialized is set last, so the refresh
        // broadcast is ignored until binding is done.
        messageList.bindSession(talkId);
        initMessageListener();
        messageList.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击列表时隐藏输入法
                hideKeyboard();
                // Returning false lets the list still scroll and handle clicks after the keyboard
                // is hidden.
                return false;
            }
        });
        listInitialized = true;
    }

    /**
     * 初始化消息监听
     */
    protected void initMessageListener() {
        // Forwards list events to the listener set through setImMessageListener. Without one,
        // clicks do nothing and a long click returns false, so it is not consumed.
        messageList.setItemClickListener(new VelvoVanChatMessageList.MessageListener() {
            @Override
            public void onTextClick(String content) {
                if (imMessageListener != null) {
                    // Text taps are passed on through the listener's onError with the tapped
                    // content.
                    imMessageListener.onError(content);
                }
            }

            @Override
            public void onMessageClick(VelvoVanMessage message) {

            }

            @Override
            public void onMessageAvatarClick(VelvoVanMessage message) {
                // Stores the message before notifying, so selectedMessage holds the last message
                // whose avatar was tapped.
                selectedMessage = message;
                if (imMessageListener != null) {
                    imMessageListener.onMessageSent(message);
                }
            }

            @Override
            public boolean onMessageLongClick(VelvoVanMessage message) {
                return imMessageListener != null && imMessageListener.onInterceptMessage(message);
            }
        });
    }

    /**
     * 初始化refresh监听
     */
    protected void initRefreshListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 600 ms before loading, then loads only if the top row is visible, no load
                // is in progress and more history may exist. If any check fails, it shows "no more
                // messages".
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (listView.getFirstVisiblePosition() == 0 && !isLoading && hasMore) {
                            List<VelvoVanMessage> messages;
                            // The first message is captured before the store changes, so a server
                            // request can start from it if the local store has nothing older.
                            VelvoVanMessage firstMessage = messageList.getMessage(0);
                            try {
                                //如果数据库里面有，先从数据库获取
                                messages = YJApplication.getInstance2().getImNetClient().loadMoreMessages(messageList.getMessage(0));
                                //将messages添加到最初消息前面
                                YJApplication.getInstance2().addChatMessages(messages, true);
                            } catch (Exception ex) {
                                refreshLayout.setRefreshing(false);
                                return;
                            }
                            if (messages.size() > 0) {
                                Log.d("06201909", "setRefreshLayoutListener   数据库有历史消息" + messages.size());
                                // Keeps the former first message just below the newly prepended
                                // ones, as in historyReceiver.
                                messageList.seekToMessage(messages.size() - 1);
                            } else {
                                Log.d("06201909", "setRefreshLayoutListener   数据库没有历史消息" + messages.size());
                                // Nothing older is stored locally, so the server is asked for
                                // messages before the first one. The result comes back later
                                // through the history broadcast.
                                loadHistoryMessages(firstMessage.getMessageId(), firstMessage.getTalkId(), pageSize);
                            }
                            isLoading = false;
                        } else {
                            // The delayed task can run after the fragment is detached, so the
                            // toast is skipped when there is no activity.
                            if(getActivity() != null){
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.no_more_messages));
                            }
                        }
                        // Stops the spinner in every branch except the exception path, which stops
                        // it itself before returning.
                        refreshLayout.setRefreshing(false);
                    }
                }, 600);
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    protected void hideKeyboard() {
        // Hides the keyboard only when the window's soft input mode is not exactly STATE_HIDDEN
        // and some view has focus, because the window token is taken from that focused view.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 设置消息监听
     *
     * @param imMessageListener 消息监听
     */
    public void setImMessageListener(ImMessageListener imMessageListener) {
        this.imMessageListener = imMessageListener;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            goBack();
        }
    }

    public void handleBack() {
        // Finishes the activity only when collapseMenus returns true; otherwise this method does
        // nothing more.
        if (inputMenu.collapseMenus()) {
            getActivity().finish();
        }
    }

    /**
     * 请求服务端对聊天记录的拉取
     * 返回的广播告知聊天界面数据加载完成
     */
    public void loadHistoryMessages(long messageId, long talkId, int pageSize) {
        // Sends messageId and talkId to the server. A non-null success saves any returned messages
        // and broadcasts the history action with "response" true, and an error broadcasts it with
        // false. onEmpty and a null success broadcast nothing, so historyReceiver does not run in
        // those cases.
        HistoryMsgReq req = new HistoryMsgReq();
        req.setMessageId(messageId);
        req.setTalkId(talkId);
        ApiRequest.doGet().setTarget(req, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    GetHistoryMessagesResponse response = (GetHistoryMessagesResponse) o;
                    LogUtils.debug("20170714", "getHistoryMessagesRequest success" + o.toString());
                    if (response != null) {
                        ArrayList<VelvoVanMessage> list = response.getListMessage();
                        if (list != null && list.size() > 0) {
                            // Saved before the broadcast, so historyReceiver's loadMoreMessages
                            // can find these messages in the local store.
                            YJApplication.getInstance2().getImNetClient().saveMessages(list);
                        }
                    }
                    YJApplication.getInstance2().sendBroadcast(new Intent("com.velvovan.msg.history.message").putExtra("response", true));
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(ApiException exception) {
                LogUtils.debug("20170714", "getHistoryMessagesRequest onFailure" + exception.getMessage());
                YJApplication.getInstance2().sendBroadcast(new Intent("com.velvovan.msg.history.message").putExtra("response", false));
            }
        }).setApiName(toString()).build().execute();
    }

    @Override
    public void onDestroy() {
        // Undoes what onCreate and onResume registered. It also reports the last message as read
        // once more, so messages received while the screen was open count as read.
        super.onDestroy();
        //移除消息总监听
        EventBus.getDefault().unregister(this);
        //移除消息变化的监听
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
        if (historyReceiver != null) {
            getActivity().unregisterReceiver(historyReceiver);
        }
        //告知服务器已阅读
        VelvoVanSession yySession = YJApplication.getInstance2().getImNetClient().getSession(talkId);
        if (yySession != null) {
            reportMessage(YJApplication.getInstance2().getImNetClient().getLastMessageId(yySession), yySession.getTalkId());
        }
        Log.d("0428", "youjiachatfragment   onDestroyonDestroy   ");
        YJApplication.getInstance2().getImNetClient().removeObserver(chatObserver);
    }

    /**
     * Tells the server that messages up to messageId in talkId were read. The outcome is only
     * logged; there is no retry and no user feedback.
     */
    public void reportMessage(long messageId, long talkId) {
        MessageReportReq req = new MessageReportReq();
        req.setMessageId(messageId);
        req.setTalkId(talkId);
        ApiRequest.doGet().setTarget(req, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object o) {
                Log.i("0603", "youjiachatfragment  toldserver  success");
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(ApiException exception) {
                Log.i("0603", "youjiachatfragment  toldserver  onFailure");
            }
        }).setApiName(toString()).build().execute();
    }

    // 请求聊天快捷回复
    public void loadQuickReplies() {
        // Fetches quick-reply items and passes a non-empty list to the input menu; errors are only
        // logged.
        ApiRequest.doGet().setTarget(new ImQuickReplyReq(), new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    ImQuickReplyResponse response = (ImQuickReplyResponse) o;
                    LogUtils.debug("20170714", "getQuickReplyRequest success" + o.toString());
                    if (response != null) {
                        ArrayList<ImQuickReplyResponse.ReplyItem> list = response.getList();
                        if (list != null && list.size() > 0 && inputMenu != null) {
                            inputMenu.setQuickReplyData(list);
                        }
                    }
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(ApiException exception) {
                LogUtils.debug("20170714", "getQuickReplyRequest onFailure" + exception.getMessage());

            }
        }).setApiName(toString()).build().execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ImRecommendRoomEventBus freq) {
        LogUtils.debug("im_dev", "发送推荐房源消息   " + freq.toString() + "     talkId=" + talkId);
        Gson gson = new Gson();
        String msgContent = gson.toJson(freq);
        VelvoVanSession velvovanSession = YJApplication.getInstance2().getImNetClient().getSession(talkId);
        if (velvovanSession != null) {
            MessageSender.sendRoomMessage(talkId, velvovanSession.getLodgeId(), velvovanSession.getWorkStationId(), msgContent, 2);
        }
    }


}
