/*
 * Holds the request body for entering or editing a customer. Gson maps each field to the JSON key
 * in its SerializedName, and Serializable lets the whole form be passed between screens. Phone
 * data is kept in three numbered slots. getPhoneList turns the filled slots into a PhoneForm list
 * for editing, and setPhoneList writes such a list back into the slots, so the two are used as a
 * pair around a phone-editing step. The four display fields at the end have no SerializedName, so
 * Gson uses their own field names.
 */
package com.cydetec.link.customer.input.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.common.model.PhoneForm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：       录入客户/编辑客户 request body
 */

public class CustomerInputReqVo implements Serializable {

    /**
     * A fixed id keeps Java serialization of a passed form working across rebuilds that leave the
     * fields unchanged.
     */
    private static final long serialVersionUID = 2626138983310574996L;

    public static final String SEX_MALE = "1";
    public static final String SEX_FEMALE = "2";

    //目前先简单区分两种客户类型 来源为询价的有权猜测化客户 自动化客户
    public static final String NATURE_PROXY = "1";
    public static final String NATURE_MAKER = "2";

    /**
     * These values go into convertType. They are strings because that field is a String, so
     * compare them with equals rather than ==.
     */
    public static final String CONVERT_TYPE_NORMAL = "1";//普通录入
    public static final String CONVERT_TYPE_CALL = "2";//呼叫中心转入
    public static final String CONVERT_TYPE_POTENTIAL = "3";//潜客转入
    public static final String CONVERT_TYPE_BUSINESS = "4";// 业务对接转入
    public static final String CONVERT_TYPE_IM = "5";// im转入
    public static final String CONVERT_TYPE_BUSINESS_WEB = "6";// yc admin 转入 名称待定
    public static final String CONVERT_TYPE_TENANT = "7";// 委明登记转入
    public static final String CONVERT_TYPE_IM_REPORT = "8";// im 录客历史转入
    public static final String CONVERT_TYPE_PUBLIC_CLUE = "9";// 公域机会点刷新客户

    /**
     * Grouping the two codes in a nested interface lets callers write PurchaseQualifyType.X. Like
     * the other codes here, they are strings.
     */
    public interface PurchaseQualifyType {
        String NO_PURCHASE_QUALIFY_TYPE = "1"; //没有买房资质
        String HAVE_PURCHASE_QUALIFY_TYPE = "2"; //有买房资质
    }

    @SerializedName("customerId")
    public String customerId;//该参数目前在AddCustomerForm有,在BaseCustomerInputForm里没有，这里先加上

    @SerializedName("allCustomerId")
    public String allCustomerId;//公域客户录入传递allCustomerId

    @SerializedName("bizId")
    public String bizId;//公域客户刷新传递bizId

    @SerializedName("convertType")
    public String convertType;//客户录入类型   1,普通录入，2呼叫中心意向客户,3 潜客,4业务对接,5 im,6 YC配置房源后录入客户,7 委明登记,8 历史录客, 9 公域机会点刷新转入

    @SerializedName("cityCode")
    public String cityCode;//城市code
    /**
     * The Java name differs from the JSON key callRecordSharedId, so search by the key when
     * tracing server data.
     */
    @SerializedName("callRecordSharedId")
    public String callSharedId;//呼叫意向带入: 录客的时候会传给我们一个分享ID
    @SerializedName("callingNumber")
    public String callingNumber;//通话录入带入，用户可能并不想把这个电话设置为客户的一方，起码得由他选择

    @SerializedName("name")
    public String name;

    @SerializedName("sex")
    public String sex;

    @SerializedName("positionCode")
    public String positionCode;   //客户池列表接口里拿

    @SerializedName("isProxy")
    public String isProxy;//是否是代理人;//是否是代理人 依赖于客户账号用途(询价进来的为代理人相关账号)

    @SerializedName("assetsExt")
    public String assetsExt;//资产

    @SerializedName("phone")
    public String phone;

    /**
     * A new form starts with phoneType "1" and phoneLocation "1", a local mobile number, until
     * set. setPhoneList overwrites both with "" before filling.
     */
    @SerializedName("phoneType")
    public String phoneType = String.valueOf(1);//1--手机 2--固定电话

    @SerializedName("phoneLocation")
    public String phoneLocation  = String.valueOf(1);//1--本市 2--外地

    @SerializedName("phone2")
    public String phone2;

    @SerializedName("phone2Type")
    public String phone2Type;

    @SerializedName("phone2Location")
    public String phone2Location;

    @SerializedName("phone3")
    public String phone3;

    @SerializedName("phone3Type")
    public String phone3Type;

    @SerializedName("phone3Location")
    public String phone3Location;

    @SerializedName("age")
    public String age;

    @SerializedName("willing")
    public String willing;

    @SerializedName("assetsStatus")
    public String assetsStatus;

    @SerializedName("loan")
    public String loan;

