/*
 * Supplies no popup window of its own (getPopupWindow returns null); the caller drives the tab
 * through updateFilterView, which stores the highlight flag and title, redraws the tab via
 * refreshTitle and then forwards the filter item's key with the chosen value to OnFilterUpdate.
 */
package com.cydetec.common.kepage.commonfilter.selection;

import android.content.Context;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.cydetec.common.kepage.commonfilter.bean.FilterItem;

public class CustomHandlePopWindowFactory extends SelectionTabGroup.SyncTabController {
    protected final Context mContext;
    private String mDefaultText;
    private boolean mIsHighLight;
    private FilterItem mFilterItem;
    private OnFilterUpdate onFilterUpdate;

    public CustomHandlePopWindowFactory(SelectionTabGroup tabGroup, FilterItem titleShowAsFirst, OnFilterUpdate onFilterUpdate) {
        super(tabGroup);
        mContext = tabGroup.getContext();
        mFilterItem = titleShowAsFirst;
        // With a null item the title stays null until updateFilterView sets it, and no update is
        // ever forwarded because the forwarding check needs the item's key.
        if (titleShowAsFirst != null) {
            mDefaultText = titleShowAsFirst.name;
        }

        this.onFilterUpdate = onFilterUpdate;
    }

    @Override
    public PopupWindow getPopupWindow(int popupHeight) {
        return null;
    }

    @Override
    public boolean isTitleHighlight() {
        return mIsHighLight;
    }

    @Override
    public String getTabTitle() {
        return mDefaultText;
    }

    public void updateFilterView(boolean isHighLight, String tabTitle, String value) {
        mIsHighLight = isHighLight;
        mDefaultText = tabTitle;

        refreshTitle();

        // The callback fires only when a listener exists and the item has a non-empty key, while
        // title and highlight are updated in every case.
        if (onFilterUpdate != null && mFilterItem != null && !TextUtils.isEmpty(mFilterItem.key)) {
            onFilterUpdate.onUpdate(mFilterItem.key,value);
        }
    }

    public interface OnFilterUpdate {
        void onUpdate(String key,String value);
    }
}
