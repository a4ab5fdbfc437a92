/*
 * Describes a bookshow detail for Java serialization: header texts, a list of plans, a meeting
 * point with its coordinates, extra settings and a route image URL. Each Plan ties one house to
 * its holder, a cooperating holder and scan confirmation data. Plan and HouseInfo are static
 * nested classes. The visit-time, holder, scan and extension types are inner classes bound to an
 * enclosing instance.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class BookShowDetailV2Vo implements Serializable {
    public String title;//headerBar下面的分割线上面的文案check_bookshow_show
    public String subTitle;//headerBar下面的分割线上面的文案detail
    public List<Plan> list;
    public String meetAddress; //集合点名称
    public String meetAddressPosition;  //集合点经纬度
    public ExtInfo extInfo; //额外的参数
    public String routeImageUrl;  //路线地图Url

    public static class Plan implements Serializable {
        public String timeTitle;
        public String remark;//"一号楼1302-备注内容"
        public String comment;
        public HouseInfo houseInfo;
        /**
         * Holder and cooperating holder share the HolderInfoV2 shape, with ucid, name and store
         * name all kept as strings.
         */
        public HolderInfoV2 holderInfo;
        public HolderInfoV2 cooperateHolderInfo;
        public ScanInfoV2 scanInfo; //扫码信息
    }

    public static class HouseInfo implements Serializable {
        public String id;
        public long resblockId;
        public String holderId;
        public String holderName;
        public String bookshowInfo;
        public String createTime;
        public String mUrl;
        public long buildingId;
        public String buildingName;
        public String name;
        public String img;
        public String face;
        public float area;
        public int bedroomAmount;
        public int parlorAmount;
        public int cookroomAmount;
        public int toiletAmount;
        public float totalPrice;
        public int price;
        public String unit;
        public int status;
        public String floor;
        public int totalFloor;
        public String floorInfo;
        /**
         * Carries a text and a separate color string, both taken as-is from the data.
         */
        public RecentVisitTimeV2 recentVisitTime;
        public boolean sharePermission;
        public int delType;
        public String followup;//=05-05 07:15 	暂无
        public int keyState;    //*房源钥匙标识: 1有钥匙，0 无钥匙，3钥匙待确认，4钥匙无需,-1未设置".
        public boolean isFocus;
        public String guaranty;
        /**
         * Coordinates arrive as strings, so any map use must parse them first.
         */
        public String longitude;
        public String latitude;
    }

    /**
     * Non-static, so constructing one directly in Java needs an enclosing BookShowDetailV2Vo
     * instance.
     */
    public class RecentVisitTimeV2 implements Serializable {
        public String text;
        public String color;
    }

    public class HolderInfoV2 implements Serializable {
        public String holderUcId;
        public String holderName;
        public String holderStoreName;
    }

    //扫码信息
    public class ScanInfoV2 implements Serializable{
        public String scanUserId;
        public String scanUserName;
        public String scanTime;//扫码确认时间，格式：2019-01-01
        public String scanStatus;//位置确认状态，1.准确， 2.不准确，3.不确定, 4.震荡
        public String scanFeedbackUrl;  //位置确认详情url
        public String scanResult;      //位置确认结果
        public String scanErrorReason; //无法扫码的原因，有scanError字段时出现
    }

    //扩展
    public class ExtInfo implements Serializable{
        /**
         * Stays 0 when the data omits it, because that is the int default.
         */
        public int mapShowHouseCountLimit;  //地图上显示的房源数目限制
    }
}
