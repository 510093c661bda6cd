/*
 * Shows a plain text message whose links open through the shared ChatLinkMovementMethod. The
 * layout is chosen by the message position. For position 2 the row registers for send status and
 * shows a spinner or a failure icon according to the message state.
 */
package com.galbevan.operator.im.view.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbevan.im.bean.MessageStatus;
import com.galbevan.im.bean.VelvoVanMessage;
import com.galbevan.im.bean.VelvoVanSession;
import com.galbevan.operator.R;

/**
 * text message row
 */
public class EaseChatRowText extends EaseChatRow {

    private TextView contentView;
    private TextView underTipView;

    public EaseChatRowText(Context context, VelvoVanMessage message, int position, BaseAdapter adapter,VelvoVanSession session) {
        super(context, message, position, adapter,session);
    }

    @Override
    protected void inflateLayout() {
        // Position 1 uses the received layout and any other value uses the sent one.
        inflater.inflate(
                message.getPosition() == 1 ? R.layout.ease_row_received_message
                        : R.layout.ease_row_sent_message, this);

    }

    @Override
    protected void findViews() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
        // 消息下方的小提示
        underTipView = (TextView) findViewById(R.id.tv_under_tip);
    }

    /**
     * refresh list
     */
    @Override
    protected void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bindContent() {
        String content = message.getContent();
        //可链接
        contentView.setMovementMethod(ChatLinkMovementMethod.getInstance());
        // The text view gets its own long-press handler, which reports the same long click as the
        // bubble. Returning true consumes the press there.
        contentView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (rowCallback != null) {
                    rowCallback.onMessageLongClick(message);
                }
                return true;
            }
        });

        contentView.setText(content);
        // The send status is refreshed on every bind, so a resent or failed message updates when
        // the adapter refreshes.
        initViews();
    }

    /**
     * This is a separate method from the base's private initViews. States other than the three
     * listed leave the views unchanged.
     */
    protected void initViews() {
        if (message.getPosition() == 2) {
            registerStatusListener();

            switch (MessageStatus.valueOf(message.getState())) {
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.GONE);
                    break;
                case FAILED:
                    progressBar.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.VISIBLE);
                    break;
                case UPLOADING:
                    progressBar.setVisibility(View.VISIBLE);
                    statusIcon.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void onBubbleClicked() {
    }
}
