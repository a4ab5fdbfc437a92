/*
 * Inflates the gift card layout once and keeps its three views. updateGift is the only way to
 * refill the sender, caption and picture afterwards, so the card can be reused for each gift.
 */
package com.ke.common.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.common.live.R;
import com.ke.live.compose.utils.ImageUtil;
import com.ke.live.controller.im.entity.GiftInfo;

/**
 * The card that slides in when someone sends a gift: who sent it, the gift's name and picture.
 */
public class GiftView extends FrameLayout {
    private final ImageView imgGift;
    private final TextView tvFromUser;
    private final TextView tvGiftName;

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.common_live_gift_item_layout, this);
        imgGift = findViewById(R.id.img_gift_pic);
        tvFromUser = findViewById(R.id.tv_gift_from_user);
        tvGiftName = findViewById(R.id.tv_gift_name);
    }

    public void updateGift(String userName, GiftInfo giftInfo) {
        tvFromUser.setText(userName);
        // The sender name is set before this check, so a null gift still updates who sent it. The
        // caption and picture then keep whatever they last showed.
        if (giftInfo == null) {
            return;
        }
        // A gift without a name gives the caption "送出 " with nothing after it, never the text
        // "null".
        tvGiftName.setText("送出 " + (giftInfo.giftName == null ? "" : giftInfo.giftName));
        ImageUtil.loadCenterCrop(getContext(), giftInfo.giftPic, null, null, imgGift);
    }
}
