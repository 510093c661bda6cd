/*
 * Serializable holder for one unread-notice count, which stays zero until setNoticeUnreadNum
 * stores a value.
 */
package com.galbevan.operator.mine.mynotice.bean.response;

import java.io.Serializable;

public class UnReadNum implements Serializable {

    private int noticeUnreadNum;

    public int getNoticeUnreadNum() {
        return noticeUnreadNum;
    }

    public void setNoticeUnreadNum(int noticeUnreadNum) {
        this.noticeUnreadNum = noticeUnreadNum;
    }

    @Override
    public String toString() {
        return "UnReadNum{" +
                "noticeUnreadNum=" + noticeUnreadNum +
                '}';
    }
}
