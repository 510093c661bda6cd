/*
 * Callback receiving the index of the newly selected wheel item.
 */
package com.velvovan.common.view.wheel.listener;

/**
 * 滚轮选中项变化
 */
public interface WheelItemSelectedListener {
    void onItemSelected(int index);
}
