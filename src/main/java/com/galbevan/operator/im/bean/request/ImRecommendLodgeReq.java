/*
 * Request for im/getIMRecomendList over POST, answered by ImRecommendLodgeResponse. Its single
 * talkId field stays 0 until setTalkId is called.
 */
package com.galbevan.operator.im.bean.request;

import com.galbevan.operator.im.bean.response.ImRecommendLodgeResponse;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "im/getIMRecomendList", type = ImRecommendLodgeResponse.class,
        method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ImRecommendLodgeReq implements Serializable {

    private long talkId;

    public long getTalkId() {
        return talkId;
    }

    public void setTalkId(long talkId) {
        this.talkId = talkId;
    }

    /**
     * Prints only talkId. For example, a talkId of 42 gives ImRecommendLodgeReq{talkId=42}.
     */
    @Override
    public String toString() {
        return "ImRecommendLodgeReq{" +
                "talkId=" + talkId +
                '}';
    }
}
