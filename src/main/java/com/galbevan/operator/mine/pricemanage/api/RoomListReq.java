/*
 * Request with no parameters, bound by annotation to calendar/getLodgeunit, with RoomListResp as
 * the reply type.
 */
package com.galbevan.operator.mine.pricemanage.api;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "calendar/getLodgeunit", type = RoomListResp.class)
public class RoomListReq implements Serializable {


}
