/*
 * Request parameters for the calendar price query; the HttpReqParam annotation binds this class to
 * calendar/getCalendarPrice and names PriceManageResp as the reply type.
 */
package com.galbevan.operator.mine.pricemanage.api;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "calendar/getCalendarPrice", type = PriceManageResp.class)
public class PriceManageReq implements Serializable {

    /**
     * Id of the unit whose prices are requested; it stays 0 until set.
     */
    private long lodgeunitId;

    public long getLodgeunitId() {
        return lodgeunitId;
    }

    public void setLodgeunitId(long lodgeunitId) {
        this.lodgeunitId = lodgeunitId;
    }

    @Override
    public String toString() {
        return "PriceManageReq{" +
                "lodgeunitId=" + lodgeunitId +
                '}';
    }
}
