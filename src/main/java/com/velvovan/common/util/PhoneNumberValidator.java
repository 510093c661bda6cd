/*
 * Decides whether a string is a mobile number by matching it against five anchored regular
 * expressions and accepting it if any one matches.
 */
package com.velvovan.common.util;

import java.util.regex.Pattern;

public class PhoneNumberValidator {


    private static Pattern NUMBER_PATTERN = Pattern.compile("([0-9])*");

    public static boolean isMobileNumber(String mobileNumber) {
        boolean isValid = false;
        String CM = "^0{0,1}(13[4-9]|147|15[0-2]|15[7-9]|178|18[2378])[0-9]{8}$";
        String CU = "^0{0,1}(13[0-2]|15[56]|166|18[56]|199)[0-9]{8}$";
        String CT = "^0{0,1}(133|153|180|189)[0-9]{8}$";
        String otherTo11 = "^1(3|4|5|8)[0-9]{9}$";
        String otherTo12 = "^0{0,1}(1)[0-9]{10}$";

        // The non-short-circuit | evaluates all five patterns every time. otherTo12 accepts any
        // eleven digits starting with 1, with an optional leading 0, so it already covers every
        // string the other four accept: "13812345678" matches both CM and otherTo12.
        isValid = matchesRegex(CM, mobileNumber) | matchesRegex(CU, mobileNumber)
                | matchesRegex(CT, mobileNumber) | matchesRegex(otherTo11, mobileNumber)
                | matchesRegex(otherTo12, mobileNumber);

        return isValid;
    }

    private static boolean matchesRegex(String pattern, String value) {
        // Compiles the pattern again on every call, and the whole value must match.
        return Pattern.compile(pattern).matcher(value).matches();
    }
}
