/*
 * Holds aggregated accompany-serve data read through Gson: an on/off switch, a same-division flag
 * and, for each accompanying person, a remark with a list of services. It also defines the service
 * code strings and a result object for submitting chosen codes.
 */
package com.cydetec.link.customer.bookshow.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 带看陪同聚合接口
 */
public class AccompanyServeAggInfo implements Serializable {
    /**
     * Defaults to true; Gson runs this initializer through the implicit no-arg constructor, so a
     * response without this key keeps the switch on.
     */
    public boolean accompanyServeSwitchOn = true;
    public boolean sameDivision;

    /**
     * Deserialization accepts either the "accompanyServeInfoVOList" or the "list" key, and
     * serialization writes the first name.
     */
    @SerializedName(value = "accompanyServeInfoVOList", alternate = "list")
    public List<AccompanyServeInfoVOList> accompanyServeInfoVOList;

    public class AccompanyServeInfoVOList implements Serializable {
        /**
         * Input may spell the key as "accompanyUcid" or "accompanyUcId".
         */
        @SerializedName(value = "accompanyUcid", alternate = "accompanyUcId")
        public long accompanyUcid;
        public String accompanyServeRemark;
        public List<ServiceVo> accompanyServeList;
    }

    public interface AccompanyServeCode {
        //开窗
        String OPEN_WINDOW = "OPEN_WINDOW";
        //解释房源
        String EXPLAIN_HOUSE = "EXPLAIN_HOUSE";
        //解释小区配套
        String EXPLAIN_RESBLOCK = "EXPLAIN_RESBLOCK";
        //解释周边配套
        String EXPLAIN_SURROUND = "EXPLAIN_SURROUND";
        //带鞋套
        String BRING_SHOE_COVER = "BRING_SHOE_COVER";
        //其他服务
        String OTHER_SERVE = "OTHER_SERVE";
    }

    //提交附带的陪同数据
    public static class AccompanyResultVo implements Serializable {
        @SerializedName(value = "accompanyUcid", alternate = "accompanyUcId")
        public long accompanyUcid;
        public List<String> accompanyServeCodeList;
        public String accompanyServeRemark;
    }
}
