/*
 * Shows one title row of the demand card, setting tv_title to the string given at construction on
 * every bind.
 */
package com.cydetec.link.customer.newdetail.model;

import android.widget.TextView;

import com.cydetec.link.customer.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class DemandCardTitleModel extends OrdinaryAdapter.AbstractModelWrapper {

    private String mTitle;

    public DemandCardTitleModel(String title) {
        mTitle = title;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_detail_demand_title;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        ((TextView) holder.findViewById(R.id.tv_title)).setText(mTitle);
    }
}
