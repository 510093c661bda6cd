/*
 * Request for one house's details; the HttpReqParam annotation names the stage/getHouseDetail
 * endpoint, the POST method and YJHouseDetailResp as the reply type.
 */
package com.galbevan.operator.index.bean;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "stage/getHouseDetail", type = YJHouseDetailResp.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class YJHouseDetailReq implements Serializable{

    private long houseId;

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }
}
