package com.zeus.ui.widget;

/**
 * Listeners of a search field in a title bar ({@link ZeusSearchLayout}).
 */
public interface IZeusSearchTitle {

    interface OnEditorSearchListener {
        /** The user pressed the keyboard's search key. */
        void onSearch(String searchKey);
    }

    interface OnClearListener {
        /** The user tapped the clear button. */
        void onClear(android.view.View view);
    }
}
