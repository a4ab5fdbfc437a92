package com.cydetec.link.house.detail.bean;

import com.cydetec.alliance.common.model.ListVo;

import java.util.List;

/**
 * 房源跟进
 */

public class HouseFollowListVo extends ListVo<HouseFollowInfoVo>{

    //过去7天的（包含今天的）
    public List<HouseFollowInfoVo> sevenBeforeList;
    //7天以前，置顶的
    public List<HouseFollowInfoVo> topSevenList;
}
