/*
 * An operator as returned inside a store's detail reply, exposed through getters only. id is a
 * long, and the two boolean flags are false in a new object until a reply fills them.
 */
package com.galbevan.operator.mine.store.bean.resp;

import java.io.Serializable;

/**
 * 门店接线员
 */
public class OperatorObj implements Serializable {

    private long id;
    private String name;
    private String mobile;
    private String role;
    /**
     * 是否临时接线员(只有临时接线员可删除)
     */
    private boolean temporary;
    /**
     * 是否门店当前接线员
     */
    private boolean currentOperator;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRole() {
        return role;
    }

    public boolean isTemporary() {
        return temporary;
    }

    public boolean isCurrentOperator() {
        return currentOperator;
    }
}
