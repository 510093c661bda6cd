/*
 * Base view for one row of the chat list. The constructor stores the message and adapter, inflates
 * the subclass layout and looks up the shared views before calling the subclass's findViews.
 * updateMessage rebinds a row in a fixed order: the header (timestamp, avatar, nickname, bubble
 * background), then the subclass's bindContent, then click listeners that forward to rowCallback.
 * Subclasses may register a send-status observer with the IM client. Any event from that observer
 * refreshes the adapter on the UI thread, and detaching the row from the window removes the
 * observer.
 */
package com.galbevan.operator.im.view.chatrow;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.util.DateUtils;
import com.galbevan.im.bean.MessageType;
import com.galbevan.im.bean.VelvoVanChatSession;
import com.galbevan.im.bean.VelvoVanMessage;
import com.galbevan.im.bean.VelvoVanSession;
import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.im.adapter.MessageAdapter;
import com.galbevan.operator.im.net.ChatSessionManager;
import com.galbevan.operator.im.view.VelvoVanChatMessageList;
import com.velvovan.common.image.ImageLoader2;

import java.util.Date;
import java.util.List;

public abstract class EaseChatRow extends LinearLayout {
    protected static final String TAG = EaseChatRow.class
            .getSimpleName();
    protected BaseAdapter adapter;
    protected Context context;
    protected LayoutInflater inflater;
    protected VelvoVanChatMessageList.MessageListener rowCallback;
    protected Activity activity;
    protected VelvoVanMessage message;
    // 相对于adapter的getView方法的position
    protected int position;
    protected TextView timeStamp;
    protected View bubbleView;
    protected ProgressBar progressBar;
    protected ImageView statusIcon;
    protected TextView deliveredView;
    protected VelvoVanSession session;
    // 用户名
    protected TextView userIdView;
    // 已读回执
    protected TextView ackView;
    // 用户头像
    protected ImageView avatarView;
    private RowSendStatusListener statusListener;

    public EaseChatRow(Context context, VelvoVanMessage message, int position,
                       BaseAdapter adapter, VelvoVanSession session) {
        super(context);
        this.context = context;
        // The context must be an Activity or this cast throws; it is kept for runOnUiThread.
        activity = (Activity) context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        this.session = session;
        inflater = LayoutInflater.from(context);
        // Runs last because subclass inflateLayout reads message. Subclass methods run here before
        // subclass field initializers, so subclass view fields must not have initializers or these
        // assignments would be overwritten.
        initViews();
    }

    private void initViews() {
        inflateLayout();
        // These lookups return null for ids the subclass layout does not contain.
        timeStamp = (TextView) findViewById(R.id.timestamp);
        avatarView = (ImageView) findViewById(R.id.iv_userhead);
        bubbleView = findViewById(R.id.bubble);
        userIdView = (TextView) findViewById(R.id.tv_userid);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        statusIcon = (ImageView) findViewById(R.id.msg_status);
        ackView = (TextView) findViewById(R.id.tv_ack);
        deliveredView = (TextView) findViewById(R.id.tv_delivered);
        findViews();
    }


    /**
     * rowCallback is only read when a listener fires, so setting it before the listeners are bound
     * is enough.
     */
    public void updateMessage(VelvoVanMessage message, int position, VelvoVanChatMessageList.MessageListener listener, VelvoVanSession session) {
        this.message = message;
        this.position = position;
        this.session = session;
        this.rowCallback = listener;
        updateHeader();
        bindContent();
        bindListeners();
    }

