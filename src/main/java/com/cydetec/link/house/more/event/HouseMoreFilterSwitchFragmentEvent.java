package com.cydetec.link.house.more.event;

import com.cydetec.alliance.common.model.login.ConfigVo;

import java.util.List;

/**
 * @description: 切换筛选框
 */
public class HouseMoreFilterSwitchFragmentEvent {

    /**
     * 是从哪个fragment出发的
     */
    public String sourceFragment;
    /**
     * 选中的数据
     */
    public ConfigVo data;

    //选择过的layer
    public List<Integer> superSelection;
}
