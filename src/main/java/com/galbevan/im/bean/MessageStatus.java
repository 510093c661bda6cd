package com.galbevan.im.bean;

public enum MessageStatus {
    SUCCESS(0),//成功
    UPLOADING(1),//上传中
    FAILED(2);//上传失败

    private int value = 0;

    private MessageStatus(int value) {
        this.value = value;
    }

    /**
     * Get enum by int value.
     *
     * @param value
     * @return MessageStatus
     */
    public static MessageStatus valueOf(int value) {
        switch (value) {
            case 0:
                return SUCCESS;
            case 1:
                return UPLOADING;
            case 2:
                return FAILED;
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
