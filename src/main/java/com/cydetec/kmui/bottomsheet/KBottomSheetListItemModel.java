/*
 * Holds one bottom sheet row: title text, an optional title colour where 0 means the layout
 * default, and a description. Each setter returns the model so calls chain.
 */
package com.cydetec.kmui.bottomsheet;

public class KBottomSheetListItemModel {
    String mainText;
    int mainTextColor;
    String descText;

    public KBottomSheetListItemModel mainText(String mainText) {
        this.mainText = mainText;
        return this;
    }

    public KBottomSheetListItemModel mainTextColor(int color) {
        this.mainTextColor = color;
        return this;
    }

    public KBottomSheetListItemModel descText(String descText) {
        this.descText = descText;
        return this;
    }
}
