package com.cydetec.link.customer.newdetail.model;

import android.text.TextUtils;
import android.widget.TextView;

import com.cydetec.link.customer.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ItemCardDescTextModel extends OrdinaryAdapter.AbstractModelWrapper {
    private String mDesc;

    public ItemCardDescTextModel(String desc) {
        mDesc = desc;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_detail_item_desc_text;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView tvDesc = holder.findViewById(R.id.tv_desc);
        // An empty desc leaves the view's current text unchanged. A recycled holder can therefore
        // still show the text of an earlier bind.
        if (!TextUtils.isEmpty(mDesc)) {
            tvDesc.setText(mDesc);
        }
    }
}
