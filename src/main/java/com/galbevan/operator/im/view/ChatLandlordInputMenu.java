/*
 * Builds a chat input bar with a text field capped at 400 characters, a send button, a row of menu
 * icons, and two panels below it: a quick-reply list and an emoji picker. Construction inflates
 * the layout and wires the field and button. The first call to bindTalk then attaches the emoji
 * menu, builds the icon row and fills the quick-reply list. Typed text and tapped quick replies
 * both leave through ImDialogListener.onConfirm. Panel visibility and icon selection are shared
 * state that the touch and click handlers, collapseMenus and the menu listener keep in step:
 * focusing the field hides both panels and clears every icon's selection.
 */
package com.galbevan.operator.im.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.im.activity.ImRecommendRoomListActivity;
import com.galbevan.operator.im.adapter.BottomQuickReplyListAdapter;
import com.galbevan.operator.im.bean.EaseEmojicon;
import com.galbevan.operator.im.bean.EmojiconGroup;
import com.galbevan.operator.im.bean.InputMenuBean;
import com.galbevan.operator.im.bean.response.ImQuickReplyResponse;
import com.galbevan.operator.im.listener.ImDialogListener;
import com.galbevan.operator.im.text.EmojiconSpanner;
import com.galbevan.operator.im.view.emojicon.EaseEmojiconMenu;
import com.galbevan.operator.im.view.emojicon.EaseEmojiconMenuBase;
import com.galbevan.operator.im.view.emojicon.data.DefaultEmojiconSet;
import com.velvovan.common.util.AppUtils;
import com.velvovan.common.util.DensityUtil;
import com.velvovan.common.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatLandlordInputMenu extends LinearLayout implements OnClickListener {

	protected LayoutInflater inflater;
	protected EaseEmojiconMenuBase emojiconMenu2;
	/**
	 * Left at package visibility so another class can set groups before the first bindTalk. If it
	 * is still null then, bindTalk fills it with one default group.
	 */
	List<EmojiconGroup> emojiconGroups;

	private Context context;

	// quick_reply_layout
	private LinearLayout quickReplyLayout;
	private EditText messageInput;
	private Button sendButton;
	private ListView quickReplyList;
	private TextView userDefinedReply;
	private ArrayList<ImQuickReplyResponse.ReplyItem> quickReplies;
	private BottomQuickReplyListAdapter quickReplyAdapter;

	// menu_item_layout
	private LinearLayout menuItemsLayout;
	/**
	 * Rebuilt on each addMenuItems call. Each bean is also stored as its icon view's tag, which is
	 * how MenuItemClickListener learns which item was tapped.
	 */
	private ArrayList<InputMenuBean> menuBeans;
	private MenuItemClickListener menuClickListener;

	// emojicon_menu_container
	private FrameLayout emojiconContainer;
	/**
	 * Makes bindTalk's one-time setup run only once. Without it, a second call would add the same
	 * emoji menu view to the container again.
	 */
	private boolean emojiconMenuAdded;

	private Handler handler = new Handler();

	private ImDialogListener chatInputMenuListener;

	private String roomId;
	private long toChatUserId;

	private long talkId;

	public ChatLandlordInputMenu(Context context) {
		super(context);
		initView(context, null);
	}

	public ChatLandlordInputMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		initView(context, attrs);
	}

	public ChatLandlordInputMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public void setChatInputMenuListener(ImDialogListener listener) {
		chatInputMenuListener = listener;
	}

	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.ease_widget_chat_input_menu, this);
		messageInput = (EditText) findViewById(R.id.et_sendmessage);
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		quickReplyList = (ListView) findViewById(R.id.lv_quick_reply);
		userDefinedReply = (TextView) findViewById(R.id.tv_user_defined_reply);
		userDefinedReply.setOnClickListener(this);
		menuItemsLayout = (LinearLayout) findViewById(R.id.ll_label_gallery);
		quickReplyLayout = (LinearLayout) findViewById(R.id.layout_quick_reply);
		emojiconContainer = (FrameLayout) findViewById(R.id.emojicon_menu_container);
		// Cached for addMenuItems, which gives each icon a sixth of this width.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		menuClickListener = new MenuItemClickListener();
		messageInput.setOnClickListener(this);
		// Does the same work as the field's onClick branch, but runs on every touch, before a
		// click is recognised.
		messageInput.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				clearMenuSelection();
				setInputFocusable(true);

				InputMethodManager imm = (InputMethodManager) messageInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(messageInput, 0);
				quickReplyLayout.setVisibility(View.GONE);
				emojiconContainer.setVisibility(View.GONE);
				
				// Returning false lets the EditText handle the touch itself, so cursor placement
				// and the click callback still happen.
				return false;
			}
		});
		messageInput.clearFocus();
		messageInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The button stays visible in both cases; only its enabled state and background
				// change. Clearing the field in onClick therefore disables it again.
				if (!TextUtils.isEmpty(s)) {
					sendButton.setVisibility(View.VISIBLE);
					sendButton.setEnabled(true);
					sendButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.landlord_send_msg_btn));
				} else {
					sendButton.setVisibility(View.VISIBLE);
					sendButton.setEnabled(false);
					sendButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.landlord_unsend_msg_btn));
				}
				// 限制400字以内
				Editable editable = messageInput.getText();
				int len = editable.length();
				if (len > 400) {
					// Read before setText, because setText resets the selection.
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// truncate
					String newStr = str.substring(0, 400);
					// This setText fires onTextChanged again, but the new length is exactly 400,
					// so the truncation branch does not run a second time.
					messageInput.setText(newStr);
					editable = messageInput.getText();
					// new length
					int newLen = editable.length();
					// Keeps the cursor inside the shorter text. For example, after a paste that
					// makes 410 characters with the cursor at 410, the cursor ends at 400; a
					// cursor at 120 stays at 120.
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// set new cursor
					Selection.setSelection(editable, selEndIndex);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setToChatUserId(long toChatUserId) {
		this.toChatUserId = toChatUserId;
	}

	/**
	 * Only the first call does the setup; later calls just replace talkId, which the
	 * recommend-room item sends to the activity it starts.
	 */
	public void bindTalk(long talkId) {
		this.talkId = talkId;
		if (!emojiconMenuAdded) {
			if (emojiconMenu2 == null) {
				// Inflated with no parent, so it is attached only by the addView below.
				emojiconMenu2 = (EaseEmojiconMenu) inflater.inflate(R.layout.ease_layout_emojicon_menu, null);
				if (emojiconGroups == null) {
					emojiconGroups = new ArrayList<EmojiconGroup>();
					emojiconGroups.add(new EmojiconGroup(R.drawable.emoji_1, Arrays.asList(DefaultEmojiconSet.getEmojicons())));
				}
				((EaseEmojiconMenu) emojiconMenu2).init(emojiconGroups);
			}
			emojiconContainer.addView(emojiconMenu2);
			bindEmojiconListener();
			emojiconMenuAdded = true;
			
			// Runs after the emoji menu is added and the flag is set. It is inside the guard, so
			// the icon row and quick-reply list are also built only once.
			addMenuItems();
			refreshQuickReplies();
		}
	}

	/**
	 * Returns true if both panels were already hidden. Returns false if it had to hide one, so a
	 * caller can tell whether this call closed anything.
	 */
	public boolean collapseMenus() {
		boolean already = true;
		if (quickReplyLayout.getVisibility() == View.VISIBLE || emojiconContainer.getVisibility() == View.VISIBLE) {
			quickReplyLayout.setVisibility(View.GONE);
			emojiconContainer.setVisibility(View.GONE);
			clearMenuSelection();
			already = false;
		}

		return already;
	}

	protected void bindEmojiconListener() {
		emojiconMenu2.setEmojiconMenuListener(new EaseEmojiconMenuBase.EmojiconMenuListener() {
			@Override
			public void onEmojiconClicked(EaseEmojicon emojicon) {
				// Big expressions are never inserted into the field, and neither are icons with no
				// image. Other icons are inserted as a span at the cursor.
				if (emojicon.getType() != EaseEmojicon.Type.BIG_EXPRESSION) {
					if (emojicon.getIcon() != null) {
						int index = messageInput.getSelectionStart();
						Editable editable = messageInput.getText();
						editable.insert(index, EmojiconSpanner.buildSpannable(context, emojicon.getIcon()));
					}
				}
			}

			@Override
			public void onDeleteClicked() {
				if (!TextUtils.isEmpty(messageInput.getText())) {
					// Sends a backspace key-down to the field, so deletion follows the EditText's
					// normal key handling at the cursor. It is skipped when the field is empty.
					KeyEvent backKey = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
					messageInput.dispatchKeyEvent(backKey);
				}
			}
		});
	}

	public void setQuickReplyData(ArrayList<ImQuickReplyResponse.ReplyItem> quickReplies) {
		this.quickReplies = quickReplies;
		refreshQuickReplies();
	}

	/**
	 * With a null or empty list only the custom-reply entry is hidden; the list view keeps
	 * whatever adapter it had. Otherwise a new adapter is built on every call.
	 */
	public void refreshQuickReplies() {
		userDefinedReply.setVisibility(View.GONE);
		if (quickReplies != null && quickReplies.size() != 0) {
			// Captured so the click handler indexes the same list the adapter was built from.
			final ArrayList<ImQuickReplyResponse.ReplyItem> shownReplies = quickReplies;
			quickReplyAdapter = new BottomQuickReplyListAdapter(context, shownReplies);
			quickReplyAdapter.setOnDeleteReplyListener(new BottomQuickReplyListAdapter.OnDeleteReplyListener() {
				@Override
				public void onDelete() {

				}
			});
			quickReplyList.setAdapter(quickReplyAdapter);
			quickReplyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (replyHistory != null) {
						replyHistory.add(shownReplies.get(position).getTitle());
					}
					// The titles are joined with commas and keep their own spaces. For example,
					// "ok" and "see you" become "ok,see you". The history is cleared only when a
					// message is sent, so with no listener, later taps join onto earlier ones.
					String qrString = TextUtils.join(",", replyHistory);
					// The listener check comes before the history is cleared, so the history is
					// cleared only when there is a listener to receive the joined text.
					if (!TextUtils.isEmpty(qrString) && chatInputMenuListener != null) {
						KeyboardUtils.hideKeyboard(quickReplyList, context);
						if (replyHistory != null) {
							replyHistory.clear();
						}
						chatInputMenuListener.onConfirm(qrString);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (v == messageInput) {
			Log.i("0516", "editTextclick000..");
			clearMenuSelection();
			setInputFocusable(true);
			InputMethodManager imm = (InputMethodManager) messageInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(messageInput, 0);
			quickReplyLayout.setVisibility(View.GONE);
			emojiconContainer.setVisibility(View.GONE);
			Log.i("0516", "editTextclick..");
		} else if (v == sendButton) {
			// The text is read before the field is cleared. Clearing it runs the text watcher,
			// which disables the button again.
			if (sendButton.isEnabled() && null != chatInputMenuListener) {
				String s = messageInput.getText().toString();
				messageInput.setText("");
				chatInputMenuListener.onConfirm(s);
			}
		} else if (v == userDefinedReply) {
		}
	}

	/**
	 * The recommend-room item calls this with false before starting its activity, so the field
	 * cannot take focus then. Touching or tapping the field calls it with true.
	 */
	public void setInputFocusable(boolean focusable) {
		if (messageInput != null) {
			messageInput.setFocusable(focusable);
			messageInput.setFocusableInTouchMode(focusable);
			messageInput.requestFocus();
		}
	}

	private int screenWidth;

	/**
	 * Always builds the same three items in the same order: quick reply, room rent, recommend
	 * room. Existing icons are removed first so the row is not duplicated.
	 */
	private void addMenuItems() {
		menuBeans = new ArrayList<InputMenuBean>();
		menuBeans.add(new InputMenuBean(R.drawable.im_quick_reply_menu_seletor, InputMenuBean.InputMenuType.quickReply));
		menuBeans.add(new InputMenuBean(R.drawable.im_fangtai_menu_seletor, InputMenuBean.InputMenuType.roomRent));
		menuBeans.add(new InputMenuBean(R.drawable.im_rec_room_menu_seletor, InputMenuBean.InputMenuType.recommendRoom));

		menuItemsLayout.removeAllViews();
		for (int i = 0; i < menuBeans.size(); i++) {
			InputMenuBean menu = menuBeans.get(i);
			if (menu != null) {
				View view = inflater.inflate(R.layout.ease_widget_landlord_chat_intput_menu_item, menuItemsLayout, false);
				ImageView imageView = (ImageView) view.findViewById(R.id.iv_menu_item);
				imageView.setBackgroundDrawable(context.getResources().getDrawable(menu.getIconDrawable()));

				ViewGroup.LayoutParams parms = view.getLayoutParams();
				// For example, a 1080-pixel-wide screen gives each icon 180 pixels.
				parms.width = screenWidth / 6;
				// A view that was just inflated has not been measured yet, so this is normally 0
				// and the 40dp fallback below applies.
				parms.height = view.getMeasuredHeight();
				if (parms.height == 0) {
					parms.height = DensityUtil.dip2px(context, 40);
				}
				int viewheight = view.getHeight();
				Log.i("0509", "width:" + parms.width + " height:" + parms.height + "::" + viewheight);
				view.setLayoutParams(parms);

				view.setTag(menu);
				view.setOnClickListener(menuClickListener);
				menuItemsLayout.addView(view);
			}
		}
	}

	/**
	 * Called before any panel opens, and whenever the field is touched or tapped, so at most one
	 * icon, the one being toggled, appears selected.
	 */
	private void clearMenuSelection() {
		if (menuItemsLayout != null) {
			for (int i = 0; i < menuItemsLayout.getChildCount(); i++) {
				View childView = menuItemsLayout.getChildAt(i);
				childView.setSelected(false);
			}
		}

	}

	/**
	 * Holds the titles of tapped quick replies until they are joined and sent through onConfirm.
	 */
	private ArrayList<String> replyHistory = new ArrayList<>();

	/**
	 * Each toggle item first clears every icon's selection and hides the keyboard. A second tap on
	 * an open panel closes both panels; otherwise it opens its own panel and hides the other.
	 */
	public class MenuItemClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			clearMenuSelection();
			InputMenuBean menuBean = (InputMenuBean) v.getTag();
			if (menuBean != null) {
				if (menuBean.getMenuType() == InputMenuBean.InputMenuType.emoji) {
					KeyboardUtils.hideKeyboard(v, context);
					if (emojiconContainer.getVisibility() == View.VISIBLE) {
						v.setSelected(false);
						quickReplyLayout.setVisibility(View.GONE);
						emojiconContainer.setVisibility(View.GONE);
					} else {
						v.setSelected(true);
						quickReplyLayout.setVisibility(View.GONE);
						emojiconContainer.setVisibility(View.VISIBLE);
					}
					Log.i("0509", "emojicon_menu_container:" + emojiconContainer.getHeight());
				} else if (menuBean.getMenuType() == InputMenuBean.InputMenuType.quickReply) {
					KeyboardUtils.hideKeyboard(v, context);
					if (quickReplyLayout.getVisibility() == View.VISIBLE) {
						v.setSelected(false);
						quickReplyLayout.setVisibility(View.GONE);
						emojiconContainer.setVisibility(View.GONE);
					} else {
						v.setSelected(true);
						quickReplyLayout.setVisibility(View.VISIBLE);
						emojiconContainer.setVisibility(View.GONE);
					}

				} else if (menuBean.getMenuType() == InputMenuBean.InputMenuType.roomRent) {
					// AppUtils.isFastClick decides whether this tap is ignored as a repeat. If it
					// is not, the listener's onDismiss is called and both panels are closed.
					if (AppUtils.isFastClick()) {
						return;
					}
					if (chatInputMenuListener != null) {
						chatInputMenuListener.onDismiss();
					}
					quickReplyLayout.setVisibility(View.GONE);
					emojiconContainer.setVisibility(View.GONE);
				} else if (menuBean.getMenuType() == InputMenuBean.InputMenuType.recommendRoom) {
					KeyboardUtils.hideKeyboard(v, context);
					setInputFocusable(false);
					// The talk id from bindTalk goes to the activity under the "talkId" extra; it
					// is 0 if bindTalk was never called.
					Intent intent = new Intent(context, ImRecommendRoomListActivity.class);
					intent.putExtra("talkId", talkId);
					context.startActivity(intent);
				} else if (menuBean.getMenuType() == InputMenuBean.InputMenuType.call) {
					if (AppUtils.isFastClick()) {
						return;
					}
					quickReplyLayout.setVisibility(View.GONE);
					emojiconContainer.setVisibility(View.GONE);
					if (chatInputMenuListener != null) {
						chatInputMenuListener.onCancel();
					}
				}
				Log.i("0509", "menuType:"+ menuBean.getMenuType().name().toString());
			}

		}
	}
}
