/*
 * Requests one page of orders in a single state. state takes one of the codes listed on its field,
 * and pageNo with pageSize pick the slice. All three ints stay 0 until set, so a caller must set
 * each one.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.OrderListResponse;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 按订单状态获取订单列表
 */
@HttpReqParam(name = "order/orderList", type = OrderListResponse.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class OrderListReq implements Serializable {

    /**
     * 订单状态 105待确认 100待支付 101待入住 102入住中 103入住完成 104失效
     */
    private int state;

    /**
     * 页码
     */
    private int pageNo;

    /**
     * 每页条数
     */
    private int pageSize;

    public void setState(int state) {
        this.state = state;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
