/*
 * Carries a list of ConfigVo entries; Gson fills items from the JSON key "list" because of the
 * SerializedName annotation, and toString prints that list.
 */
package com.cydetec.link.house.map.bean;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.login.ConfigVo;

import java.io.Serializable;
import java.util.List;

public class HouseMapFilterBean implements Serializable {

	private static final long serialVersionUID = 3645015977640295022L;

	@SerializedName(value = "list")
	public List<ConfigVo> items;

	@Override
	public String toString() {
		return "HouseMapFilterBean{" +
				"items=" + items +
				'}';
	}
}
