/*
 * Same shape as the other single-ID requests, aimed at checkLog/deliveryInfo with RespDeliveryInfo
 * as the reply type. The ID is a long that defaults to 0 and passes through its setter and getter
 * unchanged.
 */
package com.galbevan.operator.mine.check.bean.req;

import com.galbevan.operator.mine.check.bean.resp.RespDeliveryInfo;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "checkLog/deliveryInfo", type = RespDeliveryInfo.class)
public class ReqGetDeliveryInfo implements Serializable {
    /**
     * 巡检ID
     */
    private long checkLogId;

    public long getCheckLogId() {
        return checkLogId;
    }

    public void setCheckLogId(long checkLogId) {
        this.checkLogId = checkLogId;
    }

    @Override
    public String toString() {
        return "ReqGetDeliveryInfo{" +
                "checkLogId=" + checkLogId +
                '}';
    }
}
