/*
 * Builds one channel cell for the capture-share dialog by inflating a layout into itself and
 * keeping its icon and label views. The dialog fills the cell afterwards by calling initData with
 * an ItemInfo.
 */
package com.cydetec.link.house.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dialog.CaptureShareDialog;

/**
 * 截图分享弹窗里的一个分享渠道：图标在上，文字在下。
 */
public class CaptureShareItemView extends LinearLayout {

    private final ImageView mIconIv;
    private final TextView mTextTv;

    public CaptureShareItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // With attachToRoot set to true, the inflated children go straight into this LinearLayout,
        // so the ids below are looked up on this view.
        LayoutInflater.from(context).inflate(R.layout.house_capture_share_item_view, this, true);
        mIconIv = (ImageView) findViewById(R.id.house_capture_share_item_icon_iv);
        mTextTv = (TextView) findViewById(R.id.house_capture_share_item_text_tv);
    }

    /**
     * Call only after construction. mDrawable is used as a drawable resource id, and mItemText is
     * passed to setText as it is.
     */
    public void initData(CaptureShareDialog.ItemInfo itemInfo) {
        mIconIv.setImageResource(itemInfo.mDrawable);
        mTextTv.setText(itemInfo.mItemText);
    }
}
