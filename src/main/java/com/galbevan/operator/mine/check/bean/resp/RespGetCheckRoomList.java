/*
 * Reply holding the room-check rows as CheckRoomObj items plus a total count. The total is its own
 * field and is not computed from the list, so it can differ from list.size(). The list is null
 * until set.
 */
package com.galbevan.operator.mine.check.bean.resp;

import java.io.Serializable;
import java.util.List;

public class RespGetCheckRoomList implements Serializable {
    /**
     * 列表总量
     */
    private int total;
    /**
     * 列表对象
     */
    private List<CheckRoomObj> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CheckRoomObj> getList() {
        return list;
    }

    public void setList(List<CheckRoomObj> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "RespGetCheckRoomList{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }
}
