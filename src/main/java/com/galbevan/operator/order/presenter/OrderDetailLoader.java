/*
 * Presenter that sends one order-detail request and keeps the reply. refresh runs the base
 * refresh, then sends the request given at construction; the callback stores the reply only when
 * it is a RespOrderDetail, and from then on hasData is true.
 */
package com.galbevan.operator.order.presenter;

import com.galbevan.operator.order.bean.request.ReqOrderDetail;
import com.galbevan.operator.order.bean.response.RespOrderDetail;
import com.velvovan.common.mvp.base.Presenter;

/**
 * <p>
 * 获取订单详情
 */
public class OrderDetailLoader extends Presenter {

    /**
     * 订单详情请求
     */
    private ReqOrderDetail reqOrderDetail;

    /**
     * 订单详情响应
     */
    private RespOrderDetail respOrderDetail;

    public OrderDetailLoader(ReqOrderDetail reqOrderDetail) {
        this.reqOrderDetail = reqOrderDetail;
    }

    public RespOrderDetail getRespOrderDetail() {
        return respOrderDetail;
    }

    @Override
    public void refresh() {

        super.refresh();

        loadOrderDetail();

    }

    @Override
    public boolean hasData() {
        return respOrderDetail != null;
    }

    /**
     * 获取订单详情
     */
    private void loadOrderDetail() {
        // With no request nothing is sent, so hasData stays false.
        if (reqOrderDetail == null) {
            return;
        }
        sendRequest(reqOrderDetail, new ResponseCallback() {
            @Override
            public void onResponse(Object data) {

                // A null or differently typed reply leaves the previous detail in place.
                if (data != null && (data instanceof RespOrderDetail)) {

                    respOrderDetail = (RespOrderDetail) data;
                }
            }
        });
    }

}
