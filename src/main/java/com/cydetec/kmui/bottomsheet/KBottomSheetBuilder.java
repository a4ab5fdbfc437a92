/*
 * Collects rows, an optional bottom text and one click listener through chained calls; show() then
 * builds a KBottomSheet from them and displays it. The builder keeps its state, so each show()
 * call creates a separate new sheet from the same items.
 */
package com.cydetec.kmui.bottomsheet;

import android.content.Context;

import com.cydetec.kmui.dialog.KDialogClickListener;

import java.util.ArrayList;
import java.util.List;

public class KBottomSheetBuilder {
    private Context mContext;
    private String mBottomText;
    private KDialogClickListener mOnBottomDialogClickListener;
    /**
     * The sheet receives this same list object, and its bottom text handler reads the list's size
     * at click time.
     */
    private List<KBottomSheetListItemModel> mItems = new ArrayList<>();

    public KBottomSheetBuilder(Context context) {
        mContext = context;
    }

    /**
     * Replaces any earlier listener; only the last one set is used.
     */
    public KBottomSheetBuilder addOnBottomDialogClickListener(KDialogClickListener onBottomDialogClickListener) {
        mOnBottomDialogClickListener = onBottomDialogClickListener;
        return this;
    }

    public KBottomSheetBuilder addItem(String mainText) {
        mItems.add(new KBottomSheetListItemModel().mainText(mainText));
        return this;
    }

    public KBottomSheetBuilder addItem(String mainText, String descText) {
        mItems.add(new KBottomSheetListItemModel().mainText(mainText).descText(descText));
        return this;
    }

    /**
     * The model object itself is stored, so changes made to it before show() still appear in the
     * row.
     */
    public KBottomSheetBuilder addItem(KBottomSheetListItemModel itemModel) {
        mItems.add(itemModel);
        return this;
    }

    public KBottomSheetBuilder addBottomText(String bottomText) {
        mBottomText = bottomText;
        return this;
    }

    /**
     * Creates, fills and shows a new sheet on every call and returns it so the caller can dismiss
     * it later.
     */
    public KBottomSheet show() {
        KBottomSheet bottomSheet = new KBottomSheet(mContext);
        bottomSheet.initContentView(mItems, mBottomText, mOnBottomDialogClickListener);
        bottomSheet.show();
        return bottomSheet;
    }
}
