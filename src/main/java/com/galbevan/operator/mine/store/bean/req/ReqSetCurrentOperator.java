/*
 * Makes one operator the store's current operator, identified by storeId and salerId together with
 * a type flag. The reply, RespSetCurrentOperator, carries only a success flag.
 */
package com.galbevan.operator.mine.store.bean.req;

import com.galbevan.operator.mine.store.bean.resp.RespSetCurrentOperator;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 设置门店当前接线员; type 1 临时接线员, 0 其他
 */
@HttpReqParam(name = "store/setCurrentOperator", type = RespSetCurrentOperator.class)
public class ReqSetCurrentOperator implements Serializable {

    private long storeId;
    private long salerId;
    private int type;

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public void setSalerId(long salerId) {
        this.salerId = salerId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
