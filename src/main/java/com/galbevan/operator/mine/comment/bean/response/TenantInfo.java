/*
 * Reply bean with the tenant's id, icon and nickname, each read only through a getter.
 */
package com.galbevan.operator.mine.comment.bean.response;

import java.io.Serializable;

/**
 * 房客信息
 */
public class TenantInfo implements Serializable {

    private long tenantId;

    private String icon;

    private String nickName;

    public long getTenantId() {
        return tenantId;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }
}
