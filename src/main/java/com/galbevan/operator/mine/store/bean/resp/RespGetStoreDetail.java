/*
 * Response bean holding one store and its operator list through plain getters and setters.
 * toString prints both, relying on each element's own toString.
 */
package com.galbevan.operator.mine.store.bean.resp;

import java.io.Serializable;
import java.util.List;

public class RespGetStoreDetail implements Serializable {

    private StoreObj store;
    /**
     * Stays null until set, so callers should check it before iterating.
     */
    private List<OperatorObj> operatorList;

    public StoreObj getStore() {
        return store;
    }

    public void setStore(StoreObj store) {
        this.store = store;
    }

    public List<OperatorObj> getOperatorList() {
        return operatorList;
    }

    public void setOperatorList(List<OperatorObj> operatorList) {
        this.operatorList = operatorList;
    }

    @Override
    public String toString() {
        return "RespGetStoreDetail{" +
                "store=" + store +
                ", operatorList=" + operatorList +
                '}';
    }
}
