/*
 * Request body for one clean order's detail. Its annotation ties it to clean/getCleanDetail over
 * POST with CleanServiceOrderDetailResp as the reply type, and it sends only cleanId.
 */
package com.galbevan.operator.mine.cleanservice.bean;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "clean/getCleanDetail",type = CleanServiceOrderDetailResp.class,method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class CleanServiceOrderDetailReq implements Serializable{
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
