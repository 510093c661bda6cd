/*
 * Singleton that requests the push socket host with a GET through ApiRequest. When the response
 * state is 1, it stores hostAddr and hostPort in SpUtils and, if not connected, runs
 * SocketManager.connect on a new thread, because that call blocks. Any other state clears both
 * values and closes the socket. SocketClient calls fetchHost after a failed connect, so fetching
 * and connecting can repeat while the server keeps returning state 1.
 */
package com.galbevan.pushlib.socket;

import android.util.Log;

import com.galbevan.pushlib.bean.req.ReqSocketHost;
import com.galbevan.pushlib.bean.resp.RespSocketHost;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.SpUtils;
import com.velvovan.core.http.ApiException;

public class SocketHostFetcher {
    private SocketHostFetcher() {

    }

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static SocketHostFetcher instance = new SocketHostFetcher();

    public static SocketHostFetcher getInstance() {
        return instance;
    }

    public void fetchHost() {
        ReqSocketHost req = new ReqSocketHost();
        ApiRequest.doGet().setTarget(req, new ApiRequest.ApiCallback<RespSocketHost>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(RespSocketHost response) {
                if (response.getState() == 1) {
                    String hostAddr = response.getHostAddr();
                    String hostPort = response.getHostPort();
                    Log.i("info======", hostAddr + "," + hostPort);
                    SpUtils.putString(VelvovanApplication.getAppContext(),"hostAddr",hostAddr);
                    SpUtils.putString(VelvovanApplication.getAppContext(),"hostPort",hostPort);
                    // This check goes through SocketManager.getClient(), so SocketManager.init
                    // must already have run.
                    if (!SocketManager.isConnected()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SocketManager.connect();
                            }
                        }).start();
                    }
                } else {
                    // doConnect skips empty stored values, so a later connect on the same client
                    // keeps the host and port it last read.
                    SpUtils.putString(VelvovanApplication.getAppContext(),"hostAddr","");
                    SpUtils.putString(VelvovanApplication.getAppContext(),"hostPort","");
                    SocketManager.close();
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(ApiException exception) {
                // Failures are only logged; this method makes no retry itself.
                System.out.println("获取socketHost失败");
            }
        }).setApiName(this.toString()).build().execute();
    }
}
