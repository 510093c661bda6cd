/*
 * Reply bean with one CleanServiceSelectTimeInfo entry per bookable day, read only through the
 * list getter.
 */
package com.galbevan.operator.mine.cleanservice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 可预约的保洁时间(按天)
 */
public class CleanServiceSelectTimeResp implements Serializable {

    private List<CleanServiceSelectTimeInfo> list;

    public List<CleanServiceSelectTimeInfo> getList() {
        return list;
    }
}
