/*
 * Carries no fields. The annotation alone pairs the name store/getStoreList with RespGetStoreList
 * as the response type.
 */
package com.galbevan.operator.mine.store.bean.req;

import com.galbevan.operator.mine.store.bean.resp.RespGetStoreList;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "store/getStoreList", type = RespGetStoreList.class)
public class ReqGetStoreList implements Serializable {
}
