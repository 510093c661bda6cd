/*
 * Request body for cancelling a clean order. Its annotation ties it to clean/cancelCleanOrder over
 * POST with CleanServiceOrderCancelResp as the reply type, and cleanId is its only field.
 */
package com.galbevan.operator.mine.cleanservice.bean;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "clean/cancelCleanOrder",type = CleanServiceOrderCancelResp.class,method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class CleanServiceOrderCancelReq implements Serializable{

    /**
     * 保洁单ID
     */
    private long cleanId;

    public long getCleanId() {
        return cleanId;
    }

    public void setCleanId(long cleanId) {
        this.cleanId = cleanId;
    }
}
