/*
 * Carries just the log ID for the checkLog/getDecoration call, whose annotation gives
 * RespDecorationInfo as the reply type. An unset ID reads as 0, and toString prints it inside
 * ReqGetDecorationInfo braces.
 */
package com.galbevan.operator.mine.check.bean.req;

import com.galbevan.operator.mine.check.bean.resp.RespDecorationInfo;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "checkLog/getDecoration", type = RespDecorationInfo.class)
public class ReqGetDecorationInfo implements Serializable {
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
        return "ReqGetDecorationInfo{" +
                "checkLogId=" + checkLogId +
                '}';
    }
}
