package com.velvovan.common.eventbus;

/**
 * 支付成功事件
 */
public class PaySuccessEvent {
}
