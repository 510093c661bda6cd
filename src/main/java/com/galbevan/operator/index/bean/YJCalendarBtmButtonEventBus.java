/*
 * Carries a calendar cell selection as one object, held either as a list of YJCalendarCellInfo or
 * as a map from each cell to an Integer. Each constructor sets only one holder, so a reader must
 * check which one is filled.
 */
package com.galbevan.operator.index.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class YJCalendarBtmButtonEventBus implements Serializable {

    private ArrayList<YJCalendarCellInfo> selectCellInfos;

    private HashMap<YJCalendarCellInfo, Integer> selectCellMap = new HashMap<>();

    /**
     *
     * @param selectCellInfos   选中的日期状态配对
     */
    public YJCalendarBtmButtonEventBus(ArrayList<YJCalendarCellInfo> selectCellInfos) {
        this.selectCellInfos = selectCellInfos;
    }

    /**
     * Replaces the default empty map; selectCellInfos stays null on this path.
     */
    public YJCalendarBtmButtonEventBus(HashMap<YJCalendarCellInfo, Integer> selectCellMap) {
        this.selectCellMap = selectCellMap;
    }

    public ArrayList<YJCalendarCellInfo> getSelectCellInfos() {
        return selectCellInfos;
    }

    public void setSelectCellInfos(ArrayList<YJCalendarCellInfo> selectCellInfos) {
        this.selectCellInfos = selectCellInfos;
    }

    public HashMap<YJCalendarCellInfo, Integer> getSelectCellMap() {
        return selectCellMap;
    }

    public void setSelectCellMap(HashMap<YJCalendarCellInfo, Integer> selectCellMap) {
        this.selectCellMap = selectCellMap;
    }
}
