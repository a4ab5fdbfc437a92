/*
 * String constants with no behaviour: keys with EXTRA_ names, one new-house field name, and two
 * values that are both "1".
 */
package com.cydetec.link.customer.input.model;

/**
 * 存放需求录入时候的一些字段
 *
 */
public class CustomerInputConstantUtil {
	/**
	 * This has the same text as VALUE_ONE, so comparing against either constant gives the same
	 * result.
	 */
	public static final String SOURCE_FROM_TENANT = "1"; // 租户渠道为1的时候
	public static final String NEWHOUSE_TYPE = "newHouseType"; // 新房新增客户专用字段
	public static final String EXTRA_CLUE_ID = "potentCustomerId"; //线索ID
	public static final String EXTRA_CUSTOMER_NAME = "name"; //客户姓名
	/**
	 * EXTRA_PHONE and EXTRA_PHONE_TYPE carry the same text as the JSON keys phone and phoneType
	 * used in CustomerCheckPhoneVo.
	 */
	public static final String EXTRA_PHONE = "phone"; //客户号码
	public static final String EXTRA_PHONE_TYPE = "phoneType"; //客户号码类型
	public static final String EXTRA_PHONE_LOCATION = "phoneLocation"; //号码归属地
	public static final String EXTRA_DEMAND_INFO = "customerDemandInfo"; //客户需求
	public static final String EXTRA_CONVERT_TYPE = "convertType"; //线索转移
	public static final String EXTRA_NOTE = "note"; //备注
	public static final String EXTRA_IS_COVER_PHONE = "isCoverPhone"; //是否覆盖号码
	public static final String EXTRA_IS_MODIFY_DEMAND = "isModifyDemand"; //是否修改需求
	public static final String EXTRA_IS_NAVIGATE_TO_DETAIL_PAGE = "isNavigateToDetailPage"; //是否跳转客户详情页，true则跳转
	public static final String EXTRA_WILLING = "willing"; //客户意愿
	public static final String EXTRA_SEX = "sex"; //客户性别
	public static final String EXTRA_PROXY = "isProxy"; //是否被代理
	public static final String EXTRA_IS_FIXED_PHONE = "isFixedPhone"; //是否固定号码
	public static final String EXTRA_DEL_SOURCE_FIRST_NAME = "delSourceFirstName";
	public static final String EXTRA_DEL_SOURCE_SECOND_NAME = "delSourceSecondName";
	public static final String VALUE_ONE = "1";

}
