package com.galbevan.operator.mine.cleanservice.bean;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

// 房间列表
@HttpReqParam(name = "clean/getCleanLodgeList",type = CleanServiceRoomListResp.class,method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class CleanServiceRoomListReq implements Serializable{
}
