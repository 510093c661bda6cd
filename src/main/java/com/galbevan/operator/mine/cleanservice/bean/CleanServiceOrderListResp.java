/*
 * Reply bean for one page of cleaning orders: a total count beside the list of items fetched by
 * CleanServiceOrderListReq.
 */
package com.galbevan.operator.mine.cleanservice.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 保洁订单列表
 */
public class CleanServiceOrderListResp implements Serializable {

    private int total;

    private ArrayList<CleanServiceOrderListItemInfo> list;

    public int getTotal() {
        return total;
    }

    public ArrayList<CleanServiceOrderListItemInfo> getList() {
        return list;
    }
}
