/*
 * Response holder with a success flag and a list of items, each pairing a second-hand house card
 * with an integer type.
 */
package com.cydetec.link.house.selected.bean;

import com.cydetec.link.house.common.bean.form.SecondHandIMHouseCardBean;

import java.util.List;

public class BroadcastMessageVo {

    public List<SelectedHouseItem> list;
    public boolean success;
    public static class SelectedHouseItem{
        public SecondHandIMHouseCardBean data;
        public int type;
    }
}
