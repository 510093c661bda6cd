package com.velvovan.common.util;

/**
 * Next page number helper: the page after the full pages already held; a pageSize of zero
 * makes the division throw.
 */
public class PageUtils {

    public static int calcNextPageNo(int totalNum, int pageSize) {
        int fullPages = (int) Math.ceil((float) (totalNum / pageSize));
        return fullPages + 1;
    }
}
