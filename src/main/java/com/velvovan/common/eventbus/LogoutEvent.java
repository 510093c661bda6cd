package com.velvovan.common.eventbus;

/**
 * 退出登录事件
 */
public class LogoutEvent extends LoginEvent {
}
