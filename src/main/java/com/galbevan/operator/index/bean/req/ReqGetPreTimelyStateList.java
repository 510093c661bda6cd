/*
 * Request for the list of planned room closures of one house, posted to
 * stage/getPreTimelyStateList and answered by RespGetPreTimelyStateList; the house id is its only
 * parameter.
 */
package com.galbevan.operator.index.bean.req;

import com.galbevan.operator.index.bean.resp.RespGetPreTimelyStateList;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 房态日历---预期闭房list
 */
@HttpReqParam(name = "stage/getPreTimelyStateList", type = RespGetPreTimelyStateList.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqGetPreTimelyStateList implements Serializable {

    private long houseId;   // 房屋Id

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }
}