    /**
     * The timestamp is always shown on the first row. On later rows it is hidden when this
     * message's time is close enough to the adapter item just above, as judged by
     * DateUtils.isCloseEnough.
     */
    private void updateHeader() {
        TextView timestamp = (TextView) findViewById(R.id.timestamp);
        if (timestamp != null) {
            if (position == 0) {
                timestamp.setText(DateUtils.getTimestampString(new Date(message
                        .getTime())));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                // hide time stamp if close enough to the previous message
                VelvoVanMessage prevMessage = (VelvoVanMessage) adapter.getItem(position - 1);
                // When there is no previous item to compare against, the time is shown.
                if (prevMessage == null ) {
                	timestamp.setText(DateUtils.getTimestampString(new Date(message
                            .getTime())));
                    timestamp.setVisibility(View.VISIBLE);
                } else {

                    if (DateUtils.isCloseEnough(message.getTime(),
                            prevMessage.getTime())) {
                        timestamp.setVisibility(View.GONE);
                    } else {
                        timestamp.setText(DateUtils.getTimestampString(new Date(
                                message.getTime())));
                        timestamp.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        String userImage = message.getUserImage();
        String userNickName = message.getUserNickName();
        // currentRoom messages skip the avatar load; other messages load the image with a
        // placeholder drawable.
        if(message.getType()!=MessageType.currentRoom.value()){
            ImageLoader2.loadImage(YJApplication.getAppContext(),userImage, R.mipmap.icon_tenant_img,avatarView);
        }
        if (message.getPosition() == 2) {
        }
        //只有在MessageAdapter里面用
        if (adapter instanceof MessageAdapter) {
            // The adapter decides avatar visibility, again except for currentRoom messages.
            if(message.getType()!=MessageType.currentRoom.value()) {
                if (((MessageAdapter) adapter).isShowAvatar()) {
                    avatarView.setVisibility(View.VISIBLE);
                } else {
                    avatarView.setVisibility(View.GONE);
                }
            }

           if (userIdView != null) {
                // The nickname shows only for position 2, and warnTips messages hide it again.
                if (message.getPosition() == 2) {
                    userIdView.setVisibility(View.VISIBLE);
                    userIdView.setText(userNickName);
                    if(message.getType()== MessageType.warnTips.value()){
                        userIdView.setVisibility(View.GONE);
                    }
                } else {
                    userIdView.setVisibility(View.GONE);
                }
            }

            // Position 1 takes the adapter's "my" bubble background and other positions take the
            // "other" one. A null drawable leaves the layout's own background.
            if (message.getPosition() == 1) {
                if (((MessageAdapter) adapter).getMyBubbleBg() != null) {
                    bubbleView.setBackgroundDrawable(((MessageAdapter) adapter).getMyBubbleBg());
                }
            } else {
                if (message.getPosition()  != 1
                        && ((MessageAdapter) adapter).getOtherBuddleBg() != null) {
                    bubbleView.setBackgroundDrawable(((MessageAdapter) adapter).getOtherBuddleBg());
                }
            }
        }
    }

    /**
     * One listener instance is created per row and reused. It is added to the client on every
     * call, and removed when the row leaves the window.
     */
    protected void registerStatusListener() {
        // Created once so the same instance can be removed in onDetachedFromWindow.
        if (statusListener == null) {
            statusListener = new RowSendStatusListener();
        }
        YJApplication.getInstance2().getImNetClient().addObserver(statusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A row that leaves the window, as when the chat closes, stops following send status.
        // Binding it again adds the listener again.
        if (statusListener != null && YJApplication.getInstance2().getImNetClient() != null) {
            YJApplication.getInstance2().getImNetClient().removeObserver(statusListener);
        }
    }

    /**
     * Runs after rowCallback.onMessageClick.
     */
    protected abstract void onBubbleClicked();

    /**
     * Called from the base constructor, so it can use message, inflater and context but no
     * subclass state. It must inflate into this row.
     */
    protected abstract void inflateLayout();

    /**
     * Called right after inflation and the shared lookups.
     */
    protected abstract void findViews();

    /**
     * Always called on the UI thread through refreshOnUiThread.
     */
    protected abstract void notifyDataChanged();

    /**
     * 加载内容
     */
    protected abstract void bindContent();

    /**
     * 添加监听器
     */
    private void bindListeners() {
        if (bubbleView != null) {
            // Fresh listeners are set on every updateMessage, replacing the old ones. They read
            // the message field at click time, so they act on the message most recently bound. A
            // click does nothing while rowCallback is null, including the subclass hook.
            bubbleView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (rowCallback != null) {
                        rowCallback.onMessageClick(message);
                        onBubbleClicked();
                    }
                }
            });

                    bubbleView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (rowCallback != null) {
                        rowCallback.onMessageLongClick(message);
                    }
                    // Returning true consumes the long press so no click follows it.
                    return true;
                }
            });
        }

        if (statusIcon != null) {
            statusIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rowCallback != null) {
                        rowCallback.onMessageClick(message);
                    }
                }
            });
        }


        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rowCallback != null) {
                    // Avatar clicks are ignored for text and recommendRoom messages. For other
                    // types both position branches make the same call.
                    if (MessageType.text.value() == message.getType()||MessageType.recommendRoom.value() == message.getType()) {
                    } else {
                        if(message.getPosition()==2){
                            rowCallback.onMessageAvatarClick(message);
                        }else{
                            rowCallback.onMessageAvatarClick(message);
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the refresh through the activity so observer callbacks on any thread touch the adapter
     * only on the UI thread.
     */
    protected void refreshOnUiThread() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                notifyDataChanged();
            }
        });
    }

    /**
     * Each callback, whichever message or session it concerns, triggers a full adapter refresh.
     */
    class RowSendStatusListener implements ChatSessionManager.ChatObserver {

        @Override
        public void onMessage(VelvoVanMessage msg) {
            refreshOnUiThread();
            Log.d("0324","new chat row发送消息状态  success");
        }

        @Override
        public void onMessageRevoked(VelvoVanMessage revokedMsg) {
            refreshOnUiThread();
            Log.d("0324","new chat row发送消息状态  onError");
        }

        @Override
        public void onSessions(List<VelvoVanChatSession> sessions) {
            refreshOnUiThread();
        }
    }
}
