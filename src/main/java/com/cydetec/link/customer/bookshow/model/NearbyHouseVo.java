package com.cydetec.link.customer.bookshow.model;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.io.Serializable;

/**
 * A house near the showing place: the house card, its distance and the last visit time, and
 * whether the agent picked it.
 */
public class NearbyHouseVo implements Serializable {
    public HouseSourceListVo houseInfo;
    public String geoDistance;
    public String pastTime;
    public boolean isChecked;
}
