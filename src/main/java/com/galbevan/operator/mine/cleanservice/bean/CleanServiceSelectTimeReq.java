/*
 * Request for available clean times. Its annotation names clean/getTime over POST with
 * CleanServiceSelectTimeResp as the reply type, and it sends only houseId.
 */
package com.galbevan.operator.mine.cleanservice.bean;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "clean/getTime",type = CleanServiceSelectTimeResp.class,method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class CleanServiceSelectTimeReq implements Serializable{

    /**
     * 房屋Lodge表ID
     */
    private long houseId;

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }
}
