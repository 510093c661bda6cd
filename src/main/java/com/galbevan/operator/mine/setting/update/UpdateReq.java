/*
 * Empty request whose annotation binds it to version/getNewVersion, with the reply read as
 * UpdateResp.
 */
package com.galbevan.operator.mine.setting.update;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "version/getNewVersion", type = UpdateResp.class)
public class UpdateReq implements Serializable
{
}
