/*
 * Reply for the delivery-info request: the log ID, an int telling whether viewing photos were
 * uploaded, and remarks. Fields are set through plain setters and read back unchanged.
 */
package com.galbevan.operator.mine.check.bean.resp;

import java.io.Serializable;

public class RespDeliveryInfo implements Serializable {
    /**
     * 巡检Id
     */
    private long checkLogId;
    /**
     * 是否上传看房照片
     */
    private int img;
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

    public int getImg() {
        return img;
    }

    /**
     * The upload flag is an int, not a boolean, and this class defines no value codes for it.
     */
    public void setImg(int img) {
        this.img = img;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public String toString() {
        return "RespDeliveryInfo{" +
                "checkLogId=" + checkLogId +
                ", img=" + img +
                ", remarks='" + remarks + '\'' +
                '}';
    }
}
