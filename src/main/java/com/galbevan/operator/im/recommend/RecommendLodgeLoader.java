/*
 * Loads, with one request built by the caller, the list of lodges that can be recommended in a
 * chat, and keeps the reply for getResponse. refresh runs the base refresh and then sends the
 * request. hasData is true only after a reply with a non-empty list has arrived.
 */
package com.galbevan.operator.im.recommend;

import com.galbevan.operator.im.bean.request.ImRecommendLodgeReq;
import com.galbevan.operator.im.bean.response.ImRecommendLodgeResponse;
import com.velvovan.common.mvp.base.Presenter;

/**
 * 聊天中可推荐的房源列表, 一次加载, 没有分页
 */
public class RecommendLodgeLoader extends Presenter {

    private ImRecommendLodgeReq request;
    private ImRecommendLodgeResponse response;

    public RecommendLodgeLoader(ImRecommendLodgeReq request) {
        this.request = request;
    }

    public ImRecommendLodgeResponse getResponse() {
        return response;
    }

    @Override
    public void refresh() {
        super.refresh();
        loadLodges();
    }

    @Override
    public boolean hasData() {
        return response != null && response.getList() != null && response.getList().size() > 0;
    }

    private void loadLodges() {
        // With a null request, refresh sends nothing and any earlier response stays as it was.
        if (request != null) {
            sendRequest(request, new ResponseCallback() {
                @Override
                public void onResponse(Object data) {
                    // A reply of any other type is ignored, which leaves the previous response in
                    // place.
                    if (data instanceof ImRecommendLodgeResponse) {
                        response = (ImRecommendLodgeResponse) data;
                    }
                }
            });
        }
    }
}
