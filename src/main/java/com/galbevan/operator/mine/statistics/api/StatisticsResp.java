/*
 * Top-level serializable body of the statistics response: the months that can be picked, the
 * default month, one StatisticsSurvey summary, and lists of StatisticsHouse and StatisticsChannel
 * rows. Getters hand back the stored array and lists themselves, so changes made through a
 * returned reference change this object.
 */
package com.galbevan.operator.mine.statistics.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 数据统计相应body
 */

public class StatisticsResp implements Serializable{
    /**
     * The setter keeps the caller's array reference, so later writes to that array show up here;
     * any field not set stays null.
     */
    private long[] month;//可选月
    /**
     * now is a long like the entries in month, and this class does not check that it is one of
     * them.
     */
    private long now;//默认月
    private StatisticsSurvey basic;//基本数据统计

    private ArrayList<StatisticsHouse> roomList;//房屋列表数据
    private ArrayList<StatisticsChannel> channelList;//渠道收益列表

    public long[] getMonth() {
        return month;
    }

    public void setMonth(long[] month) {
        this.month = month;
    }

    public long getNow() {
        return now;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public StatisticsSurvey getBasic() {
        return basic;
    }

    public void setBasic(StatisticsSurvey basic) {
        this.basic = basic;
    }

    public ArrayList<StatisticsHouse> getRoomList() {
        return roomList;
    }

    public void setRoomList(ArrayList<StatisticsHouse> roomList) {
        this.roomList = roomList;
    }

    public ArrayList<StatisticsChannel> getChannelList() {
        return channelList;
    }

    public void setChannelList(ArrayList<StatisticsChannel> channelList) {
        this.channelList = channelList;
    }

    /**
     * Arrays.toString prints the month contents instead of the array's identity; basic and both
     * lists print through their own toString.
     */
    @Override
    public String toString() {
        return "StatisticsResp{" +
                "month=" + Arrays.toString(month) +
                ", now=" + now +
                ", basic=" + basic +
                ", roomList=" + roomList +
                ", channelList=" + channelList +
                '}';
    }
}
