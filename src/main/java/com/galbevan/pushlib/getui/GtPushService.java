package com.galbevan.pushlib.getui;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务, 在manifest中声明后传给PushManager.initialize
 */
public class GtPushService extends PushService {
}
