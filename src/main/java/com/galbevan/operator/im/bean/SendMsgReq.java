/*
 * Describes one outgoing chat message as a request bean. Its annotation ties the class to the
 * im/validateSendMessage path, sent as HTTP POST, with SendMsgResp as the reply type. The fields
 * hold the conversation id, sender image and nickname, lodging and channel ids, content, message
 * type, operation type, an extra String and a role type, each set through its own setter.
 */
package com.galbevan.operator.im.bean;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * The name, method and type values here decide which path, verb and reply class go with this
 * request. Editing name changes the path used, and editing type changes which class the reply is
 * read into.
 */
@HttpReqParam(name = "im/validateSendMessage", type = SendMsgResp.class,
        method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class SendMsgReq implements Serializable {

    private long talkId;
    private String userImage;
    private String userNickName;
    private long lodgeId;
    private long workId;
    private int channelId;
    private String msgContent;
    private int msgType;
    /**
     * opType is the only field with a non-zero start value: it is 1 unless setOpType replaces it.
     * Every other int or long starts at 0 and every String at null.
     */
    private int opType = 1;
    private String ext;
    private int roleType;

    public long getTalkId() {
        return talkId;
    }

    public void setTalkId(long talkId) {
        this.talkId = talkId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public long getLodgeId() {
        return lodgeId;
    }

    public void setLodgeId(long lodgeId) {
        this.lodgeId = lodgeId;
    }

    public long getWorkId() {
        return workId;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
