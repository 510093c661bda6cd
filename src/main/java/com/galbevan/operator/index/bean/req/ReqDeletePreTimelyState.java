/*
 * Request for stage/deletePreTimelyState, sent by POST with RespDeletePreTimelyState as the reply
 * type; it carries only the id of the state record to delete.
 */
package com.galbevan.operator.index.bean.req;

import com.galbevan.operator.index.bean.resp.RespDeletePreTimelyState;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "stage/deletePreTimelyState", type = RespDeletePreTimelyState.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqDeletePreTimelyState implements Serializable {

    /**
     * Reads 0 until set; the setter takes any long.
     */
    private long timelyStateId;

    public long getTimelyStateId() {
        return timelyStateId;
    }

    public void setTimelyStateId(long timelyStateId) {
        this.timelyStateId = timelyStateId;
    }

    @Override
    public String toString() {
        return "ReqDeletePreTimelyState{" +
                "timelyStateId=" + timelyStateId +
                '}';
    }
}
