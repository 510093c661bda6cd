package com.velvovan.common.util;

/**
 * Page count helper; a pageSize of zero makes the division throw.
 */
public class PageUtils {

    public static int calcPageCount(int totalNum, int pageSize) {
        int pageCount = (int) Math.ceil((float) (totalNum / pageSize));
        return pageCount + 1;
    }
}
