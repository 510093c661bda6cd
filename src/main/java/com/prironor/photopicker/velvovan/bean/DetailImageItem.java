/*
 * Serializable holder for one picture in the large-image viewer. Every field is a plain value set
 * through its setter. The remote URL, local path and id also have getters, and nothing here
 * chooses between the URL and the path.
 */
package com.prironor.photopicker.velvovan.bean;

import java.io.Serializable;

/**
 * 大图查看的一张图：网络地址、缩略图地址、本地路径、图片质量和图片id
 */
public class DetailImageItem implements Serializable {
    private String imageUrl;
    private String thumbUrl;
    private String localPath;
    private int quality;
    private long imageId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }
}
