/*
 * Reply bean that wraps the list of Image entries already uploaded; the list has no initializer,
 * so it stays null if not filled.
 */
package com.galbevan.operator.mine.check.bean.resp;

import java.io.Serializable;
import java.util.List;

/**
 * Reply type of ReqGetPicture.
 */
public class RespGetPicture implements Serializable {

    private List<Image> list;

    public List<Image> getList() {
        return list;
    }
}
