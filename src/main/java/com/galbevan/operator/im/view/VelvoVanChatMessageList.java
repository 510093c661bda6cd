/*
 * Wraps a ListView inside a SwipeRefreshLayout to show the messages of one IM session. Display
 * options (avatar, nickname, bubble backgrounds) come from XML style attributes when the view is
 * inflated with attributes. bindSession looks up the session through the application's IM client
 * and creates a MessageAdapter with the options set at that moment, then jumps to the last
 * message. Until bindSession runs, the refresh, seek and listener methods do nothing because there
 * is no adapter yet.
 */
package com.galbevan.operator.im.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galbevan.im.bean.VelvoVanMessage;
import com.galbevan.im.bean.VelvoVanSession;
import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.im.adapter.MessageAdapter;

public class VelvoVanChatMessageList extends RelativeLayout {

    protected Context context;
    protected long sessionId;
    protected VelvoVanSession session;
    protected ListView messageListView;
    protected MessageAdapter messageAdapter;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected boolean showUserNick;
    protected boolean showAvatar;
    protected Drawable myBubbleBg;
    protected Drawable otherBubbleBg;


    public VelvoVanChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs only in the attribute constructors. With the context-only constructor, both flags
        // stay false and both bubble drawables stay null.
        readStyleAttributes(context, attrs);
        initView(context);
    }

    public VelvoVanChatMessageList(Context context) {
        super(context);
        initView(context);
    }

    public VelvoVanChatMessageList(Context context, AttributeSet attrs, int defStyle) {
        // Delegates to the two-argument constructor, so the same attributes are read.
        this(context, attrs);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.velvovan_chat_message_list, this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        messageListView = (ListView) findViewById(R.id.list);
    }

    /**
     * Each call replaces the adapter. Display options and the item click listener must therefore
     * be set after this call for the listener, and before it for the display options.
     */
    public void bindSession(long sessionId) {
        this.sessionId = sessionId;
        session = YJApplication.getInstance2().getImNetClient().getSession(sessionId);

        messageAdapter = new MessageAdapter(context, sessionId, messageListView);
        messageAdapter.setShowAvatar(showAvatar);
        messageAdapter.setShowUserNick(showUserNick);
        messageAdapter.setMyBubbleBg(myBubbleBg);
        messageAdapter.setOtherBuddleBg(otherBubbleBg);
        messageListView.setAdapter(messageAdapter);
        selectLastMessage();
    }

    protected void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EaseChatMessageList);
        // Indices 0 and 1 are the two bubble backgrounds, 2 is the avatar flag (default true) and
        // 3 is the nickname flag (default false).
        showAvatar = ta.getBoolean(2, true);
        showUserNick = ta.getBoolean(3, false);
        myBubbleBg = ta.getDrawable(0);
        otherBubbleBg = ta.getDrawable(1);
        ta.recycle();
    }

    public void refreshMessages() {
        if (messageAdapter != null) {
            messageAdapter.refresh();
        }
    }

    public void selectLastMessage() {
        if (messageAdapter != null) {
            messageAdapter.refreshSelectLast();
        }
    }

    public void seekToMessage(int position) {
        if (messageAdapter != null) {
            messageAdapter.refreshSeekTo(position);
        }
    }

    public ListView getListView() {
        return messageListView;
    }

    public MessageAdapter getMessageAdapter() {
        return messageAdapter;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * Unlike the other accessors, this one has no null check, so bindSession must have run first.
     */
    public VelvoVanMessage getMessage(int position) {
        return messageAdapter.getItem(position);
    }

    /**
     * Takes effect only for an adapter created later by bindSession.
     */
    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    public void setItemClickListener(MessageListener listener) {
        if (messageAdapter != null) {
            messageAdapter.setItemClickListener(listener);
        }
    }

    public interface MessageListener {
        public void onTextClick(String text);

        void onMessageClick(VelvoVanMessage message);

        boolean onMessageLongClick(VelvoVanMessage message);

        void onMessageAvatarClick(VelvoVanMessage message);
    }
}
