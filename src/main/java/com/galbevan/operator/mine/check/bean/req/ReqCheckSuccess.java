/*
 * Request body for one log ID: the annotation names the checkLog/checkSuccess path and
 * RespCheckSuccess as the reply type. The long field stays 0 until setCheckLogId is called, so set
 * it before sending.
 */
package com.galbevan.operator.mine.check.bean.req;

import com.galbevan.operator.mine.check.bean.resp.RespCheckSuccess;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "checkLog/checkSuccess", type = RespCheckSuccess.class)
public class ReqCheckSuccess implements Serializable {

    /**
     * 验房日志ID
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
        return "ReqCheckSuccess{" +
                "checkLogId=" + checkLogId +
                '}';
    }
}
