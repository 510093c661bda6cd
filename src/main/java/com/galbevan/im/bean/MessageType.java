package com.galbevan.im.bean;

/**
 * 消息类型 <br>
 */
public enum MessageType {
    text(1), //纯文本消息
    recommendRoom(2), //推荐房源类型消息，文本+图片
    warnTips(3), //系统警告消息，居客经纪人与客人可见
    currentRoom(4); //预约房源

    private int value = 0;

    private MessageType(int value) {
        this.value = value;
    }

    /**
     * Get enum by int value.
     *
     * @param value
     * @return MessageType
     */
    public static MessageType valueOf(int value) {
        switch (value) {
            case 1:
                return text;
            case 2:
                return recommendRoom;
            case 3:
                return warnTips;
            case 4:
                return currentRoom;
            default:
                return null;
        }
    }

    /**
     * Get the int value.
     *
     * @return int
     */
    public int value() {
        return this.value;
    }
}
