/*
 * Gives the one-line summary of a message for the conversation list: the two room-card types map
 * to fixed labels, and any other message yields its content HTML-escaped, or an empty string when
 * the content is null.
 */
package com.galbevan.operator.im.text;

import android.content.Context;
import android.text.TextUtils;

import com.galbevan.im.bean.MessageType;
import com.galbevan.im.bean.VelvoVanMessage;

/**
 * 会话列表中最后一条消息的摘要
 */
public class MessageSummary {

    /**
     * 文本和提示消息显示内容(转义后交给 Html.fromHtml), 房源卡片显示固定文字
     */
    public static String describe(VelvoVanMessage message, Context context) {
        if (MessageType.recommendRoom.value() == message.getType()) {
            return "[推荐房源]";
        } else if (MessageType.currentRoom.value() == message.getType()) {
            return "[房客咨询当前房源]";
        }
        String content = message.getContent();
        // htmlEncode escapes characters such as < and &, so later HTML parsing shows them as
        // literal text.
        return content == null ? "" : TextUtils.htmlEncode(content);
    }
}
