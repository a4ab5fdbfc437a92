package com.cydetec.link.customer.bookshow.model;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.io.Serializable;

/**
 * One recommended house that can be picked for a showing, with its pick mark.
 */
public class HouseVoteSelectListVo implements Serializable {
    public HouseSourceListVo houseInfo;
    public boolean isChecked;
}
