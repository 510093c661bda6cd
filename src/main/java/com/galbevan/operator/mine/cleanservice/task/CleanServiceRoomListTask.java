/*
 * Presenter that fetches the room list used when booking a cleaning. Each refresh sends the
 * request once through sendRequest. The callback stores the reply only when it is a
 * CleanServiceRoomListResp. hasData turns true once a reply is stored, and getResponse exposes it.
 */
package com.galbevan.operator.mine.cleanservice.task;

import com.galbevan.operator.mine.cleanservice.bean.CleanServiceRoomListReq;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceRoomListResp;
import com.velvovan.common.mvp.base.Presenter;

/**
 * 保洁服务房源列表界面任务
 */

public class CleanServiceRoomListTask extends Presenter {

    private CleanServiceRoomListReq request;

    private CleanServiceRoomListResp response;

    public CleanServiceRoomListTask(CleanServiceRoomListReq request) {
        this.request = request;
    }

    public CleanServiceRoomListResp getResponse() {
        return response;
    }

    @Override
    public void refresh() {
        super.refresh();
        loadRooms();
    }

    @Override
    public boolean hasData() {
        return response != null;
    }

    private void loadRooms() {
        if (request != null) {
            sendRequest(request, new ResponseCallback() {
                @Override
                public void onResponse(Object data) {
                    if (data != null && data instanceof CleanServiceRoomListResp) {
                        // A null or different reply keeps the earlier response, so data already
                        // shown is not cleared.
                        response = (CleanServiceRoomListResp) data;
                    }
                }
            });
        }
    }

}
