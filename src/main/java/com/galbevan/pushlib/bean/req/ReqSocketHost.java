/*
 * Empty request whose annotation maps the "device/socketHost" endpoint to a RespSocketHost
 * response.
 */
package com.galbevan.pushlib.bean.req;

import com.galbevan.pushlib.bean.resp.RespSocketHost;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "device/socketHost", type = RespSocketHost.class)
public class ReqSocketHost implements Serializable {
}
