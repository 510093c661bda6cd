/*
 * Wheel adapter that computes each item as minValue plus index rather than storing a list.
 */
package com.velvovan.common.view.wheel.adapter;

/**
 * 连续整数 minValue..maxValue
 */
public class NumericWheelAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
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
            return minValue + index;
        }
        // Out-of-range indexes return 0, which looks the same as a real 0 item.
        return 0;
    }
}
