/*
 * Presenter that fetches the room-check list. load runs the base load and then sends the stored
 * request, and the callback keeps the reply when it is a RespGetCheckRoomList. hasData and
 * getResponse report that reply, so they return false and null until a matching response arrives.
 */
package com.galbevan.operator.mine.check.roomlist;

import com.galbevan.operator.mine.check.bean.req.ReqGetCheckRoomList;
import com.galbevan.operator.mine.check.bean.resp.RespGetCheckRoomList;
import com.velvovan.common.mvp.base.Presenter;

public class CheckRoomListLoader extends Presenter {

    private ReqGetCheckRoomList request;
    private RespGetCheckRoomList response;

    public RespGetCheckRoomList getResponse() {
        return response;
    }

    public CheckRoomListLoader(ReqGetCheckRoomList request) {
        super();
        this.request = request;
    }

    @Override
    public void load() {
        super.load();
        fetchRoomList();
    }

    @Override
    public boolean hasData() {
        return response != null;
    }

    private void fetchRoomList() {
        // With a null request nothing is sent, so hasData stays false.
        if (request != null) {
            sendRequest(request, new ResponseCallback() {
                @Override
                public void onResponse(Object obj) {
                    // Any other reply type is ignored, which leaves an earlier response in place.
                    if (obj != null && obj instanceof RespGetCheckRoomList) {
                        response = (RespGetCheckRoomList) obj;
                    }
                }
            });
        }
    }
}
