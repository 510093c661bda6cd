/*
 * Serializable request bean for an image already stored at an upyun URL, carrying the image's
 * width, height and business type. The annotation pairs it with the name image/uploadImageService
 * and with RespUploadPic as the response type.
 */
package com.velvovan.common.upyun.api;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "image/uploadImageService", type = RespUploadPic.class)
public class ReqUploadPic implements Serializable {
    // 照片在upyun上的地址
    private String imageUrl;
    // 照片宽度
    private int imageWide;
    // 照片高度
    private int imageHigh;
    // 图片业务类型
    private int serviceType;


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageWide() {
        return imageWide;
    }

    public void setImageWide(int imageWide) {
        this.imageWide = imageWide;
    }

    public int getImageHigh() {
        return imageHigh;
    }

    public void setImageHigh(int imageHigh) {
        this.imageHigh = imageHigh;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Lists all four fields with the URL quoted, e.g. ReqUploadPic{imageUrl='u', imageWide=640,
     * imageHigh=480, serviceType=1}.
     */
    @Override
    public String toString() {
        return "ReqUploadPic{" +
                "imageUrl='" + imageUrl + '\'' +
                ", imageWide=" + imageWide +
                ", imageHigh=" + imageHigh +
                ", serviceType=" + serviceType +
                '}';
    }

}
