package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 提交房客证件照片结果
 */
public class RespConfirmSkip implements Serializable {

}
