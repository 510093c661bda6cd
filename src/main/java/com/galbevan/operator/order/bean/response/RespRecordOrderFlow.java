/*
 * Declares no fields or methods, so it carries no data of its own.
 */
package com.galbevan.operator.order.bean.response;

public class RespRecordOrderFlow {
}
