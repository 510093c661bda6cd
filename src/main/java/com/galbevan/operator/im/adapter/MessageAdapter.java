/*
 * Backs the chat ListView for one conversation, turning each VelvoVanMessage into a chat row
 * chosen by message type and side. Each reload takes the application's shared chat message list,
 * sorts it and copies it into msgList. Reloads and scrolling go through one Handler, so they run
 * in queue order on the thread whose Looper it was created with. refresh, refreshSelectLast and
 * refreshSeekTo differ only in what they queue. Each row is built with this adapter and the
 * current session.
 */
package com.galbevan.operator.im.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galbevan.im.bean.MessageType;
import com.galbevan.im.bean.VelvoVanMessage;
import com.galbevan.im.bean.VelvoVanSession;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.im.view.VelvoVanChatMessageList;
import com.galbevan.operator.im.view.chatrow.EaseChatRow;
import com.galbevan.operator.im.view.chatrow.EaseChatRowRecommend;
import com.galbevan.operator.im.view.chatrow.EaseChatRowRoomTips;
import com.galbevan.operator.im.view.chatrow.EaseChatRowText;
import com.galbevan.operator.im.view.chatrow.EaseChatRowWarnTips;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private final static String TAG = "msg";
	private VelvoVanChatMessageList.MessageListener itemClickListener;
	private Context context;
	private long talkId;
	private ListView listView;
	
	/**
	 * Display settings that this class only stores and hands back through the getters below.
	 */
	private boolean showUserNick;
	private boolean showAvatar;
	private Drawable myBubbleBg;
	private Drawable otherBuddleBg;
	private VelvoVanSession conversation;

	public int itemTypeCount;

	/**
	 * Handler codes: reload the list, scroll to the last row, or scroll to the row given in arg1.
	 */
	private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
	private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
	private static final int HANDLER_MESSAGE_SEEK_TO = 2;
	/**
	 * The list shown by getCount and getItem; each reload clears and refills it.
	 */
	ArrayList<VelvoVanMessage> msgList = new ArrayList<>();

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case HANDLER_MESSAGE_REFRESH_LIST:
					loadMessages();
                    break;

                case HANDLER_MESSAGE_SELECT_LAST:
                    if (msgList.size() > 0) {
                        listView.setSelection(msgList.size() - 1);
                    }
                    break;

                case HANDLER_MESSAGE_SEEK_TO:
                    int position = message.arg1;
                    listView.setSelection(position);
                    break;
                default:
                    break;
            }
        }

        private void loadMessages() {
            // The session is fetched again on each reload so that rows bound afterwards receive
            // the current one.
            conversation = YJApplication.getInstance2().getImNetClient().getSession(talkId);
            Log.d("0620", "MessageAdapter  refreshList");
            List<VelvoVanMessage> memMsgList2 = YJApplication.getInstance2().getChatMessages();
            // The sort runs under a lock on MessageAdapter.class, so it cannot overlap other code
            // that locks the same class; Collections.sort reorders the returned list in place by
            // the messages' natural order.
            synchronized (MessageAdapter.class) {
                Collections.sort(memMsgList2);
            }
            Log.d("06201909", "MessageAdapter  refreshList         memMsgList2= " + memMsgList2.size());
            // Copying through an array leaves msgList as a separate list, so later changes to the
            // shared list show only after the next reload.
            VelvoVanMessage[] msgs = memMsgList2.toArray(new VelvoVanMessage[0]);
            msgList.clear();
            for (int i = 0; i < msgs.length; i++) {
                msgList.add(msgs[i]);
            }
            // 刷新列表
            notifyDataSetChanged();
        }
    };
	
	public MessageAdapter(Context context, long talkId, ListView listView) {
		this.context = context;
		this.listView = listView;
		this.talkId = talkId;
		// 会话对象
		conversation = YJApplication.getInstance2().getImNetClient().getSession(talkId);
        Log.d("0620", "MessageAdapter  gouzao");
    }
	
	
	
	/**
	 * 刷新页面
	 * 
	 */
	public void refresh() {
		// At most one plain reload is queued at a time; calls made while one is pending are
		// dropped, and the pending reload still reads the latest messages when it runs.
		if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
			return;
		}
		Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
		handler.sendMessage(msg);
	}
	
	/**
	 * 刷新页面, 选择最后一个
	 * 
	 */
	public void refreshSelectLast() {
		// Pending reload and scroll-to-end messages are dropped, and both are re-queued with the
		// same 100 ms delay. Messages due at the same time run in the order sent, so the reload
		// fills msgList before the scroll picks its last index; with 12 messages, row 11 is
		// selected.
		handler.removeMessages(HANDLER_MESSAGE_REFRESH_LIST);
		handler.removeMessages(HANDLER_MESSAGE_SELECT_LAST);
		handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_REFRESH_LIST, 100);
		handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_SELECT_LAST, 100);
	}

	/**
	 * 刷新页面, 选择Position
	 * @param position
	 */
	public void refreshSeekTo(int position) {
		// Both messages are sent at once with the reload first, so the list is refilled before it
		// scrolls to the given position.
		handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
		Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
		msg.arg1 = position;
		handler.sendMessage(msg);
	}
	
	@Override
	public VelvoVanMessage getItem(int position) {
		// Positions past the end return null instead of throwing.
		if (msgList != null && position < msgList.size()) {
			return msgList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return msgList == null ? 0 : msgList.size();
	}
	
	@Override
	public int getViewTypeCount() {
		// Must exceed every value getItemViewType returns; the types used here run from 1 to 8.
		return 10;
	}

	@Override
	public int getItemViewType(int position) {
        // Odd values are left-side rows and even values right-side rows; a message whose
        // getPosition is 1 goes on the right.
        final int LEFT_TEXT = 1;
        final int RIGHT_TEXT = 2;
        final int LEFT_REC = 3;
        final int RIGHT_REC = 4;
        final int LEFT_TIPS = 5;
        final int RIGHT_TIPS = 6;
        final int LEFT_CUR_ROOM_INFO = 7;
        final int RIGHT_CUR_ROOM_INFO = 8;

		VelvoVanMessage message = getItem(position);
		if (message == null) {
			// Such a row is never recycled.
			return IGNORE_ITEM_VIEW_TYPE;
		} else {
			if (MessageType.text.value() == message.getType()) {
				if (message.getPosition() == 1) {
                    return RIGHT_TEXT;
				}
				return LEFT_TEXT;
			} else if (MessageType.recommendRoom.value() == message.getType()) {
				if (message.getPosition() == 1) {
					return RIGHT_REC;
				}
				return LEFT_REC;
			} else if(MessageType.warnTips.value() == message.getType() ) {
				if (message.getPosition() == 1) {
					return RIGHT_TIPS;
				}
				return LEFT_TIPS;
			} else if (MessageType.currentRoom.value() == message.getType()) {
				if (message.getPosition() == 1) {
					return RIGHT_CUR_ROOM_INFO;
				}
				return LEFT_CUR_ROOM_INFO;
			}
			// "right" value is 1
			if (message.getPosition() == 1) {
                return RIGHT_TEXT;
            }
			return LEFT_TEXT;
		}
	}
	
	/**
	 * Picks the row subclass by message type; unknown types fall back to a text row, just as
	 * getItemViewType maps them to the text view types.
	 */
	protected EaseChatRow createChatRow(Context context, VelvoVanMessage message, int position) {
		EaseChatRow chatRow = null;
		int type = message.getType();
		if (MessageType.text.value() == type) {
			chatRow = new EaseChatRowText(context, message, position, this, conversation);
		} else if (MessageType.recommendRoom.value() == type) {
			chatRow = new EaseChatRowRecommend(context, message, position, this, conversation);
		} else if (MessageType.warnTips.value() == type) {
			chatRow = new EaseChatRowWarnTips(context, message, position, this, conversation);
		} else if (MessageType.currentRoom.value() == type) {
			chatRow = new EaseChatRowRoomTips(context, message, position, this, conversation);
		} else {
			// default
			chatRow = new EaseChatRowText(context, message, position, this, conversation);
		}
		
		return chatRow;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, final View convertView, ViewGroup parent) {
		final VelvoVanMessage message = getItem(position);

		EaseChatRow chatRow = null;
		// A recycled view is cast straight to EaseChatRow, since the view type keeps recycling
		// within rows of the same kind; updateMessage then rebinds the row to this position's
		// message.
		if (convertView == null) {
			chatRow = createChatRow(context, message, position);
		} else {
			chatRow = (EaseChatRow) convertView;
		}
		chatRow.updateMessage(message, position, itemClickListener, conversation);

		return chatRow;
	}

	/**
	 * 获取会话ID
	 *
	 * @return
	 */
	public long getTalkId() {
		return talkId;
	}

	public void setShowUserNick(boolean showUserNick){
		this.showUserNick = showUserNick;
	}
	
	public void setShowAvatar(boolean showAvatar){
		this.showAvatar = showAvatar;
	}
	
	public void setMyBubbleBg(Drawable myBubbleBg){
		this.myBubbleBg = myBubbleBg;
	}
	
	public void setOtherBuddleBg(Drawable otherBuddleBg){
		this.otherBuddleBg = otherBuddleBg;
	}
	
	/**
	 * The listener is passed to a row on every getView call, so a change takes effect as rows are
	 * rebound.
	 */
	public void setItemClickListener(VelvoVanChatMessageList.MessageListener listener) {
		itemClickListener = listener;
	}

	public boolean isShowUserNick() {
		return showUserNick;
	}

	public boolean isShowAvatar() {
		return showAvatar;
	}

	public Drawable getMyBubbleBg() {
		return myBubbleBg;
	}
	
	public Drawable getOtherBuddleBg() {
		return otherBuddleBg;
	}

}
