/*
 * Single callback fired when a tip is clicked.
 */
package com.cydetec.link.house.map.itf;

public interface OnTipConditionClicked {
	void onTipClicked();
}
