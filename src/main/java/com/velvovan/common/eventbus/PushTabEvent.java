/*
 * Immutable event carrying one tab value, fixed at construction.
 */
package com.velvovan.common.eventbus;

/**
 * 切换首页tab事件
 */
public class PushTabEvent {
    private int tab;

    public PushTabEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
