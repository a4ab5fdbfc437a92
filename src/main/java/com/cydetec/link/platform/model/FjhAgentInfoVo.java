/*
 * Plain data holder for a user profile that Gson fills from JSON; it is Serializable so it can go
 * through Java serialization, and it nests an Identify status and tag and a PushSettingVo of
 * message settings.
 */
package com.cydetec.link.platform.model;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.login.PushSettingVo;

import java.io.Serializable;

/**
 * Fields are public and mutable with no validation; since the class has only the implicit no-arg
 * constructor, ints and booleans stay 0 and false when their keys are missing from the JSON.
 */
public class FjhAgentInfoVo implements Serializable {
    public static final String TAG = "AgentInoVo";
    /**
     * Gson reads the id from either the "id" or the "userId" key and always writes it back as
     * "id".
     */
    @SerializedName(alternate = {"userId"}, value = "id")
    public String id;
    /**
     * 头像，兼容字段headImg
     */
    @SerializedName(alternate = {"headImg"}, value = "avatar")
    public String avatar;
    public String name;
    /**
     * 在线状态
     */
    public int isOnline;
    public int verifyStatus;
    /**
     * 电话
     */
    public String mobile;
    /**
     * 展示用电话
     */
    public String displayMobile;
    /**
     * 邮箱
     */
    public String email;
    /**
     * 岗位
     */
    public String positionName;
    /**
     * 岗位code
     */
    public String positionCode;
    /**
     * 头衔
     */
    public String level;
    /**
     * 身份标识
     */
    public Identify identify;
    /**
     * 性别
     */
    public String sex;
    /**
     * 是否拉黑,为true时 是 拉黑
     */
    public boolean blockStatus;
    /**
     * 公司code
     */
    public String compCode;
    /**
     * 公司电话
     */
    public String compPhone;
    /**
     * 首次私聊时间
     */
    public String firstChatTime;
    /**
     * 备注
     */
    public String remark;
    /**
     * 职业类型
     */
    public int vocationType;
    /**
     * 用户类型
     */
    public int type;
    /**
     * 门店名称
     */
    public String orgName;
    /**
     * 是否有线上预约带看
     */
    public boolean isAccompany;
    /**
     * 所在城市名称
     */
    public String cityName;
    /**
     * 所在城市编号
     */
    public String cityCode;
    /**
     * 分享人门店名称
     */
    public String fxsShopName;
    /**
     * 分享人公司名称
     */
    public String fxsCompName;
    /**
     * token
     */
    public String token;
    public String addInfo;
    public boolean self;
    public String homePhone;
    /**
     * 用户消息配置
     */
    public PushSettingVo setting;
    public boolean unMarkVocation;

    /**
     * 经纪人code，已废弃
     */
    @Deprecated
    public String usercode;

    /**
     * Nested identity marker filled from the "identify" object; the outer field stays null when
     * that key is absent.
     */
    public static class Identify {
        public int status;
        public String tag;
    }
}
