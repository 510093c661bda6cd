/*
 * Reply type of CleanServiceOrderSubmitReq; its only field is a long cleanId.
 */
package com.galbevan.operator.mine.cleanservice.bean;

import java.io.Serializable;

public class CleanServiceOrderSubmitResp implements Serializable {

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
