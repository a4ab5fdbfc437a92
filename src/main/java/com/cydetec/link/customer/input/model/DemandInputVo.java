/*
 * Holds one customer demand as saved: its id, owning customer, delegate type, brand id, and a
 * free-form holderMap keyed by category id. holderMap starts as an empty HashMap, so callers can
 * put entries without a null check. When serializing, Gson writes each Object value according to
 * its runtime type.
 */
package com.cydetec.link.customer.input.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 概述：       NATIVE-客户需求表保存
 */

public class DemandInputVo implements Serializable {

    private static final long serialVersionUID = 4749263501359235583L;

    //    * 在需求编辑的时候，客户需求必填；编辑需求的时候，客户需求ID不填
    @SerializedName("id")
    public String id;
    @SerializedName("customerId")
    public String customerId;
    //    * 委托类型(没有单独开放接口查询)：
    //    * 靠谱委托选项（供参考，具体以后台数据为准）：
    //    * id：20182071846030118784  租往靠谱托管  value: 20182071446030118784
    //    * id：20182071856240677376  租往靠谱屏蔽  value：20182071506240677376
    //    * id：20182071925459050496  靠谱经纪委托  value：20182071455459050496
    //    暂时需要维护一份列表，但是该列表不会经常改变
    @SerializedName("delegateType")        // 委托类型
    public String delegateType;

    //    * 品牌Id（小区或楼盘Id,如果需求是求租或求购都要带上品牌或者楼盘Id，如果是出售或者出租不用带）
    @SerializedName("delegateBrand")       // 品牌Id
    public String delegateBrand;

    //需求类目id+后续具体类目填写数据（如，出售出租面积/求购预算/看好板块等）
    @SerializedName("holderMap")
    public Map<String, Object> holderMap = new HashMap<>();


}
