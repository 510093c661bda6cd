/*
 * Serializable entry passed to the big-picture viewer; x and y are the thumbnail's top-left, since
 * its centre is taken as x + width / 2.
 */
package com.velvovan.largerimage.bean;

import java.io.Serializable;

/**
 * 大图查看的一项：图片地址，以及缩略图在屏幕上的位置和大小(px)，用于放大/缩小动画
 */
public class PicDataBean implements Serializable {
    public int x;
    public int y;
    public int width;
    public int height;
    private PicUrlBean url;

    public PicUrlBean getUrl() {
        return url;
    }

    public void setUrl(PicUrlBean url) {
        this.url = url;
    }
}
