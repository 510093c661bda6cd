/*
 * Holds one chat session's ids, display fields, state and message list as a plain Serializable
 * bean. VelvoVanSession reads it in two places: its constructor builds a stored session row from
 * it, and updateWithSession refreshes an existing row. Both copy the text fields, state and
 * talkId, and both hand the last element of listMessage to updateWithMessage. The list itself is
 * never stored by VelvoVanSession.
 */
package com.galbevan.im.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>将聊天的具体内容保存下来</p>
 */
public class VelvoVanChatSession implements Serializable {


    /**
     * talkId : 1
     * workStationId : 1
     * lodgeId : 1
     * tenantHeadImg : ***
     * tenantName : ***
     * unreadCount : 20
     * state : 1
     * listMessage :
     */

    /*
    * 会话ID
     */
    private long talkId;
    /*
    * 工位ID
     * */
    private long workStationId;

    /**
     * VelvoVanSession copies lodgeId and workStationId only in its constructor; updateWithSession
     * leaves them unchanged.
     */
    private long lodgeId;

    /**
     * VelvoVanSession copies this both on construction and on every updateWithSession, so a later
     * chat session replaces the stored value. The same holds for the image, subtitle, work station
     * name, tenant fields and channel below.
     */
    private String lodgeunitName;

    private String lodgeunitImage;

    private String titleSub;

    private String workStationName;

    private String tenantHeadImg;

    private String tenantName;

    /**
     * Neither VelvoVanSession's constructor nor updateWithSession copies this count.
     */
    private int unreadCount;

    private String channel;
    /*
    * 会话状态 1为开始,2为结束
     */
    private int state;
    /**
     * 消息具体内容
     */
    private ArrayList<VelvoVanMessage> listMessage;


    /**
     * Primitive ids read 0 when unset; VelvoVanSession boxes them into Longs that are never null.
     */
    public long getTalkId() {
        return talkId;
    }

    /**
     * updateWithSession copies this id too, so passing a chat session with a different talkId
     * changes the talkId of the row it updates.
     */
    public void setTalkId(long talkId) {
        this.talkId = talkId;
    }

    public long getWorkStationId() {
        return workStationId;
    }

    public void setWorkStationId(long workStationId) {
        this.workStationId = workStationId;
    }

    public long getLodgeId() {
        return lodgeId;
    }

    public void setLodgeId(long lodgeId) {
        this.lodgeId = lodgeId;
    }

    public String getLodgeunitName() {
        return lodgeunitName;
    }

    public void setLodgeunitName(String lodgeunitName) {
        this.lodgeunitName = lodgeunitName;
    }

    public String getLodgeunitImage() {
        return lodgeunitImage;
    }

    public void setLodgeunitImage(String lodgeunitImage) {
        this.lodgeunitImage = lodgeunitImage;
    }

    public String getTitleSub() {
        return titleSub;
    }

    public void setTitleSub(String titleSub) {
        this.titleSub = titleSub;
    }

    public String getWorkStationName() {
        return workStationName;
    }

    public void setWorkStationName(String workStationName) {
        this.workStationName = workStationName;
    }

    public String getTenantHeadImg() {
        return tenantHeadImg;
    }

    public void setTenantHeadImg(String tenantHeadImg) {
        this.tenantHeadImg = tenantHeadImg;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getState() {
        return state;
    }

    /**
     * Both VelvoVanSession paths copy this as is. Nothing here checks it against the 1 and 2
     * values named on the field.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * VelvoVanSession takes only the last element as the newest message; a null or empty list leaves
     * its last message unchanged.
     */
    public ArrayList<VelvoVanMessage> getListMessage() {
        return listMessage;
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so later changes to that list show
     * through getListMessage.
     */
    public void setListMessage(ArrayList<VelvoVanMessage> listMessage) {
        this.listMessage = listMessage;
    }

    /**
     * The message list is printed through ArrayList.toString, which calls toString on each
     * element, so a long history makes a long string.
     */
    @Override
    public String toString() {
        return "VelvoVanChatSession{" +
                "talkId=" + talkId +
                ", workStationId=" + workStationId +
                ", lodgeId=" + lodgeId +
                ", lodgeunitName='" + lodgeunitName + '\'' +
                ", lodgeunitImage='" + lodgeunitImage + '\'' +
                ", titleSub='" + titleSub + '\'' +
                ", workStationName='" + workStationName + '\'' +
                ", tenantHeadImg='" + tenantHeadImg + '\'' +
                ", tenantName='" + tenantName + '\'' +
                ", unreadCount=" + unreadCount +
                ", channel='" + channel + '\'' +
                ", state=" + state +
                ", listMessage=" + listMessage +
                '}';
    }
}
