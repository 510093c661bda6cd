/*
 * Sends push-device requests to the backend through the app's ApiRequest builder: binding and
 * unbinding a push token, and reporting a push message's status. Bind and unbind read the channel
 * name stored under "pushType" (GtIntentService writes "getui" there). On success they keep the
 * "token" preference in step, so it holds the login token after a bind and an empty string after
 * an unbind. All three calls are asynchronous and ignore errors and empty responses.
 */
package com.galbevan.pushlib.bean;

import com.galbevan.pushlib.bean.req.ReqBindDevice;
import com.galbevan.pushlib.bean.req.ReqFeedBackPush;
import com.galbevan.pushlib.bean.req.ReqUnbindDevice;
import com.galbevan.pushlib.bean.resp.RespBindOrUnBindStatus;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.SpUtils;
import com.velvovan.core.http.ApiException;
import com.velvovan.core.http.ApiRequest.ApiCallback;

/**
 * 推送设备管理接口
 */

public class PushDeviceApi {
    /**
     * Created eagerly when the class loads, so getInstance always returns the same object.
     */
    private static PushDeviceApi instance = new PushDeviceApi();

    private PushDeviceApi() {
    }

    public static PushDeviceApi getInstance() {
        return instance;
    }

    /**
     * 绑定设备
     */
    public void bindDevice(String cId) {
        // Not logged in means no request and no change to preferences.
        if (VelvovanApplication.getInstance().isLoggedIn()) {
            ReqBindDevice reqBind = new ReqBindDevice();
            reqBind.setToken(cId);
            reqBind.setPushType(SpUtils.getString4(VelvovanApplication.getAppContext(), "pushType"));
            ApiRequest.doGet().setTarget(reqBind, new ApiCallback<RespBindOrUnBindStatus>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(RespBindOrUnBindStatus bindOrUnBindStatus) {
                    // On the Getui path, loginToken was set to this same client id just before
                    // bindDevice was called, so "token" normally ends up holding that id.
                    if (bindOrUnBindStatus.isState()) {
                        //成功绑定
                        SpUtils.putString(VelvovanApplication.getAppContext(), "token", VelvovanApplication.getInstance().loginToken);
                    }
                }

                @Override
                public void onEmpty() {

                }

                @Override
                public void onError(ApiException ex) {

                }
            }).setApiName(this.toString()).build().execute();
        }
    }

    /**
     * 解除绑定
     */
    public void unbindDevice(String cId) {
        // Unlike bindDevice, this runs whether or not the user is logged in.
        ReqUnbindDevice requnbind = new ReqUnbindDevice();
        requnbind.setToken(cId);
        requnbind.setPushType(SpUtils.getString4(VelvovanApplication.getAppContext(), "pushType"));
        ApiRequest.doGet().setTarget(requnbind, new ApiCallback<RespBindOrUnBindStatus>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(RespBindOrUnBindStatus bindOrUnBindStatus) {
                if (bindOrUnBindStatus.isState()) {
                    // The saved token is cleared only when the server reports success; on failure
                    // it keeps the old value.
                    SpUtils.putString(VelvovanApplication.getAppContext(), "token", "");
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(ApiException ex) {

            }
        }).setApiName(this.toString()).build().execute();
    }


    /**
     * 推送反馈
     *
     * @param id 消息Id
     * @param status 消息状态
     */
    public void feedbackPush(long id, int status) {
        ReqFeedBackPush reqFeedBack = new ReqFeedBackPush();
        reqFeedBack.setPushId(id);
        reqFeedBack.setStatus(status);
        // The raw callback means the response type is not checked, and every outcome is ignored.
        ApiRequest.doGet().setTarget(reqFeedBack, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(ApiException ex) {

            }
        }).setApiName(this.toString()).build().execute();
    }


}
