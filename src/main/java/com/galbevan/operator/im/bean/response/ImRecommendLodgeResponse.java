/*
 * Reply named in ImRecommendLodgeReq's annotation, nested two levels deep: a list of Store
 * entries, each with a title and its own list of IMLodgeInfo units. Store and IMLodgeInfo are
 * inner, non-static classes, so each instance is bound to an enclosing ImRecommendLodgeResponse
 * and must be created from one, as in response.new Store(). The toString methods chain through the
 * lists, so printing the response prints every store and every unit in it.
 */
package com.galbevan.operator.im.bean.response;

import java.io.Serializable;
import java.util.ArrayList;

public class ImRecommendLodgeResponse implements Serializable {
    /**
     * Null until setList is called. In that case toString prints list=null rather than an empty
     * pair of brackets.
     */
    private ArrayList<Store> list;

    public ArrayList<Store> getList() {
        return list;
    }

    public void setList(ArrayList<Store> list) {
        this.list = list;
    }

    /**
     * Relies on ArrayList.toString calling Store.toString for each element. For example, one store
     * titled A with no units set prints as ImRecommendLodgeResponse{list=[Store{storeTitle='A',
     * lodge=null}]}.
     */
    @Override
    public String toString() {
        return "ImRecommendLodgeResponse{" +
                "list=" + list +
                '}';
    }

    /**
     * Being an inner class, a serialized Store also writes its enclosing response, which is
     * Serializable too.
     */
    public class Store implements Serializable {
        private String storeTitle;

        /**
         * Null until setLodge is called, and getLodge hands back the stored list itself.
         */
        private ArrayList<IMLodgeInfo> lodge;

        public String getStoreTitle() {
            return storeTitle;
        }

        public void setStoreTitle(String storeTitle) {
            this.storeTitle = storeTitle;
        }

        public ArrayList<IMLodgeInfo> getLodge() {
            return lodge;
        }

        public void setLodge(ArrayList<IMLodgeInfo> lodge) {
            this.lodge = lodge;
        }

        @Override
        public String toString() {
            return "Store{" +
                    "storeTitle='" + storeTitle + '\'' +
                    ", lodge=" + lodge +
                    '}';
        }
    }

    /**
     * One lodging unit. It carries its own storeTitle, separate from Store.storeTitle, and nothing
     * here copies one to the other.
     */
    public class IMLodgeInfo implements Serializable{
        private String storeTitle;
        /**
         * Plain mutable state. It starts false and changes only through setChecked; no code here
         * reads or sets it on its own.
         */
        private boolean checked;
        private long lodgeunitId;
        private String lodgeunitImage;
        private String lodgeunitName;
        private String lodgeunitAddress;

        private String lodgeunitStateContent;
        /**
         * The state id is kept as a String, unlike the long lodgeunitId, so its setter takes text,
         * not a number.
         */
        private String lodgeunitStateId;
        private String lodgeunitNickName;

        public String getStoreTitle() {
            return storeTitle;
        }

        public void setStoreTitle(String storeTitle) {
            this.storeTitle = storeTitle;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public long getLodgeunitId() {
            return lodgeunitId;
        }

        public void setLodgeunitId(long lodgeunitId) {
            this.lodgeunitId = lodgeunitId;
        }

        public String getLodgeunitImage() {
            return lodgeunitImage;
        }

        public void setLodgeunitImage(String lodgeunitImage) {
            this.lodgeunitImage = lodgeunitImage;
        }

        public String getLodgeunitName() {
            return lodgeunitName;
        }

        public void setLodgeunitName(String lodgeunitName) {
            this.lodgeunitName = lodgeunitName;
        }

        public String getLodgeunitAddress() {
            return lodgeunitAddress;
        }

        public void setLodgeunitAddress(String lodgeunitAddress) {
            this.lodgeunitAddress = lodgeunitAddress;
        }

        public String getLodgeunitStateContent() {
            return lodgeunitStateContent;
        }

        public void setLodgeunitStateContent(String lodgeunitStateContent) {
            this.lodgeunitStateContent = lodgeunitStateContent;
        }

        public String getLodgeunitStateId() {
            return lodgeunitStateId;
        }

        public void setLodgeunitStateId(String lodgeunitStateId) {
            this.lodgeunitStateId = lodgeunitStateId;
        }

        public String getLodgeunitNickName() {
            return lodgeunitNickName;
        }

        public void setLodgeunitNickName(String lodgeunitNickName) {
            this.lodgeunitNickName = lodgeunitNickName;
        }

        /**
         * Lists all nine fields in declaration order, quoting each String. An unset unit therefore
         * prints checked=false, lodgeunitId=0 and 'null' for each text field.
         */
        @Override
        public String toString() {
            return "IMLodgeInfo{" +
                    "storeTitle='" + storeTitle + '\'' +
                    ", checked=" + checked +
                    ", lodgeunitId=" + lodgeunitId +
                    ", lodgeunitImage='" + lodgeunitImage + '\'' +
                    ", lodgeunitName='" + lodgeunitName + '\'' +
                    ", lodgeunitAddress='" + lodgeunitAddress + '\'' +
                    ", lodgeunitStateContent='" + lodgeunitStateContent + '\'' +
                    ", lodgeunitStateId='" + lodgeunitStateId + '\'' +
                    ", lodgeunitNickName='" + lodgeunitNickName + '\'' +
                    '}';
        }
    }
}
