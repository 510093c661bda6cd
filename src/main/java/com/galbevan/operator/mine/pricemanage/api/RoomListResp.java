package com.galbevan.operator.mine.pricemanage.api;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of calendar/getLodgeunit: the houses whose prices can be managed.
 */
public class RoomListResp implements Serializable {

    private List<HouseInfo> list;

    public List<HouseInfo> getList() {
        return list;
    }
}
