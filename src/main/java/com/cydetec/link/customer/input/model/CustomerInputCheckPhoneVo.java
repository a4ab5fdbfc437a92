/*
 * Serializable result that carries a customer id, a detail schema string and an int flag. It sits
 * alongside six int CHECK_CODE constants: 0, 1, -1, -100, -128 and -129. Nothing in the class ties
 * the flag to those constants.
 */
package com.cydetec.link.customer.input.model;

import java.io.Serializable;

/**
 * 修改客户后，服务器返回的实体
 */
public class CustomerInputCheckPhoneVo implements Serializable {
	private static final long serialVersionUID = -2695232529542574538L;
	public String customerId;
	public String customerDetailSchema;
	public int flag;

	public static final int CHECK_CODE_SUCCESS = 0;
	public static final int CHECK_CODE_EXIST_PHONE = 1;
	public static final int CHECK_CODE_PHONE_ERROR = -1;
	public static final int CHECK_CODE_PEER_BROKER = -100;
	public static final int CHECK_CODE_BROKER = -128;
	public static final int CHECK_CODE_WHITE_LIST = -129;

}
