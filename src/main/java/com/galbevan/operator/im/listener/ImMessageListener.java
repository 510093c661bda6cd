package com.galbevan.operator.im.listener;

import com.galbevan.im.bean.VelvoVanMessage;

/**
 * @desc 发送消息的监听器
 */
public interface ImMessageListener {

    /**
     * Called with the message object that was sent.
     */
    void onMessageSent(VelvoVanMessage message);
    /**
     * Receives the same message type as onMessageSent but returns a boolean, unlike the other two
     * callbacks.
     */
    boolean onInterceptMessage(VelvoVanMessage message);
    /**
     * Receives only a text string, not the VelvoVanMessage that failed.
     */
    void onError(String message);
}
