/*
 * Supplies the layout for the last row of the "more" list and fills its label when the row is
 * bound.
 */
package com.ke.common.live.model;

import android.widget.TextView;

import com.ke.common.live.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * The "cancel" row at the end of the "more" list.
 */
public class CancelMore extends OrdinaryAdapter.AbstractModelWrapper {
    @Override
    public int getLayoutRes() {
        return R.layout.common_live_model_cancel_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // The label is written in code on each bind, and a null holder skips the write.
        if (holder != null) {
            TextView tvCancel = holder.findViewById(R.id.tv_cancel);
            tvCancel.setText("取消");
        }
    }
}
