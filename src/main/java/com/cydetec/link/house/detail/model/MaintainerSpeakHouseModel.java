/*
 * Shows the maintainer's description of the house inside the good-house block, or hides the card
 * when the text is empty.
 */
package com.cydetec.link.house.detail.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class MaintainerSpeakHouseModel extends OrdinaryAdapter.AbstractModelWrapper {

    private String mDesc;

    public MaintainerSpeakHouseModel(String desc) {
        this.mDesc = desc;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_nice_maintainer_speak_card;
    }

    @Override
    public void bindData(final OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        FrameLayout fl_maintainer_root = (FrameLayout) holder.findViewById(R.id.fl_maintainer_root);
        TextView tv_nice_desc = (TextView) holder.findViewById(R.id.tv_nice_desc);
        // getModels only builds this model with non-empty text, but the root and the text view are
        // still both toggled, so a reused view is always shown or hidden as a whole.
        if (TextUtils.isEmpty(mDesc)) {
            fl_maintainer_root.setVisibility(View.GONE);
            tv_nice_desc.setVisibility(View.GONE);
        } else {
            fl_maintainer_root.setVisibility(View.VISIBLE);
            tv_nice_desc.setVisibility(View.VISIBLE);
            tv_nice_desc.setText(mDesc);
        }
    }
}
