/*
 * Reply bean for one notice: a type code, title, description, image and detail URLs, and a numeric
 * time.
 */
package com.galbevan.operator.mine.mynotice.bean.response;

import java.io.Serializable;

/**
 * 一条公告. noticeType 0 图片+文字, 1 纯文字; noticeDetailURL 为空时不能点开.
 */
public class NoticeItem implements Serializable {

    private int noticeType;
    private String noticeTitle;
    private String noticeDesc;
    private String noticeImageURL;
    private String noticeDetailURL;
    /**
     * Held as a long rather than a formatted string like the createTime fields in other beans, so
     * it needs formatting before display.
     */
    private long noticeTime;

    public int getNoticeType() {
        return noticeType;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeDesc() {
        return noticeDesc;
    }

    public String getNoticeImageURL() {
        return noticeImageURL;
    }

    public String getNoticeDetailURL() {
        return noticeDetailURL;
    }

    public long getNoticeTime() {
        return noticeTime;
    }

    /**
     * Shows only the type and the title, for example NoticeItem{noticeType=1, noticeTitle='...'},
     * and leaves out the URLs and the time.
     */
    @Override
    public String toString() {
        return "NoticeItem{" +
                "noticeType=" + noticeType +
                ", noticeTitle='" + noticeTitle + '\'' +
                '}';
    }
}
