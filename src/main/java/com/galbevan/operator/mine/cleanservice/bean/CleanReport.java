/*
 * Reply bean for one cleaning report: when it was created, its text, and a list of image URL
 * strings in the shape that CleanImageAdapter takes.
 */
package com.galbevan.operator.mine.cleanservice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 保洁汇报
 */
public class CleanReport implements Serializable {

    private String createTime;

    private String content;

    private List<String> images;

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }
}
