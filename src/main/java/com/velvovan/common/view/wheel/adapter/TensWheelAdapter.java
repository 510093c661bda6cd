/*
 * Formats the parent's integer times ten as two-digit text. For example, index 3 with min 0 yields
 * "30", and an out-of-range index yields "00".
 */
package com.velvovan.common.view.wheel.adapter;

/**
 * 整十的分钟：minValue..maxValue 显示为 minValue*10..maxValue*10，如 0..5 显示 00..50
 */
public class TensWheelAdapter extends NumericWheelAdapter {

    public TensWheelAdapter(int minValue, int maxValue) {
        super(minValue, maxValue);
    }

    @Override
    public Object getItem(int index) {
        return String.format("%02d", (Integer) super.getItem(index) * 10);
    }
}
