/*
 * Describes one detail item as a set of nullable fields, one per item kind, plus a type code, a
 * shadow string and an extra map. Several fields read JSON keys that differ from their Java names
 * through SerializedName, so renaming a field or key breaks parsing silently. A
 * HouseNewDetailCardVo holds a list of these, and MultiItemVo and NumItemVo supply nested parts.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.house.detail.bean.HouseNiceHouseVo;
import com.cydetec.link.house.detail.bean.HouseRewardInfoVo;

import java.util.Map;

public class HouseNewDetailItemVo {

    public SingleItemVo singleLineItemVO;
    /**
     * Read from numberItemLineVO; the field name alone would not match the payload.
     */
    @SerializedName("numberItemLineVO")
    public NumItemVo numberItemVO;
    public MultiItemVo multiLineItemVO;
    @SerializedName("houseRecommendItemVO")
    public HouseSourceListVo houseRecommendItemVo;
    public HouseRewardInfoVo houseRewardInfoVo;

    /**
     * Read from niceHouseItemVO into a field with a different name, so search by the JSON key when
     * tracing data.
     */
    @SerializedName("niceHouseItemVO")
    public HouseNiceHouseVo haofang;
    public TenantDemandItemVo newRecommendDemand2HouseVo;
    public PictureItemVo headImageItemVO;
    public BaseInfoItemVo headBasicItemVO;
    public RoleInfoItemVo roleItemVO;
    public TaskFrameItemVo taskItemVO;
    public HouseShowItemVo houseShowItemVO;
    @SerializedName("outsideShowItemVO")
    public OutsideShowItemVo outsideShowItemVo;

    public ButtonItemVo buttonItemVO;
    public ExplainItemVo explainItemVO;
    public FollowInfoItemVo followItemVO;

    public ExpandableSingleItemVo singleLineExpandItemVO;
    public TwoLineItemVo twoLineItemVO;

    /**
     * Holds one code from Type. As a plain int it defaults to 0, matching no kind when absent from
     * the payload.
     */
    public int type;
    public String typeShadow;

    public Map<String, Object> extData;

    /**
     * Item kind codes 1 to 18, numbered apart from the card codes, which start at 100.
     */
    public interface Type {
        int HEAD_IMAGE = 1;
        int HEAD_BASIC_INFO = 2;
        int EXPLAIN_ITEM = 3;
        int NUMBER_ITEM = 4;
        int SINGLE_LINE_ITEM = 5;
        int SINGLE_LINE_EXPAND = 6;
        int MULTI_LINE = 7;
        int BUTTON_ITEM = 8;
        int FOLLOW_INFO = 9;
        int TWO_LINE = 10;
        int ROLE_INFO = 11;
        int TASK_FRAME = 12;
        int NICE_HOUSE = 13;
        int HOUSE_SHOW_INFO = 14;//带看信息
        int OUTSIDE_DISPLAY = 15;//房客带看被端外拦截
        int HOUSE_RECOMMEND_ITEM = 16;
        int TENANT_DEMAND = 17;
        int REWARD_INFO = 18;

    }

}
