/*
 * Gson-mapped contact record: a name and phone list, a masked phone with a list of string maps,
 * nested packing data repeating the phones and linkman phone, and a linkman name and phone.
 * PhoneShowType holds two string codes, "0" and "1".
 */
package com.cydetec.link.customer.input.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class CustomerContactVo {

	@SerializedName("name")
	public String  name;

	@SerializedName("phones")
	public List<String> phones;

	public String middleHidePhone;

	@SerializedName("middleHidePhoneList")
	public List<Map<String, String>> middleHidePhoneList;

	@SerializedName("packingData")
	public PackingData packingData;

	@SerializedName("linkmanName")
	public String  linkmanName;

	@SerializedName("linkmanPhone")
	public String  linkmanPhone;

	public interface PhoneShowType {
		String ALL_SHOW_PHONE = "0";//全显示手机号
		String MIDDLE_HIDE_PHONE = "1";//中间号是****
	}

	public static class PackingData {

		@SerializedName("phones")
		public List<String> phones;

		@SerializedName("linkmanPhone")
		public String  linkmanPhone;
	}

}
