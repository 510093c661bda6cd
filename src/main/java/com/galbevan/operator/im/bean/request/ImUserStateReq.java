/*
 * An empty bean that only carries its annotation, binding im/getImUserState over POST to
 * ImUserStateResponse. It has no fields to send.
 */
package com.galbevan.operator.im.bean.request;

import com.galbevan.operator.im.bean.response.ImUserStateResponse;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "im/getImUserState", type = ImUserStateResponse.class,
        method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ImUserStateReq implements Serializable {
}
