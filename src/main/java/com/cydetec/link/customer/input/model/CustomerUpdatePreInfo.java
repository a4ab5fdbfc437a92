/*
 * Holds the customer data returned by the edit pre-processing call. Most choice fields here arrive
 * as CustomerOptions objects instead of plain codes. transToAddForm turns it into a
 * CustomerInputReqVo so an edit can submit the same body used for entry. Plain strings are copied
 * as they are, and for each option object only its value is taken. Phone locations fall back to
 * "1" when the option exists but its value is empty.
 */
package com.cydetec.link.customer.input.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cydetec.link.customer.common.model.CustomerOptions;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：       编辑客户 预处理接口
 */

public class CustomerUpdatePreInfo implements Serializable {

    private static final long serialVersionUID = -3185572714950908524L;

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("sex")
    public String sex;

    @SerializedName("phone")
    public String phone;

    @SerializedName("phoneType")
    public String phoneType;

    @SerializedName("phoneLocation")
    public CustomerOptions phoneLocation;

    @SerializedName("phone2")
    public String phone2;

    @SerializedName("phone2Type")
    public String phone2Type;

    @SerializedName("phone2Location")
    public CustomerOptions phone2Location;

    @SerializedName("phone3")
    public String phone3;

    @SerializedName("phone3Type")
    public String phone3Type;

    @SerializedName("phone3Location")
    public CustomerOptions phone3Location;

    @SerializedName("assetsExt")
    public CustomerOptions assetsExt;

    @SerializedName("assetsStatus")
    public CustomerOptions assetsStatus;

    @SerializedName("loan")
    public CustomerOptions loan;

    @SerializedName("delSourceFirst")
    public CustomerOptions delSourceFirst;

    @SerializedName("delSourceSecond")
    public CustomerOptions delSourceSecond;

    @SerializedName("isProxy")
    public String isProxy;

    @SerializedName("willing")
    public String willing;

    @SerializedName("customerTags")
    public List<CustomerOptions> customerTags;

    @SerializedName("note")
    public String note;

    @SerializedName("hasQuality")
    public String hasQuality;   //0,没有买房资质; 1,有买房资质; 2,老客户

    @SerializedName("age")
    public CustomerOptions age;

    @SerializedName("maritalStatus")
    public CustomerOptions maritalStatus;

    @SerializedName("childrenStatus")
    public CustomerOptions childrenStatus;

    @SerializedName("middleHidePhone")
    public String middleHidePhone;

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
    public CustomerOptions linkmanPhoneLocation;

    /**
     * Always returns a new form. For a null vo, the form holds only the class defaults: phoneType
     * and phoneLocation "1", everything else null.
     */
    public static CustomerInputReqVo transToAddForm(CustomerUpdatePreInfo vo) {
        CustomerInputReqVo addForm = new CustomerInputReqVo();

        if (null != vo) {
            addForm.customerId = vo.id;
            addForm.name = vo.name;
            addForm.sex = vo.sex;

            // A slot is copied only when its number is non-empty; otherwise the form keeps its
            // defaults. For slot 1 that means type and location "1"; for slots 2 and 3 it means
            // null.
            if (!TextUtils.isEmpty(vo.phone)) {
                addForm.phone = vo.phone;
                addForm.phoneType = vo.phoneType;
                // A null option leaves the form's value unchanged. An option with an empty value
                // gives "1", and any other value is used as is. For example, value "2" gives "2"
                // and value "" gives "1".
                if(vo.phoneLocation!=null){
                    addForm.phoneLocation = TextUtils.isEmpty(vo.phoneLocation.value)?
                            String.valueOf(1):vo.phoneLocation.value;
                }
            }
            // Slots are not compacted. If phone is empty and phone2 is set, the form's phone stays
            // null while phone2 is filled.
            if (!TextUtils.isEmpty(vo.phone2)) {
                addForm.phone2 = vo.phone2;
                addForm.phone2Type = vo.phone2Type;
                if(vo.phone2Location!=null){
                    addForm.phone2Location = TextUtils.isEmpty(vo.phone2Location.value)?
                            String.valueOf(1):vo.phone2Location.value;
                }
            }

            if (!TextUtils.isEmpty(vo.phone3)) {
                addForm.phone3 = vo.phone3;
                addForm.phone3Type = vo.phone3Type;
                if(vo.phone3Location!=null){
                    addForm.phone3Location = TextUtils.isEmpty(vo.phone3Location.value)?
                            String.valueOf(1):vo.phone3Location.value;
                }
            }

            //录入老客户联系人相关
            addForm.linkmanName = vo.linkmanName;
            // Unlike the customer's phones, the linkman fields are copied even when empty, so
            // nulls in the response pass straight into the form.
            addForm.linkmanSex = vo.linkmanSex;
            addForm.linkmanPhone = vo.linkmanPhone;
            addForm.linkmanPhoneType = vo.linkmanPhoneType;
            // The linkman location uses the same rule as the phone slots: a null option gives
            // null, an empty value gives "1", and otherwise the value is used.
            if(vo.linkmanPhoneLocation!=null){
                addForm.linkmanPhoneLocation = TextUtils.isEmpty(vo.linkmanPhoneLocation.value)?
                        String.valueOf(1):vo.linkmanPhoneLocation.value;
            }

            //意向
            if (vo.assetsExt != null) {
                addForm.assetsExt = vo.assetsExt.value;
            }
            // For these option fields, a null option leaves the form field null; otherwise its
            // value is taken as is, even when empty. There is no "1" fallback here, unlike the
            // locations.
            if (vo.assetsStatus != null) {
                addForm.assetsStatus = vo.assetsStatus.value;
            }
            if (vo.loan != null) {
                addForm.loan = vo.loan.value;
            }
            // The second-level channel option feeds delegateSource.
            if (vo.delSourceSecond != null) {
                addForm.delegateSource = vo.delSourceSecond.value;
            }
            addForm.isProxy = vo.isProxy;
            addForm.willing = vo.willing;
            // Tags become a list of their values through CustomerOptions.getValueListFromList.
            addForm.label = CustomerOptions.getValueListFromList(vo.customerTags);

            addForm.note = vo.note;
            addForm.hasQuality = vo.hasQuality;

            if (null != vo.age) {
                addForm.age = vo.age.value;
            }
            if (null != vo.maritalStatus) {
                addForm.maritalStatus = vo.maritalStatus.value;
            }
            if (null != vo.childrenStatus) {
                addForm.childrenStatus = vo.childrenStatus.value;
            }
            // The masked phone is copied unchanged; per the request field's comment, the
            // basic-info edit needs it.
            addForm.middleHidePhone = vo.middleHidePhone;
        }

        return addForm;
    }

}
