/*
 * Models one house entry as shown to agents: rooms, area, floor, prices, status, images and list
 * markers. Gson reads it from JSON names that differ from several of the field names. Integer
 * codes drive the display, with constants for price trend, labels and VR marks, and small checks
 * turn those codes into booleans. The class is Java-serializable, so its nested types are
 * serializable too. mapHouseSourceListVo converts a selection entry back into a plain entry.
 */
package com.cydetec.alliance.common.model.house;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 包含居室、状态
 */
// 经纪人端的楼盘的信息
public class HouseSourceListVo implements Serializable {

    /**
     * These three annotations use SOURCE retention, so the compiler discards them and they only
     * tag fields for readers of the code.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface PriceTrend {
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface HouseStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface DelType {
    }


    /**
     * Changing this value makes instances that were serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -8329294078549368717L;

    /**
     * Values for priceTrend; a field that was never set reads as 0, which is the flat case.
     */
    public static final int PRICE_FALL = -1;
    public static final int PRICE_FLAT = 0;
    public static final int PRICE_RISE = 1;

    public static final int LABEL_NONE = 0;
    public static final int LABEL_OUT = 1; //外接
    public static final int LABEL_HOST = 2; //独家
    public static final int LABEL_DEAL = 3; //成交标记
    public static final int LABEL_OVERDUE = 4; //过期标记  有的房源超过了保护期，则标记为过期


    /**
     * Values for vrStatus; any other value, including the default 0, makes both VR checks return
     * false.
     */
    public static final int SHOW_VR_PIC = 1;
    /** vrStatus of a house whose VR is shown with the golden mark. */
    public static final int SHOW_GOLDEN_VR_PIC = 2;

    /**
     * Gson reads the id from "id", "houseId" or "housedelCode", whichever the JSON carries, and
     * writes it back as "id".
     */
    @SerializedName(value = "id", alternate = {"houseId", "housedelCode"})
    public String houseID; // 房源ID
    public String name; //名字
    /**
     * The JSON names face, bedroomAmount, parlorAmount, cookroomAmount, toiletAmount and img map
     * onto the differently named fields below.
     */
    @SerializedName("face")
    public String orientation; // 朝向
    public int status; // 房源状态
    @SerializedName("bedroomAmount")
    public int bedroomCount; // 卧室数量
    @SerializedName("parlorAmount")
    public int parlorCount; // 客厅数量
    @SerializedName("cookroomAmount")
    public int kitchenCount; // 厨房数量
    @SerializedName("toiletAmount")
    public int toiletCount;// 卫生间数量
    public double area; // 面积
    public String floor; //层数
    public String totalFloor; //总楼层
    public String floorInfo; // 楼层如 5/30
    @SerializedName("tags")
    public List<CustomerTag> tags; // 房源标签
    @SerializedName("quickTags")
    public List<String> quickTags; // 房源标签

    public String createTime;
    public float totalPrice; // 总价
    public float price; // 单价
    public String holderName; // 录入人
    public String holderId; // 录入人id
    public String schemeUrl; //合作经纪人 录入人 app地址
    public @PriceTrend
    int priceTrend; // 降价状态

    @Deprecated
    public int showingCount; // 预约看房 ，客户来访量 -- 改为 bookShowInfo
    public String bookShowInfo; //  预约看房信息

    @SerializedName("img")
    public String imgUrl; // 封面大图
    public String mUrl; // 戴星封面大图
    public @DelType
    int delType;
    public boolean isExposed;
    public boolean isFocus;
    public long resourcePoolTimestamp;
    public RecentVisitTime recentVisitTime;
    // 工程侧 对外接房源 标注
    public boolean isHosting; // false：没有工单在进行中；true：有工单在进行中
    public String apperanceText;

    public @HouseStatus
    int vrStatus; //1： 房源图片下面  标识  VR
    public String fbExpoId; // 不为空表示推荐房源
    public List<HouseFocusCustomer> customers;

    public String qualityScore; // 房源质量A+、B


    // 从房源详情返回的列表需要添加此标识
    public boolean isFromBookShow;

    // 法拍房卡片: 标签, 起始价标签与起始价, 优惠价
    public String foreclosureTagText;
    public String startingPriceTagText;
    public String startingPrice;
    public String discount;


    /**
     * Text and colour for the recent visit line; it is serializable so the enclosing entry can
     * still be serialized.
     */
    public static class RecentVisitTime implements Serializable {
        private static final long serialVersionUID = 717536715997499503L;
        public String text;
        public String color;
    }

    /**
     * Exact comparison, so the golden value 2 returns false here and true only from
     * showGoldenVrIcon.
     */
    public boolean isShowVrPic() {
        return vrStatus == SHOW_VR_PIC;
    }

    /**
     * True only when vrStatus is SHOW_GOLDEN_VR_PIC.
     */
    public boolean showGoldenVrIcon() {
        return vrStatus == SHOW_GOLDEN_VR_PIC;
    }

    /**
     * TextUtils.isEmpty is true for both null and an empty string, so a missing fbExpoId and ""
     * both mean the house is not a recommended one.
     */
    public boolean isRecommendHouse() {
        //推荐经纪人处上传的楼盘
        return !TextUtils.isEmpty(fbExpoId);
    }

    /**
     * Builds a plain entry from a selection entry and drops isChecked. It copies the same fields
     * as HouseSelectListVo.mapHouseSourceListVo, so a field added to one mapper must also be added
     * to the other to survive a round trip. References such as tags are shared, not copied.
     */
    public static HouseSourceListVo mapHouseSourceListVo(HouseSelectListVo vo) {
        HouseSourceListVo result = new HouseSourceListVo();
        result.houseID = vo.houseID;
        result.name = vo.name;
        result.status = vo.status;
        result.bedroomCount = vo.bedroomCount;
        result.parlorCount = vo.parlorCount;
        result.kitchenCount = vo.kitchenCount;
        result.toiletCount = vo.toiletCount;
        result.area = vo.area;
        result.floor = vo.floor;
        result.totalFloor = vo.totalFloor;
        result.floorInfo = vo.floorInfo;
        result.orientation = vo.orientation;
        result.tags = vo.tags;
        result.createTime = vo.createTime;
        result.totalPrice = vo.totalPrice;
        result.price = vo.price;
        result.delType = vo.delType;
        result.imgUrl = vo.imgUrl;
        result.priceTrend = vo.priceTrend;
        result.showingCount = vo.showingCount;
        result.mUrl = vo.mUrl;
        result.bookShowInfo = vo.bookShowInfo;
        result.recentVisitTime = vo.recentVisitTime;
        result.holderName = vo.holderName;
        result.holderId = vo.holderId;
        result.schemeUrl = vo.schemeUrl;
        result.isHosting = vo.isHosting;
        result.apperanceText = vo.apperanceText;
        result.isFromBookShow = vo.isFromBookShow;
        return result;
    }
}
