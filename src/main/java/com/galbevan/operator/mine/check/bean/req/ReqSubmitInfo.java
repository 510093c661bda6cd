/*
 * Delivery submission for checkLog/submitDeliveryInfo, with RespSubmitInfo as the reply type. It
 * carries the log ID, two image ID strings (one for the delivery photos, one for the decoration
 * photos) and remarks. All values pass through unchanged, and the strings stay null until set.
 */
package com.galbevan.operator.mine.check.bean.req;

import com.galbevan.operator.mine.check.bean.resp.RespSubmitInfo;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "checkLog/submitDeliveryInfo", type = RespSubmitInfo.class)
public class ReqSubmitInfo implements Serializable {

    /**
     * 巡检ID
     */
    private long checkLogId;
    /**
     * 交房照片
     */
    private String imgIdForDelivery;
    /**
     * 装修照片
     */
    private String imgIdForDecoration;
    /**
     * 备注
     */
    private String remarks;

    public long getCheckLogId() {
        return checkLogId;
    }

    public void setCheckLogId(long checkLogId) {
        this.checkLogId = checkLogId;
    }

    public String getImgIdForDelivery() {
        return imgIdForDelivery;
    }

    /**
     * Each image field is a single String, so packing several IDs into it is left to the caller;
     * no splitting or joining happens here.
     */
    public void setImgIdForDelivery(String imgIdForDelivery) {
        this.imgIdForDelivery = imgIdForDelivery;
    }

    public String getImgIdForDecoration() {
        return imgIdForDecoration;
    }

    public void setImgIdForDecoration(String imgIdForDecoration) {
        this.imgIdForDecoration = imgIdForDecoration;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public String toString() {
        return "ReqSubmitInfo{" +
                "checkLogId=" + checkLogId +
                ", imgIdForDelivery='" + imgIdForDelivery + '\'' +
                ", imgIdForDecoration='" + imgIdForDecoration + '\'' +
                ", remarks='" + remarks + '\'' +
                '}';
    }
}
