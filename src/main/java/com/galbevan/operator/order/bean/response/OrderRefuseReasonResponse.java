/*
 * Wraps a list of refuse reason items together with a total count. The two are set separately, so
 * total need not equal the list size, and the list may be null while total is nonzero.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;
import java.util.List;

public class OrderRefuseReasonResponse implements Serializable{
    private int total;
    private List<OrderRefuseReasonItem> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<OrderRefuseReasonItem> getList() {
        return list;
    }

    public void setList(List<OrderRefuseReasonItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "OrderRefuseReasonResponse{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }
}
