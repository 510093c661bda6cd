/*
 * Mutable record of one image in an upload batch, written through setters as it moves from local
 * file to uploaded result. index, file and picKey are one-way: the first two have setters but no
 * getters, and picKey has a getter but no setter, so nothing in this class assigns picKey.
 */
package com.velvovan.common.upyun;

import java.io.Serializable;

/**
 * 一张待上传/已上传图片：本地文件、在列表中的位置、宽高，以及上传结果(成功标志、服务端url和id)
 */
public class MUploadFile implements Serializable {
    private int index;
    private String file;
    private int width;
    private int height;
    private String url;
    private long id;
    /**
     * Stays false until setResult records the outcome.
     */
    private boolean result;
    private String picKey;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getPicKey() {
        return picKey;
    }

    /**
     * Lists all eight fields, including index and file, which have no other way out of the object.
     */
    @Override
    public String toString() {
        return "MUploadFile{" +
                "index=" + index +
                ", file='" + file + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", url='" + url + '\'' +
                ", id=" + id +
                ", result=" + result +
                ", picKey='" + picKey + '\'' +
                '}';
    }
}
