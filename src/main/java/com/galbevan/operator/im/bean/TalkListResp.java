/*
 * Holds an ArrayList of VelvoVanChatSession entries. getList returns null until setList runs, and
 * setList keeps the given list itself, not a copy.
 */
package com.galbevan.operator.im.bean;

import com.galbevan.im.bean.VelvoVanChatSession;

import java.io.Serializable;
import java.util.ArrayList;

public class TalkListResp implements Serializable {
    private ArrayList<VelvoVanChatSession> list;
    public ArrayList<VelvoVanChatSession> getList() {
        return list;
    }
    public void setList(ArrayList<VelvoVanChatSession> list) {
        this.list = list;
    }
}
