/*
 * Carries an agent's profile (identity, contact, organisation, online and task state, display
 * flags) between JSON, Java serialization and Android Parcels. The Parcel path works as a pair:
 * writeToParcel writes the fields in a fixed sequence, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence. Booleans travel as single bytes
 * and setting travels as a Serializable. Five fields are left out of that sequence:
 * customer_detail_url, houseSurvey, markInfo, storeInfo and relationship. The static constants
 * give codes for position, sex, contact type and battle-team status.
 */
package com.cydetec.alliance.common.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Implements both Parcelable and Serializable. Java serialization writes every non-transient
 * field, so the five fields the Parcel skips still travel that way, as long as their runtime types
 * are Serializable.
 */
public class AgentInfoVo implements Parcelable, Serializable {

    public static final String TAG = "AgentInoVo";
    /**
     * Position codes are strings, so they compare directly with positionCode through equals.
     */
    public static final String POSITION_MANAGER = "765";
    public static final String POSITION_RENT_MANAGER = "764";
    public static final String POSITION_BUY = "761";
    public static final String POSITION_RENT = "784";
    public static final String POSITION_SUM = "785";
    /**
     * 男
     */
    public static final String SEX_MAN = "M";
    /**
     * 女
     */
    public static final String SEX_FEMALE = "F";

    public static final int TYPE_WORKMATE = 1;
    public static final int TYPE_CUSTOMER = 2;

    /**
     * 战队未开通
     */
    public static final int BATTLE_TEAM_NOT_OPEN = -1;
    /**
     * 未加入战队
     */
    public static final int BATTLE_TEAM_NO_IN = 0;
    /**
     * 已加入战队
     */
    public static final int BATTLE_TEAM_ALREADY_IN = 1;

    @Expose
    public String token;
    @Expose
    public String usercode;
    @Expose
    public String id;
    @Expose
    public String name;
    @Expose
    public String sex;
    @Expose
    public String mobile;
    @Expose
    public String homePhone;
    @Expose
    public String compPhone;
    @Expose
    public String avatar;
    @Expose
    public String orgName;
    @Expose
    public String positionCode;
    @Expose
    public String positionName;
    @Expose
    public String level;
    @Expose
    public String compCode;

    @Expose
    public String cityCode;

    @Expose
    public String cityName;
    /**
     * 全民经纪人：会员身份
     * 1：域内 2：域外
     *
     * 域内：joi身份
     * 域外：rent身份、msc身份
     */
    @Expose
    public int type;
    /***
     * 是否需要跟单
     */
    @Expose
    public boolean isAccompany;

    /**
     * 是否在线，0-离线，1-在线，2-休息
     */
    @Expose
    public int isOnline;

    /**
     * 我的消息 判断是否是我自己
     */
    public boolean self;

    /**
     * 电子邮箱
     */
    public String email;

    /**
     * 地址
     */
    public String addInfo;

    /**
     * 是否拉黑该用户
     */
    public boolean blockStatus;

    /**
     * 是否提醒 退出休假标志
     * false ： 休假状态 显示退出休假
     * true ：正常状态
     */
    public boolean unMarkVocation;

    /**
     * 中间8位号码 用于查看详情
     */
    public String displayMobile;


    // 发送消息需要
    public String orgCode;
    public String directManagerId;
    public String directManagerName;
    /**
     * This field, houseSurvey, markInfo, storeInfo and relationship are not in writeToParcel, so
     * an instance rebuilt from a Parcel has them all null.
     */
    @Expose
    public String customer_detail_url;
    public String compName;

    public HouseBean houseSurvey;
    @Expose
    public MarkInfo markInfo;
    @Expose
    public StoreInfo storeInfo;
    public RelationShip relationship;

    public String firstChatTime;

    public String remark;

    /**
     * 查看量，用于商客身份显示
     */
    @Expose
    public int showCnt;

    /**
     * 成交量，当只打开转盘后才会使用新消息时，数据才会下发
     */
    @Expose
    public int dealCnt;

    public String officeAddress;

    /**
     * 打开转盘/跟单才会显示，为空时不显示
     */
    @Expose
    public String taskExp;

    /**
     * 打开转盘/跟单才会显示等级才会显示，为-1时不显示
     */
    @Expose
    public int taskLevel;

    /**
     * 打开转盘/跟单才会显示，为空时不显示
     */
    @Expose
    public String taskLevelTitle;

    /**
     * 打开转盘/跟单才会显示，为-1时不显示
     */
    @Expose
    public int taskStoreRank;

    /**
     * 打开转盘/跟单才会显示，为空时不显示
     */
    @Expose
    public String taskHomepageUrl;

    /**
     * 上班设置和下班设置
     */
    @Expose
    public PushSettingVo setting;

    /**
     * 修改头像接口status=1可以修改头像，0不可修改
     */
    @Expose
    public boolean isModifyAvatar;

    /**
     * 未开通 -1 未加入 0 以加入 1
     */
    @Expose
    public int battleTeamStatus;

    /**
     * 针对战队开通的情况 标签文案不同
     */
    @Expose
    public String battleTeamText;

