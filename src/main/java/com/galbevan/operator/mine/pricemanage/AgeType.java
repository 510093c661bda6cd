/*
 * Enumerates six age brackets, each pairing a numeric code from 1 to 6 with a display label read
 * from string resources; initAgeType maps a code back to its constant.
 */
package com.galbevan.operator.mine.pricemanage;

import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;

import java.io.Serializable;

public enum AgeType  implements Serializable {

    /**
     * Labels are read once, when the enum class is first initialised, so the application context
     * must already exist then, and the stored text does not follow later resource changes.
     */
    AGE_TYPE_1(1,YJApplication.getAppContext().getString(R.string.age_type_1)),
    AGE_TYPE_2(2,YJApplication.getAppContext().getString(R.string.age_type_2)),
    AGE_TYPE_3(3,YJApplication.getAppContext().getString(R.string.age_type_3)),
    AGE_TYPE_4(4, YJApplication.getAppContext().getString(R.string.age_type_4)),
    AGE_TYPE_5(5, YJApplication.getAppContext().getString(R.string.age_type_5)),
    AGE_TYPE_6(6, YJApplication.getAppContext().getString(R.string.age_type_6)),;

    private int typeValue;

    private String name;

    AgeType(int typeValue, String name) {
        this.typeValue = typeValue;
        this.name = name;
    }

    /**
     * Returns the constant whose code equals index, or null for any value outside 1 to 6, so
     * callers must check for null; for example 4 gives AGE_TYPE_4 and 0 gives null.
     */
    public static AgeType initAgeType(int index) {
        AgeType ageType = null;
        switch (index) {
            case 1:
                ageType = AgeType.AGE_TYPE_1;
                break;
            case 2:
                ageType = AgeType.AGE_TYPE_2;
                break;
            case 3:
                ageType = AgeType.AGE_TYPE_3;
                break;
            case 4:
                ageType = AgeType.AGE_TYPE_4;
                break;
            case 5:
                ageType = AgeType.AGE_TYPE_5;
                break;
            case 6:
                ageType = AgeType.AGE_TYPE_6;
                break;
        }
        return ageType;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public String getName() {
        return name;
    }
}
