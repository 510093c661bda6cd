/*
 * Reply class named in HistoryMsgReq's annotation. It holds an ArrayList of VelvoVanMessage that
 * stays null until setListMessage stores a list, kept by reference.
 */
package com.galbevan.operator.im.bean.response;

import com.galbevan.im.bean.VelvoVanMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class GetHistoryMessagesResponse implements Serializable {

    private ArrayList<VelvoVanMessage> listMessage;

    public ArrayList<VelvoVanMessage> getListMessage() {
        return listMessage;
    }

    public void setListMessage(ArrayList<VelvoVanMessage> listMessage) {
        this.listMessage = listMessage;
    }
}
