/*
 * Plain holder of three public string fields, a demand type, a city code and a name, with no
 * behaviour of its own.
 */
package com.cydetec.link.customer.input.model;

public class CitySelectVo {

	public String demandType;
	public String cityCode;
	public String name;
}
