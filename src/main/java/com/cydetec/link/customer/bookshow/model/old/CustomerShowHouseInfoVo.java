/*
 * Deprecated serializable card for one house within a showing: identity, location, size, price,
 * owner attendance and feedback fields. The HOUSE_INFO constants define the work-state codes that
 * CustomerShowInfoVo.userFeedBackStatus is documented to range over.
 */
package com.cydetec.link.customer.bookshow.model.old;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class CustomerShowHouseInfoVo implements Serializable {
    private static final long serialVersionUID = -6465237897027410019L;

    //房源信息工作
    public static final int HOUSE_INFO_NOT_WORK = 0;// 房源信息未填写
    /**
     * Codes jump from 0 to 5, so values 1 to 4 have no constant here.
     */
    public static final int HOUSE_INFO_MAKE_CONTRACT = 5;// 房源信息可制定成交
    public static final int HOUSE_INFO_ENTRY_CONTRACT = 6;// 房源信息待填写
    public static final int HOUSE_INFO_DEAL = 7;// 房源信息已制定成交

    public String houseDetailUrl;
    public String houseId;
    public String houseType;
    public String bizcircleName;// 商圈
    /**
     * Gson reads and writes this field under the JSON key area rather than buildSize.
     */
    @SerializedName("area")
    public double buildSize;// 面积
    public int status; // 未带看，带看中，已回访
    public String ownerName;
    /**
     * Boxed, so it stays null when absent from the data, unlike the primitive int fields, which
     * default to 0.
     */
    public Integer basicDelStatus;
    public String picUrl; // 楼房图片
    /**
     * Prices come in mixed forms: totalPrice and rentPrice are doubles, unitPrice is a string and
     * avgPrice an int, so each must be read in its own type.
     */
    public double totalPrice;
    public double rentPrice;
    public String unitPrice;
    @Deprecated
    public int delegateType;
    public int isOwnerAccompany;// 业主是否陪同
    public int isOwnerVisible;// 户主是否到场
    public String room;// 房间号
    public String resblock;// 小区名字
    public int isCooperateHolderShowing;
    public List<String> showingAccompanies;//带看陪同列表
    public List<String> showingLabel;
    public String feedbackType;// 反馈类型
    public String problemDescription;// 问题描述
    public int delType;
    /**
     * 显示房源卡片的类型
     */
    public int showHouseType;
    /**
     * 均价
     */
    public int avgPrice;
}
