/*
 * Detail view of a featured listing: a description, a code and a period number, plus a three-level
 * tree of groups, items and reference texts, with every level read from the JSON key "list".
 * ItemList also has a constructor that turns one ReferList into a standalone item, so a reference
 * text can be shown as a single entry. hasOutShowInfo decides whether the outside-showing data is
 * present. Most fields are private behind getters and setters; startShowingTime and isOutShowing
 * are public.
 */
package com.cydetec.link.house.detail.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HouseNiceHouseDetailVo implements Serializable{
    /**
     * Read from "list". GroupList and ItemList reuse the same key for their own children.
     */
    @SerializedName("list")
    private List<GroupList> grouplist;
    private String houseDesc;
    private String housedelCode;
    private int periodNum;

    //外展及定首约看时间
    public String startShowingTime;
    //房源 协议外展开启状态  是：协议外展 否：不外展
    public String isOutShowing;

    public void setHousedelCode(String housedelCode) {
        this.housedelCode = housedelCode;
    }

    public String getHousedelCode() {
        return housedelCode;
    }

    public void setHouseDesc(String houseDesc) {
        this.houseDesc = houseDesc;
    }

    public String getHouseDesc() {
        return houseDesc;
    }


    public boolean hasOutShowInfo(){
        // TextUtils.isEmpty counts both null and "" as empty, so both strings must hold text. If
        // either is missing, the result is false.
        return !TextUtils.isEmpty(startShowingTime) && !TextUtils.isEmpty(isOutShowing);
    }

    public int getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(int periodNum) {
        this.periodNum = periodNum;
    }

    public void setGrouplist (List<GroupList> grouplist) {
        this.grouplist = grouplist;
    }

    public List<GroupList> getGroupList () {
        return grouplist;
    }

    @Override
    public String toString() {
        // Leaves out startShowingTime and isOutShowing, and prints housedelCode without quotes.
        return "NiceHouseDetailVo{" +
                "housedelCode=" + housedelCode +
                ", houseDesc='" + houseDesc +
                ", periodNum=" + periodNum +
                ", grouplist=" + grouplist +
                '}';
    }

    /**
     * Inner class, not static, so each instance keeps its outer HouseNiceHouseDetailVo. Java
     * serialization of a ReferList therefore also writes that outer object.
     */
    public class ReferList implements Serializable {
        private String text;
        private int isStrong;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public int getIsStrong() {
            return isStrong;
        }

        public void setIsStrong(int isStrong) {
            this.isStrong = isStrong;
        }
        @Override
        public String toString() {
            // Prints only text; isStrong is left out.
            return "Reflist{" +
                    "text='" + text + '\'' +
                    '}';
        }
    }
    /**
     * "keyName": "STATISTICS",
     "title": "数据统计",
     "list":[...],
     "isFirst": false,
     * */
    public class GroupList implements Serializable {
        private String keyName;
        private String title;
        public boolean isFirst= false;

        public String getKeyName() {
            return keyName;
        }

        public void setKeyName(String keyName) {
            this.keyName = keyName;
        }

        /**
         * Read from "list", the item level of the tree.
         */
        @SerializedName("list")
        private List<ItemList> itemlist;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
        public void setItemlist(List<ItemList> itemlist) {
            this.itemlist = itemlist;
        }
        public List<ItemList> getItemList() {
            return itemlist;
        }

        @Override
        public String toString() {
            // Prints only the title and the item list; keyName and isFirst are not included.
            return "ItemList{" +
                    "title='" + title +
                    ", nestlist=" + itemlist+
                    '}';
        }
    }
    /**
     * Static, unlike the other two nested classes. Each item has a text, a confirm code, other
     * text, a view type, an optional reference list and a strong flag.
     */
    public static class ItemList implements Serializable {
        public static final int VIEW_TYPE_DETAIL_ENTRY_ITEM = 1;//单个item
        public static final int VIEW_TYPE_REFERENCE_DATA_ITEM = 2;//对比数据item
        private String text;
        private int confirm;
        private String other;
        private int type;
        /**
         * Read from "list", the reference level of the tree.
         */
        @SerializedName("list")
        private List<ReferList> referlist;
        private int isStrong;
        /**
         * Confirm codes 0 to 3. The constructor below sets 0, the value of NON_CONFIRM.
         */
        public static final int NON_CONFIRM = 0;
        public static final int OWNER_CONFIRM = 1;
        public static final int MANTAINER_CONFIRM = 2;
        public static final int AGENT_CONFIRM = 3;
        public int getIsStrong() {
            return isStrong;
        }

        public void setIsStrong(int isStrong) {
            this.isStrong = isStrong;
        }
        //单个item
        public ItemList(ReferList list) {
           // Reads the private text field of the ReferList directly, which Java allows because
           // both types are nested in the same outer class. A null argument throws
           // NullPointerException here. For example, a ReferList with text "A" and isStrong 1
           // becomes an item with text "A", confirm 0, other null, type 1
           // (VIEW_TYPE_DETAIL_ENTRY_ITEM), no referlist, and isStrong() true.
           this.text= list.text;
           this.confirm= 0;
           this.other=null;
           this.type=1;
           this.isStrong=list.getIsStrong();
        }
        public void setText(String text) {
            this.text = text;
        }
        public String getText() {
            return text;
        }

        public void setConfirm(int confirm) {
            this.confirm = confirm;
        }
        public int getConfirm() {
            return confirm;
        }

        public void setOther(String other) {
            this.other = other;
        }
        public String getOther() {
            return other;
        }

        public void setType(int type) {
            this.type = type;
        }
        public int getType() {
            return type;
        }

        public void setReferlist(List<ReferList> referlist) {
            this.referlist = referlist;
        }

        public List<ReferList> getReferlist() {
            return referlist;
        }

        public boolean isStrong(){
            // Only 1 counts as strong; 0, 2 or any other value gives false.
            return isStrong==1;
        }
        @Override
        public String toString() {
            // Leaves out isStrong.
            return "Nestlist{" +
                    "text='" + text +'\''+
                    ", confirm='" + confirm +'\'' +
                    ", other='" + other +'\''+
                    ", type='" + type +'\''+
                    ", reflist=" + referlist+
                    '}';
        }
    }
}
