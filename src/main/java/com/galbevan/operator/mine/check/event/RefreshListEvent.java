/*
 * Carries a single int value for a list-refresh event; toString prints that value as the type.
 */
package com.galbevan.operator.mine.check.event;

/**
 * 刷新列表事件
 *
 */
public class RefreshListEvent {

    private int value;

    public RefreshListEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
    @Override
    public String toString() {
        return "EventBusRefreshList{type=" + value + '}';
    }
}
