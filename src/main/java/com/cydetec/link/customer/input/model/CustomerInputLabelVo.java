/*
 * Serializable single-field holder; Gson reads the JSON key "value" into the field named label.
 */
package com.cydetec.link.customer.input.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 标签类
 */
public class CustomerInputLabelVo implements Serializable {
	private static final long serialVersionUID = 8965041145269424023L;
	@SerializedName("value")
	public String label;        //标签
}
