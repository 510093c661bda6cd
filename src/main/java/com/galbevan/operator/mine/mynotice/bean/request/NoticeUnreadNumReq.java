package com.galbevan.operator.mine.mynotice.bean.request;

import com.galbevan.operator.mine.model.UnreadNumHolder;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 未读公告数
 */
@HttpReqParam(name = "notice/getUnreadNum", type = UnreadNumHolder.class)
public class NoticeUnreadNumReq implements Serializable {
}
