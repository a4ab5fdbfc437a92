package com.cydetec.alliance.common.view.selection;

/**
 * The city tab of a filter bar: a list of cities whose tab always shows the city in use, the
 * default text (the current city) until one is picked.
 */
public class CityListPopWindowFactory extends ListPopWindowFactory {

    private final String[] mCities;

    public CityListPopWindowFactory(SelectionTabGroup group, String[] items, OnItemClickListener listener) {
        super(group, items, listener);
        mCities = items == null ? new String[0] : items;
    }

    @Override
    public boolean isTitleHighlight() {
        return false;
    }

    @Override
    public String getTabTitle() {
        int index = getSelectPosition();
        if (index >= 0 && index < mCities.length) {
            return mCities[index];
        }
        return super.getTabTitle();
    }
}
