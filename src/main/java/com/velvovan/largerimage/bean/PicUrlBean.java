/*
 * Serializable pair of image URLs, large and small, for one picture.
 */
package com.velvovan.largerimage.bean;

import java.io.Serializable;

/**
 * 一张图片的大图和小图地址
 */
public class PicUrlBean implements Serializable {
    public String imageBigUrl;
    public String smallImageUrl;
}
