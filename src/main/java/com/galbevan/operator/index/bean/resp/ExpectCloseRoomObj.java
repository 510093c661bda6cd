/*
 * Planned closure record: the inherited timely-state fields plus the house it belongs to.
 */
package com.galbevan.operator.index.bean.resp;

/**
 * 预设封房记录：房屋状态record加房屋Id
 */
public class ExpectCloseRoomObj extends HouseTimelyStateRecord {

    private long houseId;   // 房屋Id

    public long getHouseId() {
        return houseId;
    }
}
