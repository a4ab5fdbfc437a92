/*
 * Page model holding a preference-config flag, the grid entries, a tab section and today's grab
 * count with its card list. The nested types are Serializable; the outer class is not.
 */
package com.cydetec.link.customer.getcustomer.bean;

import com.cydetec.link.customer.clue.model.ClueGrabOrderItemVo;

import java.io.Serializable;
import java.util.List;

public class GetCustomerVo {
    public boolean hasPreferConfig;
    /**
     * Entries bound to grid cells by ClueSourceAdapter.
     */
    public List<GridItemVo> iconList;
    public TabInfo tabInfo;
    public TodayGrubClue todayGrubClue;

    public static class GridItemVo implements Serializable{
        public  String icon;
        public  String name;
        public  String schema;
        public  int code;
        public String eventId;
    }

    public static class TabInfo implements Serializable{
        public List<GetCustomerTabItemVo> tabList;
        public String title;

    }

    public static class TodayGrubClue implements Serializable{
        public int grabNum;
        public List<ClueGrabOrderItemVo> clueGrabCardAppVoList;
    }
}
