package com.cydetec.alliance.share;

/**
 * The app's own entries (SHARE_CUSTOM) of a share dialog: how each one looks, and what a tap does.
 * index is the entry's place among all the dialog's channels.
 */
public interface ICustomShare {

    ShareDialog.CustomItemInfo onCreateCustomItem(int index);

    void onCustomItemClick(int index, ShareDialog.CustomItemInfo customItemInfo);
}
