/*
 * Reply bean with the landlord's avatar icon and nickname, both plain strings read through
 * getters.
 */
package com.galbevan.operator.mine.comment.bean.response;

import java.io.Serializable;

/**
 * 房东信息
 */
public class LandlordInfo implements Serializable {

    private String icon;

    private String nickName;

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }
}
