/*
 * Orders listed by time point, in the same shape as the by-status list: total is kept apart from
 * the list of OrderListItem entries.
 */
package com.galbevan.operator.order.bean.response;

import java.util.List;
import java.io.Serializable;

/**
 * 按时间点的订单列表
 */
public class RespOrderListToTime implements Serializable {
    private int total; // 全部数量
    private List<OrderListItem> list;

    public int getTotal() {
        return total;
    }

    public List<OrderListItem> getList() {
        return list;
    }
}
