/*
 * Shows a warning tip as plain text from the message content, with the avatar hidden.
 */
package com.galbevan.operator.im.view.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbevan.im.bean.VelvoVanMessage;
import com.galbevan.im.bean.VelvoVanSession;
import com.galbevan.operator.R;

/**
 * chat row for warning tips
 */
public class EaseChatRowWarnTips extends EaseChatRow {

    private TextView contentView;

    public EaseChatRowWarnTips(Context context, VelvoVanMessage message, int position, BaseAdapter adapter,VelvoVanSession session) {
        super(context, message, position, adapter,session);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(
                R.layout.ease_row_warn_tips_message, this);

    }

    @Override
    protected void findViews() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClicked() {

    }

    @Override
    protected void bindContent() {
        String content = message.getContent();
        contentView.setText(content);
        // updateHeader runs before bindContent, so this hides the avatar after the header may have
        // made it visible.
        avatarView.setVisibility(GONE);
    }
}
