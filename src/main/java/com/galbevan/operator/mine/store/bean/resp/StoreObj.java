/*
 * A store as shown along with its operators: a numeric storeId plus name, contact mobile and
 * region text. It has getters only, so callers cannot change it.
 */
package com.galbevan.operator.mine.store.bean.resp;

import java.io.Serializable;

/**
 * 门店
 */
public class StoreObj implements Serializable {

    private long storeId;
    private String name;
    private String mobile;
    /**
     * 门店所在区域(地址)
     */
    private String region;

    public long getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRegion() {
        return region;
    }
}
