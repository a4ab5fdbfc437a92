/*
 * Models one house's detail for showing screens: location, size, price, status codes, agent roles,
 * key and delegation info, comments, surveys and fields for submitting feedback. It crosses
 * Android components as a Parcelable: writeToParcel writes a fixed sequence of fields and the
 * Parcel constructor reads them back in the same sequence. The whole object can also be
 * serialized. Equality and hashing rest on id alone. makeHouseCardBean turns the detail into a
 * HouseCardBean, sizing the cover image and splitting the room string.
 */
package com.cydetec.link.customer.bookshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.house.HouseDelegationInfoVo;
import com.cydetec.alliance.common.newim.HouseCardBean;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseDetailInfoVo implements Serializable,Parcelable {

    private static final long serialVersionUID = 1L;

    /**
     * 小区名称
     */
    public String resblockName;
    
    /**
     * 新增带看次数
     */
    public Integer houseShowCount;

    /**
     * 带看次数文案
     */
    public String houseShowCountInfo;

    /**
     * 钥匙Info
     */
    public KeyInfoVo keyInfo;
    /**
     * 委托Info
     */
    public HouseDelegationInfoVo delegationInfo;
    /**
     * 房源角色经纪人Info
     */
    public HouseRoleAgentInfoVo houseRoleAgentInfo;

    /**
     * 小区详情
     */
    public ResblockInfoVo resblockInfo;

    /**
     * 新增关注数
     */
    public Integer followCount;

    /**
     * 新增关注文案
     */
    public String followCountInfo;

    /**
     * Attention level, one of the ATTENTION_ constants 0 to 3; it crosses a Parcel as a boxed
     * Integer through writeValue and readValue.
     */
    public int attention;

    public static final int ATTENTION_NEVER = 0;
    public static final int ATTENTION_FOLLOW = 1;
    public static final int ATTENTION_CHARGER = 2;
    public static final int ATTENTION_ZERENPAN = 3;

    /**
     * Accompany flag holding ACCOMPANY_NEGATIVE or ACCOMPANY_POSITIVE, parcelled as a plain int.
     */
    public int isAccompany;

    public static final int ACCOMPANY_NEGATIVE = 0;
    public static final int ACCOMPANY_POSITIVE = 1;

    public String floor;

    public Integer totalFloor;

    public static final int FEEDBACK_UNSATISFY = 4;

    public static final int STATE_HOUSE_OFFLINE = 1;
    public static final int STATE_HOUSE_DEAL = 2;

    /**
     * 该房源状态 1: 下线 区间(0, 10) 2: 成交 区间[10, 100) 100: 锁盘 区间[100, 1000)
     */
    public interface HOUSE_STATUS {
        int invalid = 0;
        int transfer = 10;
        int lock = 100;
        int complete = 1000;
        int valid = 1;
    }

    /**
     * 评论
     */
    public List<CommentInfoVo> commentInfoList;

    /**
     * 调整信息
     */
    public List<AdjustMentInfoVo> adjInfoList;

    /**
     * Tag标签
     */
    public List<String> tags;

    //带看信息
    public ArrayList<SurveyInfoVo> surveyInfoList;
    /**
     * surveyPermission, like basicDelStatus, hasPicturePuzzle and ownerSpeakInfo, is left out of
     * the Parcel sequence and reads back at its default after parcelling.
     */
    public boolean surveyPermission;

    //委托房源
    public boolean canOrderSurvey;
    public int orderSurveyCondition;
    public String surveyOrderDate;//预约时间（yyyy.MM.dd）
    public String surveyUrl;


    public static final int UPDOWN_SAME = 0;
    public static final int UPDOWN_UP = 1;
    public static final int UPDOWN_DOWN = -1;

    /**
     * -1下降, 0不变, 1上升
     */
    public int updown;

    /**
     * 房源ID
     */
    @SerializedName(alternate = {"houseCode"}, value = "id")
    public String id;

    /**
     * 是否房东
     */
    public Boolean isHolder;

    /**
     * 面积
     */
    public double area;

    /**
     * 均价："9000" （元/㎡）
     */
    public int avgPrice;

    /**
     * 朝向，例如: 南北
     */
    public String face;

    /**
     * 创建时间
     */
    public Long createTime;

    /**
     * 维修截至时间
     */
    public MaintainInfoVo maintainInfo;

    /**
     * 小区ID
     */
    public String resblockId;

    /**
     * 委托次数 +n次
     */
    public Integer delegateHistoryCount;


    /**
     * -1下架, 1有效, 0未开放垂客
     */
    public Integer basicDelStatus;

    /**
     * 垂客来源：01-实体门店,02-手机APP
     */
    public String delSource;

    //委托等级
    public String delGrade;

    /**
     * House status code; HOUSE_STATUS explains how ranges of this value map to states.
     */
    public int status;//house status

    /**
     * 图片url
     * 红色房子, 蓝色钥匙, 未委托房子
     * 其他房子
     * 其他钥匙
     */
    public String img;


    /**
     * 户型
     * 室 厅
     */
    public String room;

    /**
     * 户型中文
     * 室 厅
     */
    public String roomCn;

    /**
     * 判断是否选中
     */
    public boolean isSelected;

    /**
     * Link copied unchanged into the card by makeHouseCardBean.
     */
    public String mUrl;

    public boolean needClaim;

    //有效期是否过期
    public boolean overdueWarning;

    public long dkId;

    public int showHouseType; //0 换看原因  1 同小区换房  2 换区域换房    0 ： 糟糕   2： 符合预期

    /**
     * Delegation type, copied into the card by makeHouseCardBean and parcelled as an int.
     */
    public int delType;

    //submit字段
    public String isSatisfied;
    public int feedbackType;
    /**
     * labels, showingAccompanies and isOwnerVisible are not in the Parcel sequence; after
     * parcelling, both lists are null and isOwnerVisible is true, set by the constructor.
     */
    public List<CustomerShowHouseForm.Label> labels;
    public List<CustomerShowHouseForm.ShowingAccompany> showingAccompanies;
    public boolean isOwnerVisible;

    //recordId
    public String recordId;

    //隐私安全
    public boolean addressPermission;
    //联系方式隐私
    public boolean getContactPermission;
    //委托实勘报告 0 不展 1 展
    public boolean hasReport;
    //委托实勘报告是否查看
    public boolean reportIsRead;

    public boolean delegationViewPermission;//审查 此处委托信息展示权限

    public boolean hasPicturePuzzle;
    public OwnerSpeakInfo ownerSpeakInfo;

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Owner visibility defaults to true for new objects. The Parcel constructor sets it the same
     * way, since the flag is not parcelled.
     */
    public HouseDetailInfoVo() {
        isOwnerVisible = true;
    }

    /**
     * Any HouseDetailInfoVo, including a subclass, with the same id is equal regardless of its
     * other fields. Other types are never equal, because Object's identity check cannot match an
     * object of a different class. id must be non-null on both objects before comparing.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof HouseDetailInfoVo) {
            return ((HouseDetailInfoVo) obj).id.equals(id);
        } else {
            return super.equals(obj);
        }
    }

    /**
     * Uses only id, matching equals, so sets and maps treat same-id details as one entry; id must
     * be set first.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public HouseCardBean makeHouseCardBean() {
        HouseCardBean houseCardBean = new HouseCardBean();
        houseCardBean.houseCode = id;
        houseCardBean.delType = delType;
        houseCardBean.title = resblockName;
        // The cover URL is requested at the card's pixel size, taken from the material_80dp and
        // material_72dp dimension resources through UIUtils.
        int width = UIUtils.getDimens(R.dimen.material_80dp);
        int height = UIUtils.getDimens(R.dimen.material_72dp);
        houseCardBean.coverPic = UriUtil.getImageUrl(img, width, height);
        if (!StringUtil.isEmpty(room)) {
            // room is expected as dash-separated numbers. For "3-2-1" or "3-2", bedroomAmount is 3
            // and parlorAmount is 2. For "3", only bedroomAmount is set, because parlor needs at
            // least two parts. A non-numeric part throws NumberFormatException.
            String[] roomParam = room.split("-");
            if (roomParam.length > 0) {
                houseCardBean.bedroomAmount = Integer.valueOf(roomParam[0]);
            }
            if (roomParam.length > 1) {
                houseCardBean.parlorAmount = Integer.valueOf(roomParam[1]);
            }
        }
        houseCardBean.area = area;
        // The double total price is truncated toward zero for the card, so 350.9 becomes 350.
        houseCardBean.price = (int) totalPrice;
        houseCardBean.orientation = face;
        houseCardBean.mUrl = mUrl;
        return houseCardBean;
    }

    /**
     * Demand house type codes 1, 2, 3 and 6; no codes 4 or 5 are defined here.
     */
    public interface DEMAND_HOUSE_TYPE {
        int house = 1;
        int shop  = 2;
        int office = 3;
        int hosting =6;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and each read must match the
     * kind of its write: string, boxed value, serializable, list, byte, int, long or double. A new
     * field must go at the same position on both sides, or every later field reads shifted data.
     */
    protected HouseDetailInfoVo(Parcel in) {
        isOwnerVisible = true;
        face = in.readString();
        createTime = (Long) in.readValue(Long.class.getClassLoader());
        resblockName = in.readString();
        houseShowCount = (Integer) in.readValue(Integer.class.getClassLoader());
        houseShowCountInfo = in.readString();
        keyInfo = (KeyInfoVo) in.readSerializable();
        delegationInfo = (HouseDelegationInfoVo) in.readSerializable();
        houseRoleAgentInfo = (HouseRoleAgentInfoVo) in.readSerializable();
        resblockInfo = (ResblockInfoVo) in.readSerializable();
        followCount = (Integer) in.readValue(Integer.class.getClassLoader());
        followCountInfo = in.readString();
        id = in.readString();
        isHolder = (Boolean) in.readValue(Boolean.class.getClassLoader());
        area = in.readDouble();
        // avgPrice is written as a boxed Integer through writeValue, so it is read with readValue
        // and unboxed into the int field; attention and updown work the same way.
        avgPrice = (Integer) in.readValue(Integer.class.getClassLoader());
        floor = (String) in.readValue(String.class.getClassLoader());
        totalFloor = (Integer) in.readValue(Integer.class.getClassLoader());
        maintainInfo = (MaintainInfoVo) in.readSerializable();
        resblockId = in.readString();
        delegateHistoryCount = (Integer) in.readValue(Integer.class.getClassLoader());
        delGrade = in.readString();
        attention = (Integer) in.readValue(Integer.class.getClassLoader());
        room = in.readString();
        roomCn = in.readString();
        totalPrice = in.readDouble();
        // tags comes back as a new ArrayList of strings, and a null list written by
        // writeStringList reads back as null.
        tags = in.createStringArrayList();

        // adjInfoList and commentInfoList are created empty before readList fills them, so after
        // parcelling they are non-null even if they were null when written.
        adjInfoList = new ArrayList<>();
        in.readList(adjInfoList, List.class.getClassLoader());

        commentInfoList = new ArrayList<>();
        in.readList(commentInfoList, List.class.getClassLoader());

        // surveyInfoList is rebuilt with SurveyInfoVo's CREATOR, pairing with writeTypedList on
        // the write side.
        surveyInfoList = in.createTypedArrayList(SurveyInfoVo.CREATOR);
        updown = (Integer) in.readValue(Integer.class.getClassLoader());
        img = in.readString();
        delSource = in.readString();
        mUrl = in.readString();
        // Booleans travel as one byte, written as 1 for true and 0 for false; any non-zero byte
        // reads back as true.
        overdueWarning = in.readByte() != 0;
        holderId = in.readString();
        isSelected = in.readByte() != 0;
        isSatisfied = in.readString();
        holderName = in.readString();
        houseType = in.readInt();
        feedbackType = in.readInt();
        isAccompany = in.readInt();
        dkId = in.readLong();
        status = in.readInt();
        needClaim = in.readByte() != 0;
        canOrderSurvey = in.readByte() != 0;
        orderSurveyCondition = in.readInt();
        surveyOrderDate = in.readString();
        surveyUrl = in.readString();
        addressPermission = in.readByte() != 0;
        delType = in.readInt();
        getContactPermission = in.readByte() != 0;
        hasReport = in.readByte() != 0;
        reportIsRead = in.readByte() != 0;
        delegationViewPermission = in.readByte() != 0;
        recordId = in.readString();
        showHouseType = in.readInt();
        unitPrice = in.readString();
    }

    /**
     * Writes every parcelled field in the fixed order the Parcel constructor expects. Nullable
     * wrappers such as createTime, houseShowCount and followCount go through writeValue so that
     * null survives, while primitives use their typed writers.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(face);
        dest.writeValue(createTime);
        dest.writeString(resblockName);
        dest.writeValue(houseShowCount);
        dest.writeString(houseShowCountInfo);
        dest.writeSerializable(keyInfo);
        dest.writeSerializable(delegationInfo);
        dest.writeSerializable(houseRoleAgentInfo);
        dest.writeSerializable(resblockInfo);
        dest.writeValue(followCount);
        dest.writeString(followCountInfo);
        dest.writeString(id);
        dest.writeValue(isHolder);
        dest.writeDouble(area);
        dest.writeValue(avgPrice);
        dest.writeValue(floor);
        dest.writeValue(totalFloor);
        dest.writeSerializable(maintainInfo);
        dest.writeString(resblockId);
        dest.writeValue(delegateHistoryCount);
        dest.writeString(delGrade);
        dest.writeValue(attention);
        dest.writeString(room);
        dest.writeString(roomCn);
        dest.writeDouble(totalPrice);
        dest.writeStringList(tags);
        dest.writeList(adjInfoList);
        dest.writeList(commentInfoList);
        dest.writeTypedList(surveyInfoList);
        dest.writeValue(updown);
        dest.writeString(img);
        dest.writeString(delSource);
        dest.writeString(mUrl);
        dest.writeByte((byte) (overdueWarning ? 1 : 0));
        dest.writeString(holderId);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(isSatisfied);
        dest.writeString(holderName);
        dest.writeInt(houseType);
        dest.writeInt(feedbackType);
        dest.writeInt(isAccompany);
        dest.writeLong(dkId);
        dest.writeInt(status);
        dest.writeByte((byte) (needClaim ? 1 : 0));
        dest.writeByte((byte) (canOrderSurvey ? 1 : 0));
        dest.writeInt(orderSurveyCondition);
        dest.writeString(surveyOrderDate);
        dest.writeString(surveyUrl);
        dest.writeByte((byte) (addressPermission ? 1 : 0));
        dest.writeInt(delType);
        dest.writeByte((byte) (getContactPermission ? 1 : 0));
        dest.writeByte((byte) (hasReport ? 1 : 0));
        dest.writeByte((byte) (reportIsRead ? 1 : 0));
        dest.writeByte((byte) (delegationViewPermission ? 1 : 0));
        dest.writeString(recordId);
        dest.writeInt(showHouseType);
        dest.writeString(unitPrice);
    }

    /**
     * Lets Android rebuild details from a Parcel through the protected constructor and allocate
     * typed arrays of them.
     */
    public static final Parcelable.Creator<HouseDetailInfoVo> CREATOR = new Parcelable.Creator<HouseDetailInfoVo>() {
        @Override
        public HouseDetailInfoVo createFromParcel(Parcel in) {
            return new HouseDetailInfoVo(in);
        }

        @Override
        public HouseDetailInfoVo[] newArray(int size) {
            return new HouseDetailInfoVo[size];
        }
    };

    public double totalPrice;//总价

    public String unitPrice;//字符串的单价


    /**
     * 持有人id
     */
    public String holderId;
    /**
     * 持有人名称
     */
    public String holderName;

    /**
     * 回款房  带看卡片下的 带看  回款卡片跳转到【回款房】会传此字段
     */
    public int houseType;

}
