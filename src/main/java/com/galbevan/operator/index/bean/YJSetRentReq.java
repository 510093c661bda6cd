/*
 * Request for stage/closeRateState, sent by POST with YJSetRentResp as the reply type. Its only
 * payload is the JSONObject in list, which the caller builds whole. CalendarItemRentObject holds
 * one day's rate change for a house and unit, with a reason.
 */
package com.galbevan.operator.index.bean;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

import org.json.JSONObject;

@HttpReqParam(name = "stage/closeRateState", type = YJSetRentResp.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class YJSetRentReq implements Serializable {

    /**
     * Despite its name, the field is a JSONObject, not an array.
     */
    private JSONObject list;

    public JSONObject getList() {
        return list;
    }

    public void setList(JSONObject list) {
        this.list = list;
    }


    /**
     * Being non-static, each instance needs an enclosing YJSetRentReq to be created, and
     * serializing it also writes that outer request.
     */
    public class CalendarItemRentObject implements Serializable {
        private int rateType;   //	房态类型
        private long houseId;   //房屋Id
        private long lodgeunitId;   //房源Id
        private long date;          //	房态日期
        private String reason;    //调整原因

        public int getRateType() {
            return rateType;
        }

        public void setRateType(int rateType) {
            this.rateType = rateType;
        }

        public long getHouseId() {
            return houseId;
        }

        public void setHouseId(long houseId) {
            this.houseId = houseId;
        }

        public long getLodgeunitId() {
            return lodgeunitId;
        }

        public void setLodgeunitId(long lodgeunitId) {
            this.lodgeunitId = lodgeunitId;
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
