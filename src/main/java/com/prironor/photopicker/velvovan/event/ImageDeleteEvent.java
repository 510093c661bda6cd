/*
 * Carries the list position of an image deleted in the viewer; defaults to 0.
 */
package com.prironor.photopicker.velvovan.event;

/**
 * 大图查看 图片删除的时候通知列表更新数据
 */
public class ImageDeleteEvent {

    private int position;

    public ImageDeleteEvent() {
    }

    public ImageDeleteEvent(int pos) {
        this.position = pos;
    }

    public int getPosition() {
        return position;
    }

}
