/*
 * Reply bean for one designer under a Company, holding only the id and display name, which are
 * read back through getters.
 */
package com.galbevan.operator.mine.check.bean.resp;

import java.io.Serializable;

/**
 * 设计师
 */
public class Designer implements Serializable {

    private int designerId;
    private String designerName;

    public int getDesignerId() {
        return designerId;
    }

    public String getDesignerName() {
        return designerName;
    }
}
