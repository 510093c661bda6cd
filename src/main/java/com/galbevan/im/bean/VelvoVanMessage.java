package com.galbevan.im.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * <h2>一条聊天消息</h2>
 * messageId 为服务端消息ID, 未发送成功的本地消息为空; position 1 为房客发来, 2 为自己发出
 */
@Entity
public class VelvoVanMessage implements Serializable, Comparable<VelvoVanMessage> {

    private static final long serialVersionUID = 2712845079031265291L;
    @Id
    private Long id;
    //服务端消息ID
    private Long messageId;
    //会话ID
    private Long talkId;
    private String content;//消息内容
    private int type;//消息类型 MessageType
    private int position;//1为对方, 2为自己
    private long time;//发送时间
    private int state;//发送状态 MessageStatus
    private String userImage;
    private String userNickName;

    public VelvoVanMessage() {
    }

    @Generated(hash = 1795313497)
    public VelvoVanMessage(Long id, Long messageId, Long talkId, String content, int type,
                         int position, long time, int state, String userImage, String userNickName) {
        this.id = id;
        this.messageId = messageId;
        this.talkId = talkId;
        this.content = content;
        this.type = type;
        this.position = position;
        this.time = time;
        this.state = state;
        this.userImage = userImage;
        this.userNickName = userNickName;
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Long getMessageId() {
        return this.messageId;
    }
    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }
    public Long getTalkId() {
        return this.talkId;
    }
    public void setTalkId(Long talkId) {
        this.talkId = talkId;
    }
    public String getContent() {
        return this.content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public int getType() {
        return this.type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getPosition() {
        return this.position;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    public long getTime() {
        return this.time;
    }
    public void setTime(long time) {
        this.time = time;
    }
    public int getState() {
        return this.state;
    }
    public void setState(int state) {
        this.state = state;
    }
    public String getUserImage() {
        return this.userImage;
    }
    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
    public String getUserNickName() {
        return this.userNickName;
    }
    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    /**
     * 按发送时间排序, 时间相同按服务端消息ID, 未发送成功的排在后面
     */
    @Override
    public int compareTo(VelvoVanMessage other) {
        if (time != other.time) {
            return time < other.time ? -1 : 1;
        }
        long id1 = messageId == null ? Long.MAX_VALUE : messageId;
        long id2 = other.messageId == null ? Long.MAX_VALUE : other.messageId;
        return id1 < id2 ? -1 : (id1 == id2 ? 0 : 1);
    }

    @Override
    public String toString() {
        return "VelvoVanMessage{" +
                "id=" + id +
                ", messageId=" + messageId +
                ", talkId=" + talkId +
                ", content='" + content + '\'' +
                ", type=" + type +
                ", position=" + position +
                ", time=" + time +
                ", state=" + state +
                ", userImage='" + userImage + '\'' +
                ", userNickName='" + userNickName + '\'' +
                '}';
    }
}
