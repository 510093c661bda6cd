/*
 * Read-only face-verification details for a guest: the numeric state and its display name, the
 * guest's name and ID number, and faceButton, which chooses between uploading and reviewing
 * documents.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 人脸识别信息
 */
public class FaceAuthInfo implements Serializable {
    private int faceAuthState;
    private int faceButton; // 1上传证件 2审核证件
    private String userName;
    private String idCard;
    private String faceAuthStateName;

    public int getFaceAuthState() {
        return faceAuthState;
    }

    public int getFaceButton() {
        return faceButton;
    }

    public String getUserName() {
        return userName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getFaceAuthStateName() {
        return faceAuthStateName;
    }
}
