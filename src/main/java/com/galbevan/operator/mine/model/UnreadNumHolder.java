/*
 * Wraps a private UnReadNum field behind a getter; the class itself never assigns it.
 */
package com.galbevan.operator.mine.model;

import com.galbevan.operator.mine.mynotice.bean.response.UnReadNum;

public class UnreadNumHolder {
    private UnReadNum unReadNum;

    public UnReadNum getUnReadNum() {
        return unReadNum;
    }
}
