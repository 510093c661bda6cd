/*
 * Converts fen amounts to yuan and formats them as plain numbers or as prices, optionally with a ¥
 * sign.
 */
package com.velvovan.common.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MoneyUtils {

    /**
     * 把分转换成元
     *
     * @param cents 金额（单位：分）
     * @return 金额（单位：元）
     */
    public static double centsToYuan(long cents) {
        // Converts integer cents to a double without rounding.
        return cents / 100d;
    }

    public static double centsToYuan(double cents) {
        return cents / 100d;
    }

    public static double centsToYuan(int cents) {
        return cents / 100d;
    }


    public static String formatNumber(double yuan) {
        // The default-locale formatter rounds half-even to at most two decimals and drops trailing
        // zeros: 1234.5 gives "1234.5" and 2.0 gives "2".
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(2);
        String result = format.format(yuan);
        // Only comma grouping is removed; locales that group with another character keep it.
        return result.replace(",", "");
    }

    public static String formatPrice(double price) {
        // Always shows two decimals: 3 gives "3.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(price);
    }

    /**
     * 将 分 转换为 带人民币符号的人民币数值格式 （123456 -> ¥1234.56）
     */
    public static String formatCentsAsYuan(double cents) {
        return formatYuan(centsToYuan(cents));
    }

    public static String formatYuan(double yuan) {
        return "¥" + formatNumber(yuan);
    }

}
