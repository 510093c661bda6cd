/*
 * Paged request for notices, read back as NoticeListResponse, holding nothing besides the two
 * paging fields.
 */
package com.galbevan.operator.mine.mynotice.bean.request;

import com.galbevan.operator.mine.mynotice.bean.response.NoticeListResponse;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 公告列表, 分页
 */
@HttpReqParam(name = "notice/getNoticeList", type = NoticeListResponse.class)
public class NoticeListReq implements Serializable {

    private int pageNo;
    private int pageSize;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Prints both paging fields, for example NoticeListReq{pageNo=2, pageSize=20}, for logging.
     */
    @Override
    public String toString() {
        return "NoticeListReq{" +
                "pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                '}';
    }
}
