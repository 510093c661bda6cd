/*
 * Serializable holder for one page of notices: a total count plus an array of notice items, filled
 * through setters and printed in full by toString.
 */
package com.galbevan.operator.mine.mynotice.bean.response;

import java.io.Serializable;
import java.util.Arrays;

public class NoticeListResponse implements Serializable {

    private int total;
    private NoticeItem[] list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public NoticeItem[] getList() {
        return list;
    }

    public void setList(NoticeItem[] list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each item's own toString and yields "null" when no list was set.
        return "NoticeListResponse{" +
                "total=" + total +
                ", list=" + Arrays.toString(list) +
                '}';
    }
}
