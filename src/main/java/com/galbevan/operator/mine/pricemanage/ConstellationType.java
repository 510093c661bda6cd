/*
 * Enumerates twelve constellation entries, each pairing a code from 1 to 12 with a label from
 * string resources; initConstellationType turns a stored code back into its constant, in the same
 * shape as the age-bracket enum.
 */
package com.galbevan.operator.mine.pricemanage;

import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;

import java.io.Serializable;

public enum ConstellationType implements Serializable {

    /**
     * Each label is resolved once, at class initialisation, through the application context, so
     * the first use of this enum requires that context to be set up, and the text stays fixed
     * afterwards.
     */
    CONSTELLATION_TYPE_1(1, YJApplication.getAppContext().getString(R.string.constellation_type_1)),
    CONSTELLATION_TYPE_2(2, YJApplication.getAppContext().getString(R.string.constellation_type_2)),
    CONSTELLATION_TYPE_3(3,YJApplication.getAppContext().getString(R.string.constellation_type_3)),
    CONSTELLATION_TYPE_4(4,YJApplication.getAppContext().getString(R.string.constellation_type_4)),
    CONSTELLATION_TYPE_5(5,YJApplication.getAppContext().getString(R.string.constellation_type_5)),
    CONSTELLATION_TYPE_6(6,YJApplication.getAppContext().getString(R.string.constellation_type_6)),
    CONSTELLATION_TYPE_7(7,YJApplication.getAppContext().getString(R.string.constellation_type_7)),
    CONSTELLATION_TYPE_8(8,YJApplication.getAppContext().getString(R.string.constellation_type_8)),
    CONSTELLATION_TYPE_9(9,YJApplication.getAppContext().getString(R.string.constellation_type_9)),
    CONSTELLATION_TYPE_10(10,YJApplication.getAppContext().getString(R.string.constellation_type_10)),
    CONSTELLATION_TYPE_11(11,YJApplication.getAppContext().getString(R.string.constellation_type_11)),
    CONSTELLATION_TYPE_12(12,YJApplication.getAppContext().getString(R.string.constellation_type_12)),
    ;

    private int typeValue;

    private String name;

    ConstellationType(int typeValue, String name) {
        this.typeValue = typeValue;
        this.name = name;
    }

    /**
     * Switches on the code and returns the matching constant, so 12 gives CONSTELLATION_TYPE_12;
     * any code outside 1 to 12, including 0 or a negative value, returns null.
     */
    public static ConstellationType initConstellationType(int index) {
        ConstellationType ageType = null;
        switch (index) {
            case 1:
                ageType = ConstellationType.CONSTELLATION_TYPE_1;
                break;
            case 2:
                ageType = ConstellationType.CONSTELLATION_TYPE_2;
                break;
            case 3:
                ageType = ConstellationType.CONSTELLATION_TYPE_3;
                break;
            case 4:
                ageType = ConstellationType.CONSTELLATION_TYPE_4;
                break;
            case 5:
                ageType = ConstellationType.CONSTELLATION_TYPE_5;
                break;
            case 6:
                ageType = ConstellationType.CONSTELLATION_TYPE_6;
                break;
            case 7:
                ageType = ConstellationType.CONSTELLATION_TYPE_7;
                break;
            case 8:
                ageType = ConstellationType.CONSTELLATION_TYPE_8;
                break;
            case 9:
                ageType = ConstellationType.CONSTELLATION_TYPE_9;
                break;
            case 10:
                ageType = ConstellationType.CONSTELLATION_TYPE_10;
                break;
            case 11:
                ageType = ConstellationType.CONSTELLATION_TYPE_11;
                break;
            case 12:
                ageType = ConstellationType.CONSTELLATION_TYPE_12;
                break;
            // The empty default leaves the result null for unknown codes instead of throwing.
            default:
        }
        return ageType;
    }



    /**
     * Returns the numeric code, which initConstellationType maps back to this same constant for
     * every entry.
     */
    public int getTypeValue() {
        return typeValue;
    }

    public String getName() {
        return name;
    }
}
