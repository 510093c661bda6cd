/*
 * One album: its display name, its directory path and the photos found in it. photoList starts
 * empty and is returned by reference so it can be filled. selected marks the album the picker
 * currently shows.
 */
package com.prironor.photopicker.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片所在的文件夹(相册)
 */
public class PhotoFolder implements Serializable {
    private String name;
    private String dirPath;
    private List<Photo> photoList = new ArrayList<>();
    private boolean selected;

    public PhotoFolder(String name, String dirPath) {
        this.name = name;
        this.dirPath = dirPath;
    }

    public String getName() {
        return name;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
