/*
 * Request bean for the room-inspection list; its annotation names the checkLog/getCheckLogList
 * path and RespGetCheckRoomList as the class the reply is read into.
 */
package com.galbevan.operator.mine.check.bean.req;

import com.galbevan.operator.mine.check.bean.resp.RespGetCheckRoomList;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 验房列表: checkType 1 待验收, 2 验收通过, 3 验收拒绝
 */
@HttpReqParam(name = "checkLog/getCheckLogList", type = RespGetCheckRoomList.class)
public class ReqGetCheckRoomList implements Serializable {

    /**
     * Stays 0 until setCheckType runs, and 0 is none of the three documented types.
     */
    private int checkType;

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }
}
