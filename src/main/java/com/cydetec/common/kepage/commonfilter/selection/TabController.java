package com.cydetec.common.kepage.commonfilter.selection;

import android.view.View;
import android.widget.PopupWindow;

/**
 * One tab of a {@link SelectionTabGroup}: it gives the tab's title and whether it shows
 * highlighted, and opens its popup window under the tab when the tab is tapped. Title changes
 * and the popup's dismissal are reported to the group.
 */
public abstract class TabController implements PopupWindow.OnDismissListener {

    protected PopupWindow mPopupWindow;
    private final SelectionTabCallback mTabCallback;
    private OnTabClickListener mOnTabClickListener;

    public TabController(SelectionTabGroup group) {
        mTabCallback = group;
    }

    public abstract void doPopWindowOpen(View target, SelectionTabGroup.TabInfo tab, int height);

    /** A listener that returns true takes the tap over: no popup opens. */
    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    /**
     * Called by the group when the tab is tapped; opens the popup under the group unless the tab
     * click listener took the tap. Returns whether a popup shows now.
     */
    public boolean popupWinowOpen(SelectionTabGroup group, SelectionTabGroup.TabInfo tab, int height) {
        if (mOnTabClickListener != null && mOnTabClickListener.onTabClick(tab)) {
            return false;
        }
        doPopWindowOpen(group, tab, height);
        return isShowing();
    }

    public void doPopWindowClose() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        if (mTabCallback != null) {
            mTabCallback.onWindowDismiss(this);
        }
    }

    public abstract String getTabTitle();

    public abstract boolean isTitleHighlight();

    public boolean isShowing() {
        return null != mPopupWindow && mPopupWindow.isShowing();
    }

    public void refreshTitle() {
        if (mTabCallback != null) {
            mTabCallback.onTabTitleChanged(this);
        }
    }
}
