package com.cydetec.link.house.event;

import com.cydetec.alliance.common.model.house.HouseSelectListVo;

import java.util.List;

public class HouseSelectShareEvent {

    /**
     * 已选的精选房源
     */
    public List<HouseSelectListVo> items;
}
