/*
 * Enumerates the weekend surcharge modes. Each pairs the integer code exchanged with the server
 * with a display name read from string resources when the enum class loads, so the application
 * instance must already exist. Declaration order (NONE, 56, 67, 567) is the order the dialog lists
 * them in, while the codes run 0, 2, 3, 1, so position and code differ.
 */
package com.galbevan.operator.mine.pricemanage;

import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;

import java.io.Serializable;

/**
 * 周末加价类型
 */
public enum WeekendType implements Serializable {
    // 不加价
    WEEKEND_NONE(0, YJApplication.getInstance().getString(R.string.price_manage_none)),
    // 周五六加价
    WEEKEND_56(2, YJApplication.getInstance().getString(R.string.price_manage_56)),
    // 周六日加价
    WEEKEND_67(3, YJApplication.getInstance().getString(R.string.price_manage_67)),
    // 周五六日加价
    WEEKEND_567(1, YJApplication.getInstance().getString(R.string.price_manage_567));

    private int typeValue = 0;
    private String name;

    WeekendType(int typeValue, String name) {
        this.typeValue = typeValue;
        this.name = name;
    }

    /**
     * Looks up by server code, not ordinal, so 1 gives WEEKEND_567. Any code outside 0 to 3
     * returns null.
     */
    public static WeekendType initWeekendType(int  key) {
        switch (key) {
            case 0:
                return WEEKEND_NONE;
            case 1:
                return WEEKEND_567;
            case 2:
                return WEEKEND_56;
            case 3:
                return WEEKEND_67;
        }
        return null;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public String getName() {
        return name;
    }
}
