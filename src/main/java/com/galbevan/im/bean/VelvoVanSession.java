package com.galbevan.im.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * <h2>会话的历史记录</h2>
 */
@Entity
public class VelvoVanSession implements Serializable {


    private static final long serialVersionUID = -4457189362418724352L;
    @Id
    private Long id;
    //会话ID
    private Long talkId;
    private Long lodgeId;
    private Long workStationId;
    private Long timeStamp;
    private String workStationName;
    private String tenantHeadImg;

    private String tenantName;//房客的昵称
    private int unreadCount = 0;//会话未读消息数
    private String channel;//会话渠道号
    private String lastMSg;//TODO 该句话未加 @SerializedName("message")
    private int state;//会话状态 1为开始,2为结束
    private boolean show = true;//条子显示与隐藏

    private String lodgeunitName;
    private String lodgeunitImage;
    private String titleSub;


    public VelvoVanSession() {
    }

    public VelvoVanSession(VelvoVanChatSession mess) {
        this.talkId = mess.getTalkId();
        this.lodgeId = mess.getLodgeId();
        this.workStationId = mess.getWorkStationId();
        this.workStationName = mess.getWorkStationName();
        this.tenantHeadImg = mess.getTenantHeadImg();
        this.tenantName = mess.getTenantName();
        this.channel = mess.getChannel();
        this.state = mess.getState();
        this.lodgeunitName = mess.getLodgeunitName();
        this.lodgeunitImage = mess.getLodgeunitImage();
        this.titleSub = mess.getTitleSub();
        if (mess.getListMessage() != null && mess.getListMessage().size() > 0) {
            updateWithMessage(mess.getListMessage().get(mess.getListMessage().size() - 1));
        }
    }

    public VelvoVanSession(VelvoVanMessage message) {
        this.talkId = message.getTalkId();
        this.state = 1;
        updateWithMessage(message);
    }

    @Generated(hash = 420920987)
    public VelvoVanSession(Long id, Long talkId, Long lodgeId, String lodgeunitName,
                         String lodgeunitImage, String titleSub, Long workStationId, Long timeStamp,
                         String workStationName, String tenantHeadImg, String tenantName,
                         int unreadCount, String channel, String lastMSg, int state, boolean show) {
        this.id = id;
        this.talkId = talkId;
        this.lodgeId = lodgeId;
        this.lodgeunitName = lodgeunitName;
        this.lodgeunitImage = lodgeunitImage;
        this.titleSub = titleSub;
        this.workStationId = workStationId;
        this.timeStamp = timeStamp;
        this.workStationName = workStationName;
        this.tenantHeadImg = tenantHeadImg;
        this.tenantName = tenantName;
        this.unreadCount = unreadCount;
        this.channel = channel;
        this.lastMSg = lastMSg;
        this.state = state;
        this.show = show;
    }


    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Long getTalkId() {
        return this.talkId;
    }
    public void setTalkId(Long talkId) {
        this.talkId = talkId;
    }
    public Long getLodgeId() {
        return this.lodgeId;
    }
    public void setLodgeId(Long lodgeId) {
        this.lodgeId = lodgeId;
    }
    public Long getWorkStationId() {
        return this.workStationId;
    }
    public void setWorkStationId(Long workStationId) {
        this.workStationId = workStationId;
    }
    public Long getTimeStamp() {
        return this.timeStamp;
    }
    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }
    public String getWorkStationName() {
        return this.workStationName;
    }
    public void setWorkStationName(String workStationName) {
        this.workStationName = workStationName;
    }
    public String getTenantHeadImg() {
        return this.tenantHeadImg;
    }
    public void setTenantHeadImg(String tenantHeadImg) {
        this.tenantHeadImg = tenantHeadImg;
    }
    public String getTenantName() {
        return this.tenantName;
    }
    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }
    public int getUnreadCount() {
        return this.unreadCount;
    }
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
    public String getChannel() {
        return this.channel;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }
    public String getLastMSg() {
        return this.lastMSg;
    }

    public VelvoVanMessage getLastMsg() {
        return new Gson().fromJson(lastMSg, VelvoVanMessage.class);
    }
    public void setLastMSg(String lastMSg) {
        this.lastMSg = lastMSg;
    }
    public int getState() {
        return this.state;
    }
    public void setState(int state) {
        this.state = state;
    }
    public boolean getShow() {
        return this.show;
    }
    public void setShow(boolean show) {
        this.show = show;
    }
    public String getLodgeunitName() {
        return this.lodgeunitName;
    }
    public void setLodgeunitName(String lodgeunitName) {
        this.lodgeunitName = lodgeunitName;
    }
    public String getLodgeunitImage() {
        return this.lodgeunitImage;
    }
    public void setLodgeunitImage(String lodgeunitImage) {
        this.lodgeunitImage = lodgeunitImage;
    }
    public String getTitleSub() {
        return this.titleSub;
    }
    public void setTitleSub(String titleSub) {
        this.titleSub = titleSub;
    }


    /**
     * 更新自身
     *
     * @param mess
     */
    public void updateWithSession(VelvoVanChatSession mess) {
        this.talkId = mess.getTalkId();
        this.state = mess.getState();
        this.workStationName = mess.getWorkStationName();
        this.tenantHeadImg = mess.getTenantHeadImg();
        this.tenantName = mess.getTenantName();
        this.channel = mess.getChannel();
        this.lodgeunitName = mess.getLodgeunitName();
        this.lodgeunitImage = mess.getLodgeunitImage();
        this.titleSub = mess.getTitleSub();
        if (mess.getListMessage() != null && mess.getListMessage().size() > 0) {
            updateWithMessage(mess.getListMessage().get(mess.getListMessage().size() - 1));
        }
    }

    /**
     * 更新
     *
     * @param message
     */
    public void updateWithMessage(VelvoVanMessage message) {
        VelvoVanMessage lastMsg = getLastMsg();
        if (null != lastMsg) {
            if (null == lastMsg.getMessageId() || 0 == lastMsg.getMessageId()) {
                //如果老的无id的更新
                if (timeStamp <= message.getTime()) {
                    lastMSg = new GsonBuilder().create().toJson(message);
                    timeStamp = message.getTime();
                }
            } else {
                //老的有id
                if (null == message.getMessageId() || 0 == message.getMessageId()) {
                    //新的无id,则替换
                    lastMSg = new GsonBuilder().create().toJson(message);
                    timeStamp = message.getTime();
                } else {
                    if (lastMsg.getMessageId() <= message.getMessageId()) {
                        lastMSg = new GsonBuilder().create().toJson(message);
                        timeStamp = message.getTime();
                    }
                }
            }

        } else {
            lastMSg = new GsonBuilder().create().toJson(message);
            timeStamp = message.getTime();
        }

    }

    @Override
    public String toString() {
        return "VelvoVanSession{" +
                "id=" + id +
                ", talkId=" + talkId +
                ", lodgeId=" + lodgeId +
                ", lodgeunitName='" + lodgeunitName + '\'' +
                ", lodgeunitImage='" + lodgeunitImage + '\'' +
                ", titleSub='" + titleSub + '\'' +
                ", workStationId=" + workStationId +
                ", timeStamp=" + timeStamp +
                ", workStationName='" + workStationName + '\'' +
                ", tenantHeadImg='" + tenantHeadImg + '\'' +
                ", tenantName='" + tenantName + '\'' +
                ", unreadCount=" + unreadCount +
                ", channel='" + channel + '\'' +
                ", lastMSg='" + lastMSg + '\'' +
                ", state=" + state +
                ", show=" + show +
                '}';
    }
}
