package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 新建订单提交结果
 */
public class RespSubmitBuildOrder implements Serializable {

}
