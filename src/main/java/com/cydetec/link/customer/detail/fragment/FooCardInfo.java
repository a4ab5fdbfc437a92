/*
 * Card data holding only the name that FooCard displays.
 */
package com.cydetec.link.customer.detail.fragment;

import com.cydetec.common.kepage.card.CardInfo;

public class FooCardInfo extends CardInfo {
	public String name;
}
