/*
 * Reply bean that lists each lodge together with its houses as CleanServiceRoomInfo entries.
 */
package com.galbevan.operator.mine.cleanservice.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可预约保洁的房源列表
 */
public class CleanServiceRoomListResp implements Serializable {

    private ArrayList<CleanServiceRoomInfo> list;

    public ArrayList<CleanServiceRoomInfo> getList() {
        return list;
    }
}
