/*
 * Declares no fields or methods and does not implement Serializable.
 */
package com.galbevan.operator.order.bean.response;

public class RespCallCurrrentMobile {

}
