/*
 * Reply of the image upload service holding the stored image's url and id. It is read-only, and
 * its fields are never assigned in this class.
 */
package com.velvovan.common.upyun.api;

import java.io.Serializable;

/**
 * image/uploadImageService 的返回：图片地址和图片id
 */
public class RespUploadPic implements Serializable {
    private String url;
    private long id;

    public String getUrl() {
        return url;
    }

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return "RespUploadPic{" +
                "url='" + url + '\'' +
                ", id=" + id +
                '}';
    }
}
