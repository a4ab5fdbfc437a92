/*
 * Callbacks for refreshing filter menu tabs; each passes display text, a string map, and one extra
 * string naming a key, first item text or selected count.
 */
package com.cydetec.link.house.map.interf;

import java.util.Map;

public interface FilterMenuUpdtateListener {

	void updateFilterMenuTab(int type, String text, Map<String, String> wrappers, String key);

	void updatePriceFilterMenu(String price, Map<String, String> priceFilterWrapper, String firstItemText);

	void updateRoomFilterMenu(String room, Map<String, String> roomFilterWrapper, String firstItemText);

	void updateSortFilterMenu(String sort, Map<String, String> sortFilterWrapper, String firstItemText);

	void updateMoreFilterMenu(String MoreText, Map<String, String> moreFiltersWrapper, String selectedNumText);
}
