package com.cydetec.alliance.common.model.house;

import java.io.Serializable;
import java.util.List;

/**
 * A house's delegation (entrustment) agreement.
 */
public class HouseDelegationInfoVo implements Serializable {

    public String id;
    public long time;
    public String deadlineTime;
    public String deadLineType;
    public String delegateType;
    public double depositPrice;
    public double price;
    public String remark;
    public List<Image> imgList;

    /**
     * One page of the agreement: thumbnail and full-size picture URLs.
     */
    public static class Image implements Serializable {
        public String thumbnail;
        public String hd;
    }
}
