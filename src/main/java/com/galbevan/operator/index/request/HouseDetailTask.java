/*
 * Loads one house's details through the presenter's sendRequest and keeps the last valid reply.
 * Each load() call sends the stored request once, and getResponse returns whatever has arrived so
 * far. hasData becomes true after the first valid response.
 */
package com.galbevan.operator.index.request;

import com.galbevan.operator.index.bean.YJHouseDetailReq;
import com.galbevan.operator.index.bean.YJHouseDetailResp;
import com.velvovan.common.mvp.base.Presenter;

public class HouseDetailTask extends Presenter {

    private YJHouseDetailResp response;
    private YJHouseDetailReq request;

    public HouseDetailTask(YJHouseDetailReq request) {
        this.request = request;
    }

    public YJHouseDetailResp getResponse() {
        return response;
    }

    @Override
    public void load() {
        super.load();
        loadData();
    }

    @Override
    public boolean hasData() {
        return response != null;
    }

    private void loadData() {
        if (request != null) {
            sendRequest(request, new ResponseCallback() {
                @Override
                public void onResponse(Object obj) {
                    // Null or differently typed replies are ignored, so the previous response is
                    // kept.
                    if (obj != null && obj instanceof YJHouseDetailResp) {
                        response = (YJHouseDetailResp) obj;
                    }
                }
            });
        }
    }

}