    /** 高清头像 */
    public String avatarHD;

    /** 经纪人认证页面的 scheme */
    public String agentVerify;


    /**
     * Must read in exactly the order writeToParcel writes. Parcel values carry no names, so one
     * out-of-place read shifts every later field. For example, swapping the reads of name and sex
     * would put the sex code into name.
     */
    protected AgentInfoVo(Parcel in) {
        token = in.readString();
        usercode = in.readString();
        id = in.readString();
        name = in.readString();
        sex = in.readString();
        mobile = in.readString();
        homePhone = in.readString();
        compPhone = in.readString();
        avatar = in.readString();
        orgName = in.readString();
        positionCode = in.readString();
        positionName = in.readString();
        level = in.readString();
        compCode = in.readString();
        cityCode = in.readString();
        cityName = in.readString();
        type = in.readInt();
        // Booleans travel as one byte: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        isAccompany = in.readByte() != 0;
        isOnline = in.readInt();
        self = in.readByte() != 0;
        email = in.readString();
        addInfo = in.readString();
        blockStatus = in.readByte() != 0;
        unMarkVocation = in.readByte() != 0;
        displayMobile = in.readString();
        firstChatTime = in.readString();
        remark = in.readString();
        showCnt = in.readInt();
        dealCnt = in.readInt();
        taskExp = in.readString();
        taskLevel = in.readInt();
        taskLevelTitle = in.readString();
        taskStoreRank = in.readInt();
        taskHomepageUrl = in.readString();
        // setting is the only nested object in the Parcel. It goes through Java serialization, so
        // PushSettingVo has to be Serializable.
        setting = (PushSettingVo) in.readSerializable();
        isModifyAvatar = (in.readByte() != 0);
        battleTeamStatus = in.readInt();
        battleTeamText = in.readString();
        directManagerId = in.readString();
        directManagerName = in.readString();
        orgCode = in.readString();
        compName = in.readString();
        officeAddress = in.readString();
        avatarHD = in.readString();
        agentVerify = in.readString();
    }

    /**
     * Leaves every field at its Java default: null for references, 0 for ints and false for
     * booleans.
     */
    public AgentInfoVo() {
    }

    /**
     * Android looks up this public static CREATOR field when unparceling. createFromParcel
     * delegates to the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<AgentInfoVo> CREATOR = new Creator<AgentInfoVo>() {
        @Override
        public AgentInfoVo createFromParcel(Parcel in) {
            return new AgentInfoVo(in);
        }

        @Override
        public AgentInfoVo[] newArray(int size) {
            return new AgentInfoVo[size];
        }
    };


    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes values without field names, in the sequence the Parcel constructor reads them, so a
     * new field has to be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(usercode);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(mobile);
        dest.writeString(homePhone);
        dest.writeString(compPhone);
        dest.writeString(avatar);
        dest.writeString(orgName);
        dest.writeString(positionCode);
        dest.writeString(positionName);
        dest.writeString(level);
        dest.writeString(compCode);
        dest.writeString(cityCode);
        dest.writeString(cityName);
        dest.writeInt(type);
        dest.writeByte((byte) (isAccompany ? 1 : 0));
        dest.writeInt(isOnline);
        dest.writeByte((byte) (self ? 1 : 0));
        dest.writeString(email);
        dest.writeString(addInfo);
        dest.writeByte((byte) (blockStatus ? 1 : 0));
        dest.writeByte((byte) (unMarkVocation ? 1 : 0));
        dest.writeString(displayMobile);
        dest.writeString(firstChatTime);
        dest.writeString(remark);
        dest.writeInt(showCnt);
        dest.writeInt(dealCnt);
        dest.writeString(taskExp);
        dest.writeInt(taskLevel);
        dest.writeString(taskLevelTitle);
        dest.writeInt(taskStoreRank);
        dest.writeString(taskHomepageUrl);
        dest.writeSerializable(setting);
        dest.writeByte((byte) (isModifyAvatar ? 1 : 0));
        dest.writeInt(battleTeamStatus);
        dest.writeString(battleTeamText);
        dest.writeString(directManagerId);
        dest.writeString(directManagerName);
        dest.writeString(orgCode);
        dest.writeString(compName);
        dest.writeString(officeAddress);
        dest.writeString(avatarHD);
        dest.writeString(agentVerify);
    }

    /**
     * Interface fields are implicitly public static final, so these are plain int constants: 1 and
     * 2.
     */
    public interface USER_TYPE {
        int cydetec_agent = 1;
        int cydetec_user = 2;
    }

    /**
     * A non-static inner class, like StoreInfo and RelationShip, so each instance holds a
     * reference to its enclosing AgentInfoVo. Serializing one therefore also serializes that
     * enclosing object.
     */
    public class HouseBean implements Serializable {
        public String priceChange;
        public String roomCnt;
        public String bizcircleName;
        public String surveyUrl;
    }

    public class StoreInfo implements Serializable {

        public static final int OPEN = 1;
        public static final int CLOSE = -1;

        public int status;
        public String text;
        public String url;

    }

    public class RelationShip implements Serializable {
        public String text;
        public String url;
    }
}
