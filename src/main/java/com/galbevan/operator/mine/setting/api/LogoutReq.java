/*
 * Empty request whose annotation binds it to the user/logOff endpoint, with the reply read as
 * State.
 */
package com.galbevan.operator.mine.setting.api;

import com.galbevan.operator.mine.setPerson.api.State;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "user/logOff", type = State.class)
public class LogoutReq implements Serializable
{
}
