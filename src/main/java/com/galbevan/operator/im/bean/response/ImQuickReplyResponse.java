/*
 * Reply carrying a list of quick-reply items, each holding only a title. The list stays null
 * unless the parser sets it.
 */
package com.galbevan.operator.im.bean.response;

import java.io.Serializable;
import java.util.ArrayList;

public class ImQuickReplyResponse implements Serializable {

    private ArrayList<ReplyItem> list;

    public ArrayList<ReplyItem> getList() {
        return list;
    }

    public void setList(ArrayList<ReplyItem> list) {
        this.list = list;
    }

    /**
     * 一条快捷回复
     */
    public static class ReplyItem implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
