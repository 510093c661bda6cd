/*
 * Reply bean that pairs a lodge with the houses under it. The static Lodge holds the lodge's id,
 * title, image and contact. HouseObj holds one house plus transient client state: its lodge, a
 * checked flag and a group flag. With these, a single flat list can mix lodge header rows and
 * house rows.
 */
package com.galbevan.operator.mine.cleanservice.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房源及其下的房屋
 */
public class CleanServiceRoomInfo implements Serializable {

    private Lodge lodge;

    private ArrayList<HouseObj> house;

    public Lodge getLodge() {
        return lodge;
    }

    public ArrayList<HouseObj> getHouse() {
        return house;
    }

    /**
     * 房源
     */
    public static class Lodge implements Serializable {

        private long lodgeunitId;

        private String lodgeTitle;

        private String lodgeImg;

        private String contactName;

        private String contactMobile;

        public long getLodgeunitId() {
            return lodgeunitId;
        }

        public String getLodgeTitle() {
            return lodgeTitle;
        }

        public String getLodgeImg() {
            return lodgeImg;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactMobile() {
            return contactMobile;
        }
    }

    /**
     * 房屋; 列表中的房源标题行也用它表示(isGroup 为 true)
     */
    public class HouseObj implements Serializable {

        private long houseId;

        private String houseTitle;

        private String houseAddress;

        /**
         * Transient, like checked and group. Java serialization skips them, so after
         * deserialization they are null and false and must be set again.
         */
        private transient Lodge lodge;

        private transient boolean checked;

        private transient boolean group;

        /**
         * The only constructor. HouseObj is a non-static inner class, so it needs an enclosing
         * CleanServiceRoomInfo instance, for example info.new HouseObj(lodge, true) for a header
         * row.
         */
        public HouseObj(Lodge lodge, boolean isGroup) {
            this.lodge = lodge;
            this.group = isGroup;
        }

        public long getHouseId() {
            return houseId;
        }

        public String getHouseTitle() {
            return houseTitle;
        }

        public String getHouseAddress() {
            return houseAddress;
        }

        public Lodge getLodge() {
            return lodge;
        }

        public void setLodge(Lodge lodge) {
            this.lodge = lodge;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isGroup() {
            return group;
        }
    }
}
