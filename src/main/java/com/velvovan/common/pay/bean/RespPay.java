/*
 * Reply to the pay-sign request. type selects the payment channel, payInfo holds the order string
 * for type 1, and the remaining fields carry the type 2 prepay parameters. Nothing in the class
 * assigns the fields; it exposes getters only.
 */
package com.velvovan.common.pay.bean;

import java.io.Serializable;

/**
 * 支付验签返回：type 1 支付宝(payInfo 为订单串)，2 微信(预支付参数)
 */
public class RespPay implements Serializable {
    private int type;
    private String payInfo;
    private String appId;
    private String mchId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public int getType() {
        return type;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getAppId() {
        return appId;
    }

    public String getMchId() {
        return mchId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        // The sign field is left out of this text, while every other field appears.
        return "RespPay{" +
                "type=" + type +
                ", payInfo='" + payInfo + '\'' +
                ", appId='" + appId + '\'' +
                ", mchId='" + mchId + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                '}';
    }
}
