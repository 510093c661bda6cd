/*
 * Request bean naming an operator to remove from a store by its saler and store ids. The
 * annotation pairs the name store/delOperator with RespDelOperator as the response type.
 */
package com.galbevan.operator.mine.store.bean.req;

import com.galbevan.operator.mine.store.bean.resp.RespDelOperator;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "store/delOperator", type = RespDelOperator.class)
public class ReqDelOperator implements Serializable {

    /**
     * Both ids default to 0 until their setters are called.
     */
    private long salerId;
    private long storeId;

    public long getSalerId() {
        return salerId;
    }

    public void setSalerId(long salerId) {
        this.salerId = salerId;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    @Override
    public String toString() {
        return "ReqDelOperator{" +
                "salerId=" + salerId +
                ", storeId=" + storeId +
                '}';
    }
}
