/*
 * Root of the new detail page. It holds the navigation bars, the card list that carries every
 * item, and one house code string.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import java.util.List;

public class HouseNewDetailVo {
    public List<HouseNewDetailNavVo> topNavBars;
    public List<HouseNewDetailCardVo> detailPageCardList;
    public String housedelCodeInB;

}
