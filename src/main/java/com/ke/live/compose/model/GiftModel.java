/*
 * Binds one gift into a list row with its name, its picture loaded by ImageUtil and an unlock
 * hint. The selected flag is kept on the model, not on the view. Each bind copies it onto the
 * row's selected state, so a caller changes it with setSelected and then rebinds the row to show
 * it.
 */
package com.ke.live.compose.model;

import android.widget.ImageView;
import android.widget.TextView;

import com.ke.live.compose.R;
import com.ke.live.compose.utils.ImageUtil;
import com.ke.live.controller.im.entity.GiftInfo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * One gift of the gift list: picture, name and, for a locked gift, how to unlock it; the chosen
 * gift is shown selected.
 */
public class GiftModel extends OrdinaryAdapter.AbstractModelWrapper {
    private final GiftInfo gift;
    /**
     * Selection lives on the model so that it outlasts row reuse. It is false until set.
     */
    private boolean selected;

    public GiftModel(GiftInfo gift) {
        this.gift = gift;
    }

    public GiftInfo getGift() {
        return gift;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.compose_model_gift_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null || gift == null) {
            return;
        }
        holder.itemView.setSelected(selected);
        TextView tvName = holder.findViewById(R.id.tv_name);
        tvName.setText(gift.giftName);
        TextView tvCondition = holder.findViewById(R.id.tv_acquire_condition);
        // An available gift gets an empty hint, so a reused row drops the condition text left by a
        // locked gift.
        tvCondition.setText(gift.isAvaliable() ? "" : gift.acquireCondition);
        ImageView imgIcon = holder.findViewById(R.id.img_icon);
        ImageUtil.loadCenterCrop(imgIcon.getContext(), gift.giftPic, null, null, imgIcon);
    }
}
