package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.OrderRefuseReasonResponse;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 获取拒单理由
 *
 */
@HttpReqParam(name = "order/refuseReason", type = OrderRefuseReasonResponse.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class OrderRefuseReasonReq implements Serializable {

}
