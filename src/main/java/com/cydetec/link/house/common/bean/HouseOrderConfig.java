/*
 * Holds a default value and a list of selectable options, each with key, value, display name and a
 * selected flag.
 */
package com.cydetec.link.house.common.bean;

import java.util.List;

public class HouseOrderConfig {

	public String defaultValue;
	public List<Config> list;

	public static class Config {
		public String key;
		public String value;
		public String name;
		public boolean isSelected;
	}

}
