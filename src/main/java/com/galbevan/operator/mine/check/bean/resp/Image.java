/*
 * Reply bean for one uploaded picture, a long id and its URL, as listed by RespGetPicture.
 */
package com.galbevan.operator.mine.check.bean.resp;

import java.io.Serializable;

/**
 * 已上传的图片
 */
public class Image implements Serializable {

    private long imgId;
    private String imgUrl;

    public long getImgId() {
        return imgId;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
