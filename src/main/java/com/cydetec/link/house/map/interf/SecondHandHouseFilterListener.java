/*
 * Callbacks passing price, room or other filter maps, plus a refresh signal.
 */
package com.cydetec.link.house.map.interf;

import java.util.Map;

public interface SecondHandHouseFilterListener {
	void filterPrice(Map<String, String> priceFilterWrapper);
	void filterRoom(Map<String, String> roomFilterWrapper);
	void filterMore(Map<String, String> moreFilterWrapper);
	void filterRefresh();
}
