/*
 * A clue conversion window: a title and a list of cards. Each card has an action code, a jump
 * flag, a description and conversion details.
 */
package com.cydetec.link.customer.clue.model;

import java.util.List;

public class ClueWindowVo {

    public static class CardVo{
        /**
         * Holds a CodeType value.
         */
        public int code;
        public boolean isClickJump;
        public String desc;//描述
        public String convertType;//线索转换类型：20000 委托客源，20001 手工中台录号，20002 委托房源
        public String transferHouseInfo;//帶入房源信息内容 委托带入委托客源二级窗口 需求：简单两房 | 区域：xx，    委托带入委托房源二级窗口 地址：xx
        public String remark; // 二级窗口
    }

    public interface CodeType{
        int TO_ADD_CUSTOMER = 1;
        int TO_ADD_HOUSE = 2;
        int TO_SET_INVALID = 3;
        int NOT_OPERATE = 4;
    }

    public String title;
    public List<CardVo> cardList;
}
