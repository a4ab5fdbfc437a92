/*
 * Wraps the detail page's entry cards and a module description. isValid reports whether any cards
 * are present.
 */
package com.cydetec.link.house.detail.bean;

import com.cydetec.common.utils.collect.CollectionUtil;

import java.io.Serializable;
import java.util.List;

public class HouseDetailCardVo implements Serializable{
	public List<Card> commonCards;
	public String moduleDesc;

	/**
	 * The result comes only from commonCards through CollectionUtil.isNotEmpty; moduleDesc has no
	 * effect on it.
	 */
	public boolean isValid() {
		return CollectionUtil.isNotEmpty(commonCards);
	}

	/**
	 * Inner class, not static, so each Card keeps a reference to its enclosing HouseDetailCardVo.
	 */
	public class Card implements Serializable{
		public int type;
		public String name;
		public String title;
		public String subTitle;
		public String actionUrl;
		public String evtId;
	}
}
