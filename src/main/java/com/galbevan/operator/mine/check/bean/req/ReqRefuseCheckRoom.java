/*
 * Refusal request for the checkLog/refuseCheckLog path, with RespRefuseCheckRoom as the reply
 * type. It carries the log ID and a free-text reason. The reason is not checked here, so it may be
 * null or empty.
 */
package com.galbevan.operator.mine.check.bean.req;

import com.galbevan.operator.mine.check.bean.resp.RespRefuseCheckRoom;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "checkLog/refuseCheckLog", type = RespRefuseCheckRoom.class)
public class ReqRefuseCheckRoom implements Serializable {

    /**
     * 验房日志ID
     */
    private long checkLogId;
    /**
     * 拒绝原因
     */
    private String reason;

    public long getCheckLogId() {
        return checkLogId;
    }

    public void setCheckLogId(long checkLogId) {
        this.checkLogId = checkLogId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        // A null reason prints as reason='null', because string concatenation turns null into that
        // text.
        return "ReqRefuseCheckRoom{" +
                "checkLogId=" + checkLogId +
                ", reason='" + reason + '\'' +
                '}';
    }
}
