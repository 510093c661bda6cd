/*
 * Response bean wrapping a list of stores. The list stays null until setList is called, and
 * toString prints it whole.
 */
package com.galbevan.operator.mine.store.bean.resp;

import java.io.Serializable;
import java.util.List;

public class RespGetStoreList implements Serializable {

    private List<StoreObj> list;

    public List<StoreObj> getList() {
        return list;
    }

    public void setList(List<StoreObj> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "RespGetStoreList{" +
                "list=" + list +
                '}';
    }
}
