package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 修改订单备注结果
 */
public class ModifyRemarkResponse implements Serializable {

}
