/*
 * Serializable row for one listed house, with price, area, tags and image fields filled by the
 * caller or deserializer.
 */
package com.cydetec.link.house.map.bean.map;

import com.cydetec.alliance.common.model.house.CustomerTag;

import java.io.Serializable;
import java.util.List;

public class MapSecondHouseListVo implements Serializable {
	public String housedelCode;
	public String title;
	public String totalPriceStr;
	public int unitPrice;
	public double buildArea;
	public String orientation;
	public List<CustomerTag> tags;
	public String titleImage;
	public String unitType;
	/**
	 * Starts true for each new instance unless later overwritten.
	 */
	public boolean isAddShowing = true;
}
