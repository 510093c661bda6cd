package com.velvovan.common.view.wheel.adapter;

/**
 * 滚轮数据适配器
 */
public interface WheelAdapter {

    /**
     * 数据个数
     */
    int getItemsCount();

    /**
     * 第index项显示的数据
     */
    Object getItem(int index);
}
