/*
 * Linear interpolation helpers, each computing start + fraction × (end − start): for ints, for
 * floats, and for packed ARGB colours channel by channel. Example: evaluateInt(0.5, 10, 20)
 * returns 15.
 */
package com.velvovan.largerimage.util;

/**
 * 评估值 计算值
 */

public class ValueEvaluator {

    public static Integer evaluateInt(float fraction, Integer startValue, Integer endValue) {
        // The int cast truncates toward zero, so evaluateInt(0.25, 0, 10) gives 2.5, which becomes
        // 2.
        return (int) (startValue + fraction * (endValue - startValue));
    }

    public static Float evaluateFloat(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        return startFloat + fraction * (endValue.floatValue() - startFloat);
    }


    //颜色估值器
    public static Object evaluateColor(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        // Example: from 0xFF000000 to 0xFFFFFFFF at fraction 0.5, alpha stays 255 and each colour
        // channel becomes (int)(0.5 × 255) = 127, giving 0xFF7F7F7F.
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;
        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;
        return (startA + (int) (fraction * (endA - startA))) << 24 |
                (startR + (int) (fraction * (endR - startR))) << 16 |
                (startG + (int) (fraction * (endG - startG))) << 8 |
                (startB + (int) (fraction * (endB - startB)));
    }
}
