package com.velvovan.common.view.wheel.adapter;

/**
 * 整十的分钟：minValue..maxValue 显示为 minValue*10..maxValue*10，如 0..5 显示 00..50
 */
public class TensWheelAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;

    public TensWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return String.format("%02d", (minValue + index) * 10);
        }
        return "00";
    }
}
