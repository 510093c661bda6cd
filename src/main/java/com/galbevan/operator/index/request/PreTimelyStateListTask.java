/*
 * Fetches the list of scheduled closures for the house set in the request. Each load() sends it
 * again and stores the reply, which ExceptCloseRoomActivity reads through getResponse.
 */
package com.galbevan.operator.index.request;

import com.galbevan.operator.index.bean.req.ReqGetPreTimelyStateList;
import com.galbevan.operator.index.bean.resp.RespGetPreTimelyStateList;
import com.velvovan.common.mvp.base.Presenter;

public class PreTimelyStateListTask extends Presenter {

    private RespGetPreTimelyStateList response;
    private ReqGetPreTimelyStateList request;

    public PreTimelyStateListTask(ReqGetPreTimelyStateList request) {
        this.request = request;
    }

    public RespGetPreTimelyStateList getResponse() {
        return response;
    }

    @Override
    public void load() {
        super.load();
        loadData();
    }

    @Override
    public boolean hasData() {
        // True once any response has arrived, even one whose list is empty.
        return response!=null;
    }

    private void loadData() {
        if (request != null) {
            sendRequest(request, new ResponseCallback() {
                @Override
                public void onResponse(Object obj) {
                    // Replies of any other type leave the earlier response in place.
                    if(obj!=null&&obj instanceof RespGetPreTimelyStateList){
                        response= (RespGetPreTimelyStateList) obj;
                    }
                }
            });
        }
    }


}
