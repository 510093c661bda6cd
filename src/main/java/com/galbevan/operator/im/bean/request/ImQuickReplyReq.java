/*
 * An empty bean whose only job is its annotation, binding im/getQuickReply over POST to
 * ImQuickReplyResponse. It adds no request parameters.
 */
package com.galbevan.operator.im.bean.request;

import com.galbevan.operator.im.bean.response.ImQuickReplyResponse;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "im/getQuickReply", type = ImQuickReplyResponse.class,
        method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ImQuickReplyReq implements Serializable {

}
