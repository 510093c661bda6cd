/*
 * Query bound to the statistics endpoint, with StatisticsResp as the reply type. Its annotation
 * names no method, unlike the order requests, which name HTTP_POST.
 */
package com.galbevan.operator.mine.statistics.api;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 数据统计: date 为所查月份内任一时刻的毫秒数
 */
@HttpReqParam(name = "statistics/getStatistics", type = StatisticsResp.class)
public class StatisticsReq implements Serializable {

    private long date;

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "StatisticsReq{" +
                "date=" + date +
                '}';
    }
}
