/*
 * Presenter that fetches the store list for one fixed request and keeps the last RespGetStoreList
 * it received, exposed through getStoreList. hasData reports whether any response has been stored
 * yet, and load can be called again to refresh.
 */
package com.galbevan.operator.mine.store.request;

import com.galbevan.operator.mine.store.bean.req.ReqGetStoreList;
import com.galbevan.operator.mine.store.bean.resp.RespGetStoreList;
import com.velvovan.common.mvp.base.Presenter;

//请求获取门店列表Task
public class StoreListTask extends Presenter {

    private RespGetStoreList storeList;

    private ReqGetStoreList request;

    public StoreListTask(ReqGetStoreList request) {
        this.request = request;
    }

    public RespGetStoreList getStoreList() {
        return storeList;
    }

    @Override
    public void load() {
        // super.load runs before the request is sent, and the same request is reused on each call.
        super.load();
        loadStoreList();
    }

    @Override
    public boolean hasData() {
        return storeList != null;
    }

    // 请求网络数据
    private void loadStoreList() {
       // A null request sends nothing.
       if (request != null) {
            sendRequest(request, new ResponseCallback() {
                @Override
                public void onResponse(Object result) {
                    // Results that are null or of another type are ignored, so a previously stored
                    // list survives a reload that returns nothing usable.
                    if (result != null && result instanceof RespGetStoreList) {
                        storeList = (RespGetStoreList) result;
                    }
                }
            });
        }
    }
}
