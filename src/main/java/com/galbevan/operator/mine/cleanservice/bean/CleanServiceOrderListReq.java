/*
 * Paged POST request for cleaning orders. The annotation names the clean/getCleanOrderList path
 * and CleanServiceOrderListResp as the reply class.
 */
package com.galbevan.operator.mine.cleanservice.bean;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 保洁订单列表(分页), serviceTime 为 0 时不按服务日期筛选
 */
@HttpReqParam(name = "clean/getCleanOrderList",type = CleanServiceOrderListResp.class,method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class CleanServiceOrderListReq implements Serializable{

    /**
     * pageNo and pageSize have no defaults in this bean, so both stay 0 until their setters run.
     */
    private int pageNo;

    private int pageSize;

    /**
     * 服务日期(毫秒)
     */
    private long serviceTime;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }
}
