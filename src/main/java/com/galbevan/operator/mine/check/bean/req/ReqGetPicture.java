/*
 * Names the checkLog/getPicture path with RespGetPicture as its reply type and holds two values:
 * the log ID and an int picture type. Both default to 0, and toString prints them in field order.
 */
package com.galbevan.operator.mine.check.bean.req;

import com.galbevan.operator.mine.check.bean.resp.RespGetPicture;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "checkLog/getPicture", type = RespGetPicture.class)
public class ReqGetPicture implements Serializable {

    /**
     * 巡检ID
     */
    private long checkLogId;
    /**
     * 图片类型
     */
    private int pictureType;

    public long getCheckLogId() {
        return checkLogId;
    }

    public void setCheckLogId(long checkLogId) {
        this.checkLogId = checkLogId;
    }

    public int getPictureType() {
        return pictureType;
    }

    /**
     * Any int is stored as given with no range check, so picking a valid type code is up to the
     * caller.
     */
    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    @Override
    public String toString() {
        return "ReqGetPicture{" +
                "checkLogId=" + checkLogId +
                ", pictureType=" + pictureType +
                '}';
    }
}
