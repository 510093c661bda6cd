/*
 * Serializable holder for one day of bookable times: a millisecond date, a week label and a list
 * of TimeInfo slots. Each slot pairs a millisecond hour with a rent code. SelectTimeGridAdapter
 * formats hour as HH:mm and styles cells only for rent 1 and 2.
 */
package com.galbevan.operator.mine.cleanservice.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CleanServiceSelectTimeInfo implements Serializable{

    /**
     * 时间戳，精确到毫秒
     */
    private long date;

    /**
     * 周1、周五
     */
    private String week;

    private ArrayList<TimeInfo> time;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public ArrayList<TimeInfo> getTime() {
        return time;
    }

    public void setTime(ArrayList<TimeInfo> time) {
        this.time = time;
    }

    /**
     * TimeInfo is a non-static inner class, so creating one needs an enclosing
     * CleanServiceSelectTimeInfo instance, and each slot keeps a reference to it.
     */
    public class TimeInfo implements Serializable{
        /**
         * 时间戳，精确到毫秒
         */
        private long hour;
        /**
         * 是否预定标识：
         * 1-可以预定
         * 2-已有他人预定
         * 3-自己已预定
         */
        private int rent;

        public long getHour() {
            return hour;
        }

        public void setHour(long hour) {
            this.hour = hour;
        }

        public int getRent() {
            return rent;
        }

        public void setRent(int rent) {
            this.rent = rent;
        }
    }

}
