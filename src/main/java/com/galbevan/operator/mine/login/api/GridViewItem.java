/*
 * Immutable pair of an icon resource id and a label for one grid cell; both are fixed in the
 * constructor and only read afterwards.
 */
package com.galbevan.operator.mine.login.api;

import java.io.Serializable;

/**
 * 我的页面功能格子: 图标资源 id 和名称
 */
public class GridViewItem implements Serializable {

    private int id;
    private String name;

    public GridViewItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
