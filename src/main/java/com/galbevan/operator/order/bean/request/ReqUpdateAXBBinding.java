/*
 * Carries the A and X binding numbers and the customer's mobile for the order/updateAXBBinding
 * call, whose response type is RespUpdateAXBBinding. The annotation gives no method, so its
 * default is used. All three fields are strings, so phone numbers keep any leading zeros or plus
 * sign.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.RespUpdateAXBBinding;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 请求 用于更新绑定电话
 *
 */
@HttpReqParam(name="order/updateAXBBinding",type=RespUpdateAXBBinding.class)
public class ReqUpdateAXBBinding implements Serializable {

	/**
	 * 绑定A
	 */
    private String bindAxnA;

    /**
     * 绑定X
     */
    private String bindAxnX;


    /**
     * 客户手机号（房客手机号）
     */
    private String customerMobile;


    public String getBindAxnA() {
        return bindAxnA;
    }

    public void setBindAxnA(String bindAxnA) {
        this.bindAxnA = bindAxnA;
    }

    public String getBindAxnX() {
        return bindAxnX;
    }

    public void setBindAxnX(String bindAxnX) {
        this.bindAxnX = bindAxnX;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    @Override
    public String toString() {
        // Prints every field in quotes, including the customer's mobile number.
        return "ReqUpdateAXBBinding{" +
                "bindAxnA='" + bindAxnA + '\'' +
                ", bindAxnX='" + bindAxnX + '\'' +
                ", customerMobile='" + customerMobile + '\'' +
                '}';
    }
}
