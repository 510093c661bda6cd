/*
 * Wraps one list of ExpectCloseRoomObj entries as a Serializable response body. The setter stores
 * the given reference, and toString defers to the list's own toString.
 */
package com.galbevan.operator.index.bean.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 房态日历---预期闭房list返回数据实体
 */
public class RespGetPreTimelyStateList implements Serializable {

    private List<ExpectCloseRoomObj> preTimelyStateList;

    public List<ExpectCloseRoomObj> getPreTimelyStateList() {
        return preTimelyStateList;
    }

    public void setPreTimelyStateList(List<ExpectCloseRoomObj> preTimelyStateList) {
        this.preTimelyStateList = preTimelyStateList;
    }

    @Override
    public String toString() {
        return "RespGetPreTimelyStateList{" +
                "preTimelyStateList=" + preTimelyStateList +
                '}';
    }
}
