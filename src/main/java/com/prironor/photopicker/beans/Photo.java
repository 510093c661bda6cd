/*
 * Wraps one local image path, fixed at construction.
 */
package com.prironor.photopicker.beans;

import java.io.Serializable;

/**
 * 一张本地照片
 */
public class Photo implements Serializable {
    private String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
