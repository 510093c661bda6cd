/*
 * Asks for the submission status of a log by sending only its ID to checkLog/checkLogInfo. The
 * reply type is RespGetInspectInfoStatus, whose two int fields report the delivery and decoration
 * states. Set the ID first, because an unset long sends 0.
 */
package com.galbevan.operator.mine.check.bean.req;

import com.galbevan.operator.mine.check.bean.resp.RespGetInspectInfoStatus;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 获取巡检信息提交状态
 */
@HttpReqParam(name = "checkLog/checkLogInfo", type = RespGetInspectInfoStatus.class)
public class ReqGetInspectInfoStatus implements Serializable {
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
        return "ReqGetInspectInfoStatus{" +
                "checkLogId=" + checkLogId +
                '}';
    }
}
