/*
 * Presenter that fetches store detail for one fixed request and keeps the last RespGetStoreDetail
 * it received; ManageStoreActivity reads it through getStoreDetail after a successful load.
 * hasData reports whether any response has been stored yet.
 */
package com.galbevan.operator.mine.store.request;

import com.galbevan.operator.mine.store.bean.req.ReqGetStoreDetail;
import com.galbevan.operator.mine.store.bean.resp.RespGetStoreDetail;
import com.velvovan.common.mvp.base.Presenter;

//请求获取门店详情Task
public class StoreDetailTask extends Presenter {

    private RespGetStoreDetail storeDetail;

    private ReqGetStoreDetail request;

    public StoreDetailTask(ReqGetStoreDetail request) {
        this.request = request;
    }

    public RespGetStoreDetail getStoreDetail() {
        return storeDetail;
    }

    @Override
    public void load() {
        // super.load runs before the request is sent; the same request object is reused on each
        // reload.
        super.load();
        loadStoreDetail();
    }

    @Override
    public boolean hasData() {
        return storeDetail != null;
    }

    // 请求网络数据
    private void loadStoreDetail() {
       // A null request sends nothing, so the stored detail stays as it was.
       if (request != null) {
            sendRequest(request, new ResponseCallback() {
                @Override
                public void onResponse(Object result) {
                    // A null or wrong-type result leaves any earlier detail in place, so after
                    // such a reload getStoreDetail and hasData still reflect the previous
                    // response.
                    if (result != null && result instanceof RespGetStoreDetail) {
                        storeDetail = (RespGetStoreDetail) result;
                    }
                }
            });
        }
    }
}
