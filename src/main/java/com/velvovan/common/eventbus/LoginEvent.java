package com.velvovan.common.eventbus;

/**
 * 登录成功事件
 */
public class LoginEvent {
}
