/*
 * Gson-mapped set of option lists for customer and demand fields, plus three static helpers that
 * walk CustomerOptions trees. One helper turns each top-level option's children into a string
 * list. The other two translate selected names into option values, comparing against name and
 * returning value. They return an empty string when nothing matches.
 */
package com.cydetec.link.customer.input.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.common.model.CustomerOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选项数据类(描述和对应的值）
 */
public class CustomerInputOptionsVo implements Serializable {
	private static final long serialVersionUID = -8538531469387011470L;

	@SerializedName("demand")
	public DemandOptionVo demand;

	@SerializedName("customer")
	public CustomerOptionVo customer;

	public class CustomerOptionVo {

		@SerializedName("age")
		public List<CustomerOptions> age;

		/**
		 * This is read from the JSON key assetsExt, not assets.
		 */
		@SerializedName("assetsExt")
		public List<CustomerOptions> assets;

		@SerializedName("delegateSource")
		public List<CustomerOptions> delegateSource;

		@SerializedName("label")
		public List<CustomerOptions> label;

		@SerializedName("loan")
		public List<CustomerOptions> loan;

		@SerializedName("maritalStatus")
		public List<CustomerOptions> maritalStatus;

		@SerializedName("phone")
		public List<CustomerOptions> phone;
	}

	public class DemandOptionVo {

		@SerializedName("bedroom")
		public List<CustomerOptions> bedroom;

		@SerializedName("buildingDetail")
		public List<CustomerOptions> buildingDetail;

		@SerializedName("districtDetail")
		public List<CustomerOptions> districtDetail;

		@SerializedName("facilities")
		public List<CustomerOptions> facilities;

		@SerializedName("large")
		public List<CustomerOptions> large;

		@SerializedName("rentType")
		public List<CustomerOptions> rentType;

		@SerializedName("room")
		public List<CustomerOptions> room;

		@SerializedName("shopUseType")
		public List<CustomerOptions> shopUseType;

		@SerializedName("shopType")
		public List<CustomerOptions> shopType;

		@SerializedName("usage")
		public List<CustomerOptions> usage;

		@SerializedName("paymentTypeForRent")
		public List<CustomerOptions> paymentTypeForRent;

		@SerializedName("floor")
		public List<CustomerOptions> floor;

		@SerializedName("buildingAge")
		public List<CustomerOptions> buildingAge;

		@SerializedName("tenancy")
		public List<CustomerOptions> tenancy;

		@SerializedName("decorateStyle")
		public List<CustomerOptions> decorateStyle;

		@SerializedName("orientation")
		public List<CustomerOptions> orientation;

		@SerializedName("useType")
		public List<CustomerOptions> useType;

		@SerializedName("purchasePurpose")
		public List<CustomerOptions> purchasePurpose;

		@SerializedName("demandType")
		public List<CustomerOptions> demandType;

		@SerializedName("decorateMode")
		public List<CustomerOptions> decorateMode;

		@SerializedName("expectDecorateTime")
		public List<CustomerOptions> expectDecorateTime;

		@SerializedName("decorationType")
		public List<CustomerOptions> decorationType;

		@SerializedName("paymentTypeForBuy")
		public List<CustomerOptions> paymentTypeForBuy;

		@SerializedName("otherDemand")
		public List<CustomerOptions> otherDemand;

	}

	/**
	 * The result is parallel to options: index i holds the string list built from the children of
	 * options.get(i). Null input returns null, and an empty list returns a zero-length array.
	 */
	public static List<String>[] getCollectionArrayFromOptionGroup(List<CustomerOptions> options) {
		if (options == null) {
			return null;
		}
		//1管理数组的List
		List<List<String>> stringLists = new ArrayList<>();
		for (int i = 0; i < options.size(); i++) {

			List<CustomerOptions> customerOptions = options.get(i).children;
			stringLists.add(CustomerOptions.getStringListFromOptions(customerOptions));
		}

		// An array of a generic type cannot be created directly, so a raw ArrayList array is built
		// and returned as List<String>[] through an unchecked conversion.
		return stringLists.toArray(new ArrayList[stringLists.size()]);
	}

	/**
	 * 通过第二中转出第一级的值
	 * @param selectOptions
	 * @param selectValue
	 * @return
	 */
	public static String getFirstValue(List<CustomerOptions> selectOptions,String selectValue ){

		// Despite its parameter names, this matches selectValue against each top-level option's
		// name and returns that option's value. Options without children are skipped even when the
		// name matches, and the first match wins. Example: with [{name "A", value "10", non-empty
		// children}] and "A", it returns "10". Empty input or no match returns "".
		if( TextUtils.isEmpty(selectValue) || !CollectionUtil.isNotEmpty(selectOptions)){
			return "";
		}

		for(CustomerOptions item: selectOptions){
			if(item == null || !CollectionUtil.isNotEmpty(item.children)){
				continue;
			}
			if(selectValue.equals(item.name)){
				return item.value;
			}
		}
		return "";
	}

	/**
	 * 通过第一级和第二级转出第二级之的值
	 * @param selectOptions
	 * @param selectValue
	 * @return
	 */
	public static String getSecondValue(List<CustomerOptions> selectOptions,String selectFirstValue,String selectValue ){

		// Matches selectFirstValue against top-level names, only among options that have children,
		// and matches selectValue against that option's child names, returning the child's value.
		// Example: a top-level "A" with child {name "B", value "20"}, given "A" and "B", returns
		// "20". If the matched parent has no such child, scanning continues with later top-level
		// options.
		if( TextUtils.isEmpty(selectValue) || TextUtils.isEmpty(selectFirstValue) || !CollectionUtil.isNotEmpty(selectOptions)){
			return "";
		}

		for(CustomerOptions item: selectOptions){
			if(item == null || !CollectionUtil.isNotEmpty(item.children)){
				continue;
			}
			if(selectFirstValue.equals(item.name)){
				for(CustomerOptions secItem: item.children){
					// Null children are skipped rather than dereferenced, so one gap in the list
					// does not stop the search.
					if(secItem == null){
						continue;
					}
					if(selectValue.equals(secItem.name)){
						return secItem.value;
					}
				}
			}
		}
		return "";
	}
}