    /**
     * The list is sent under the singular key demand even though the field is named demands.
     */
    @SerializedName("demand")
    public List<DemandInputVo> demands;         //客户需求信息

    @SerializedName("label")
    public List<String> label;

    @SerializedName("note")
    public String note;

    @SerializedName("hasQuality")
    public String hasQuality;   //0,没有买房资质; 1,有买房资质; 2,老客户

    @SerializedName("maritalStatus")
    public String maritalStatus;

    @SerializedName("delegateType")
    @Deprecated
    public String delType;              //客源委托类型

    @SerializedName("startTime")
    public String startTime;            //委托开始时间

    @SerializedName("endTime")
    public String endTime;              //委托结束时间

    @SerializedName("childrenStatus")
    public String childrenStatus;       //孩子状态

    @SerializedName("newHouseType")
    public String newHouseType;

    @SerializedName("delegateSource")
    public String delegateSource;   //委明二级渠道

    @SerializedName("delegateSourceFirst")
    public String delegateSourceFirst;  //委明一级渠道

    //在客户详情进行的基本信息编辑时需要传此字段(数据来自GET_CUSTOMER_BASIC_INFO接口返回的middleHidePhone)
    @SerializedName("middleHidePhone")
    public String middleHidePhone;

    @SerializedName("appType")
    public String appType;

    //录入老客户联系人相关
    @SerializedName("linkmanName")
    public String linkmanName;

    @SerializedName("linkmanSex")
    public String linkmanSex;

    @SerializedName("linkmanPhone")
    public String linkmanPhone;

    @SerializedName("linkmanPhoneType")
    public String linkmanPhoneType;

    @SerializedName("linkmanPhoneLocation")
    public String linkmanPhoneLocation;

    //界面展示字段，接口无此字段
    public String delSourceFirst;
    public String delSourceFirstValue;
    public String delSourceSecond;
    public String delSourceSecondValue;

    /**
     * Always returns a new list, which is empty for a null vo. Only non-empty slots are added, in
     * the order 1, 2, 3, so positions compact. For example, phone "" with phone2 "138…" gives a
     * one-item list, and a later setPhoneList puts that number into slot 1. Slot 1 uses the
     * five-argument getPhoneForm with two false flags; slots 2 and 3 use the three-argument form.
     */
    public static ArrayList<PhoneForm> getPhoneList(CustomerInputReqVo vo) {
        ArrayList<PhoneForm> dataList = new ArrayList<>();
        if (vo != null) {
            if (!TextUtils.isEmpty(vo.phone)) {
                dataList.add(PhoneForm.getPhoneForm(vo.phone, vo.phoneType, vo.phoneLocation, false, false));
            }
            if (!TextUtils.isEmpty(vo.phone2)) {
                dataList.add(PhoneForm.getPhoneForm(vo.phone2, vo.phone2Type, vo.phone2Location));
            }
            if (!TextUtils.isEmpty(vo.phone3)) {
                dataList.add(PhoneForm.getPhoneForm(vo.phone3, vo.phone3Type, vo.phone3Location));
            }
        }
        return dataList;
    }

    /**
     * Clearing all nine fields first means slots the list does not cover end up as "" instead of
     * keeping old numbers. A null or empty list leaves every slot, including phoneType and
     * phoneLocation, set to "".
     */
    public static void setPhoneList(ArrayList<PhoneForm> phoneList, CustomerInputReqVo vo) {
        if (vo != null) {
            vo.phone = "";
            vo.phoneType = "";
            vo.phoneLocation = "";

            vo.phone2 = "";
            vo.phone2Type = "";
            vo.phone2Location = "";

            vo.phone3 = "";
            vo.phone3Type = "";
            vo.phone3Location = "";

            if (CollectionUtil.isNotEmpty(phoneList)) {
                // Every element is visited, but only indexes 0 to 2 write a slot, so a fourth
                // phone is dropped. For example, a list of two fills slots 1 and 2 and leaves slot
                // 3 as "". Type and location go through String.valueOf, so a value of 2 becomes
                // "2".
                for (int i = 0; i < phoneList.size(); i++) {
                    if (0 == i) {
                        vo.phone = phoneList.get(0).phone;
                        vo.phoneType = String.valueOf(phoneList.get(0).type);
                        vo.phoneLocation = String.valueOf(phoneList.get(0).location);
                    } else if (1 == i) {
                        vo.phone2 = phoneList.get(1).phone;
                        vo.phone2Type = String.valueOf(phoneList.get(1).type);
                        vo.phone2Location = String.valueOf(phoneList.get(1).location);
                    } else if (2 == i) {
                        vo.phone3 = phoneList.get(2).phone;
                        vo.phone3Type = String.valueOf(phoneList.get(2).type);
                        vo.phone3Location = String.valueOf(phoneList.get(2).location);
                    }
                }
            }
        }
    }

}
