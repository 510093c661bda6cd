/*
 * Presenter that holds one cleaning order detail. refresh sends the detail request through the
 * base sendRequest. The callback keeps the reply only if it is a CleanServiceOrderDetailResp.
 * hasData reports whether one has arrived, and the activity reads it through getResponse after a
 * successful load.
 */
package com.galbevan.operator.mine.cleanservice.task;

import com.galbevan.operator.mine.cleanservice.bean.CleanServiceOrderDetailReq;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceOrderDetailResp;
import com.velvovan.common.mvp.base.Presenter;

/**
 * 保洁服务订单详情任务
 */

public class CleanServiceOrderDetailTask extends Presenter {

    private CleanServiceOrderDetailReq request;

    private CleanServiceOrderDetailResp response;

    public CleanServiceOrderDetailTask(CleanServiceOrderDetailReq request) {
        this.request = request;
    }

    public CleanServiceOrderDetailResp getResponse() {
        return response;
    }

    @Override
    public void refresh() {
        super.refresh();
        loadDetail();
    }

    @Override
    public boolean hasData() {
        return response != null;
    }

    private void loadDetail() {
        if (request != null) {
            sendRequest(request, new ResponseCallback() {
                @Override
                public void onResponse(Object data) {
                    if (data != null && data instanceof CleanServiceOrderDetailResp) {
                        // A null or different reply leaves any earlier response in place, so
                        // hasData stays true after the first success.
                        response = (CleanServiceOrderDetailResp) data;
                    }
                }
            });
        }
    }

}
