/*
 * Builds an outgoing chat message, saves and shows it locally as uploading, then hands a matching
 * request to the application's message validater for sending. Both public methods go through send
 * and differ only in the type code and in what the content string holds. The local message is
 * built first, and the request copies its talkId, content, type, head image and nickname, so the
 * shown message and the sent request always agree.
 */
package com.galbevan.operator.im.net;

import android.content.Intent;

import com.galbevan.im.bean.MessageStatus;
import com.galbevan.im.bean.MessageType;
import com.galbevan.im.bean.VelvoVanMessage;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.im.bean.SendMsgReq;

import java.util.Collections;

/**
 * 发送聊天消息: 先以发送中状态存库并显示在聊天列表中, 再交给 ChatMessageValidater 发往服务端
 */
public class MessageSender {

    /**
     * 发送文本消息
     */
    public static void sendTextMessage(long talkId, long lodgeId, long workId, String text, int roleType) {
        send(talkId, lodgeId, workId, text, MessageType.text.value(), roleType);
    }

    /**
     * 发送推荐房源消息, json 为房源卡片内容
     */
    public static void sendRoomMessage(long talkId, long lodgeId, long workStationId, String json, int roleType) {
        send(talkId, lodgeId, workStationId, json, MessageType.recommendRoom.value(), roleType);
    }

    /**
     * lodgeId, workId and roleType go only into the request; the stored message carries the
     * talkId, content and type.
     */
    private static void send(long talkId, long lodgeId, long workId, String content, int msgType, int roleType) {
        YJApplication app = YJApplication.getInstance2();
        VelvoVanMessage message = new VelvoVanMessage();
        message.setTalkId(talkId);
        message.setContent(content);
        message.setType(msgType);
        message.setPosition(2);
        message.setTime(System.currentTimeMillis());
        // A new message starts in the uploading state; this same object is later passed to
        // validateSendMessage together with the request.
        message.setState(MessageStatus.UPLOADING.value());
        message.setUserImage(app.getUserInfo().getHeadImage());
        message.setUserNickName(app.getUserInfo().getNickName());
        // Order here is: store the message, add it to the in-memory chat list, then send the
        // refresh broadcast.
        app.getImNetClient().saveMessage(message);
        // 加入聊天界面的消息集合, 聊天界面收到广播后滚动到最后一条
        app.addChatMessages(Collections.singletonList(message), false);
        app.sendBroadcast(new Intent("com.velvovan.REFRESH_ACTION"));

        SendMsgReq req = new SendMsgReq();
        req.setTalkId(talkId);
        req.setLodgeId(lodgeId);
        req.setWorkId(workId);
        req.setMsgContent(content);
        req.setMsgType(msgType);
        req.setRoleType(roleType);
        req.setUserImage(message.getUserImage());
        req.setUserNickName(message.getUserNickName());
        // The request and the local message are passed as a pair, so the validater receives both
        // the data to send and the object shown in the chat list.
        app.getMessageValidater().validateSendMessage(req, message);
    }
}
