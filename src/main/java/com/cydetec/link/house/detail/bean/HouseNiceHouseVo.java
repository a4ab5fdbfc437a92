/*
 * Pairs the featured-listing detail view with its vote status, read under the keys detailView and
 * voteInfo.
 */
package com.cydetec.link.house.detail.bean;

import java.io.Serializable;

public class HouseNiceHouseVo implements Serializable {
    public HouseNiceHouseDetailVo detailView;
    public HouseNiceHouseStatusVo voteInfo;

}
