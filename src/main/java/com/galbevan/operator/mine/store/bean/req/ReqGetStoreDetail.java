/*
 * Fetches one store's details and operator list by storeId. storeId stays 0 unless setStoreId is
 * called, so callers must set it.
 */
package com.galbevan.operator.mine.store.bean.req;

import com.galbevan.operator.mine.store.bean.resp.RespGetStoreDetail;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 获取门店详情(门店信息和接线员列表)
 */
@HttpReqParam(name = "store/getStoreDetail", type = RespGetStoreDetail.class)
public class ReqGetStoreDetail implements Serializable {

    private long storeId;

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }
}
