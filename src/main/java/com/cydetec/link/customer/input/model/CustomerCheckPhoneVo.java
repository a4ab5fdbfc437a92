/*
 * Serializable holder for up to three phone numbers with their types, plus masked-phone and
 * linkman fields, mapped to JSON keys through Gson annotations. Its static factory fills only the
 * three numbered phone slots from a list of phone forms.
 */
package com.cydetec.link.customer.input.model;

import com.google.gson.annotations.SerializedName;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.common.model.PhoneForm;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerCheckPhoneVo implements Serializable {
	private static final long serialVersionUID = 7137656416237869588L;
	@SerializedName("phone")
	public String  phone;
	@SerializedName("phoneType")
	public String  phoneType;
	@SerializedName("phone2")
	public String  phone2;
	@SerializedName("phone2Type")
	public String  phone2Type;
	@SerializedName("phone3")
	public String  phone3;
	@SerializedName("phone3Type")
	public String  phone3Type;
	@SerializedName("middleHidePhone")
	public String  middleHidePhone;
	@SerializedName("linkmanPhone")
	public String  linkmanPhone;
	@SerializedName("linkmanPhoneType")
	public String  linkmanPhoneType;
	//用于区分是新增还是修改
	public String addFlag;

	/**
	 * Copies list positions 0, 1 and 2 into phone, phone2 and phone3, storing each type as text
	 * via String.valueOf. With four forms, the fourth is left out. With an empty list, every field
	 * stays null. middleHidePhone, the linkman fields and addFlag are never set here.
	 */
	public static CustomerCheckPhoneVo getCustomerCheckPhoneVo(ArrayList<PhoneForm> phoneForms) {
		CustomerCheckPhoneVo customerCheckPhoneVo = new CustomerCheckPhoneVo();
		if (CollectionUtil.isNotEmpty(phoneForms)) {
			customerCheckPhoneVo.phone = phoneForms.get(0).phone;
			customerCheckPhoneVo.phoneType = String.valueOf(phoneForms.get(0).type);
			if (phoneForms.size() > 1) {
				customerCheckPhoneVo.phone2 = phoneForms.get(1).phone;
				customerCheckPhoneVo.phone2Type = String.valueOf(phoneForms.get(1).type);
			}
			if (phoneForms.size() > 2) {
				customerCheckPhoneVo.phone3 = phoneForms.get(2).phone;
				customerCheckPhoneVo.phone3Type = String.valueOf(phoneForms.get(2).type);
			}
		}
		return customerCheckPhoneVo;
	}
}
