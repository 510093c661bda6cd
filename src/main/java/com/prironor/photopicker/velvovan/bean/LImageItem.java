/*
 * Serializable state of one entry in the photo upload list: server id, local id, local file path
 * or server URL, upload state and progress, path type, and a Drawable. The class has no logic
 * beyond accessors and toString, so every rule about which fields go together is kept by the code
 * that calls the setters on the same instance.
 */
package com.prironor.photopicker.velvovan.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 上传列表中的一张照片
 * <p>
 * uploadState：1 准备上传，2 上传中(progress 为进度)，3 上传成功，4 上传失败；
 * pathType：1 服务端图片(imageUrl)，2 本地图片(localPath)
 */
public class LImageItem implements Serializable {
    /**
     * 服务端图片id，未上传为 -1
     */
    private long id;
    /**
     * 本地id，用来在上传回调里找到这一项
     */
    private long localID;
    private String localPath;
    private String imageUrl;
    private int uploadState;
    private int progress;
    private int pathType;
    /**
     * Marked transient, so Java serialization skips it and a deserialized copy has a null
     * drawable.
     */
    private transient Drawable drawable;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLocalID() {
        return localID;
    }

    public void setLocalID(long localID) {
        this.localID = localID;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setPathType(int pathType) {
        this.pathType = pathType;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public String toString() {
        // Leaves out the drawable, so the string shows only the serializable fields.
        return "LImageItem{" +
                "id=" + id +
                ", localID=" + localID +
                ", localPath='" + localPath + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", uploadState=" + uploadState +
                ", progress=" + progress +
                ", pathType=" + pathType +
                '}';
    }
}
