/*
 * Renders the tail tip of a customer analysis card into the tv_tip text view, parsed as HTML. The
 * analysis info is stored at construction and can be read back through getAnalysisInfo.
 */
package com.cydetec.link.customer.newdetail.model;

import android.text.Html;
import android.widget.TextView;

import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newdetail.entity.CustomerDetailDemandItem;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ItemCardJumpTipModel extends OrdinaryAdapter.AbstractModelWrapper {

    private CustomerDetailDemandItem.CustomerAnalysisInfo mCustomerAnalysisInfo;

    public ItemCardJumpTipModel(CustomerDetailDemandItem.CustomerAnalysisInfo analysisInfo) {
        mCustomerAnalysisInfo = analysisInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_detail_jump_tip;
    }

    public CustomerDetailDemandItem.CustomerAnalysisInfo getAnalysisInfo() {
        return mCustomerAnalysisInfo;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        TextView textView = (TextView) holder.findViewById(R.id.tv_tip);
        // The text is set only when the whole chain down to tail is non-null. Otherwise setText is
        // never called and the view keeps whatever text it already had.
        if (mCustomerAnalysisInfo != null
                && mCustomerAnalysisInfo.customerAnalysisData != null
                && mCustomerAnalysisInfo.customerAnalysisData.tail != null) {
            textView.setText(Html.fromHtml(mCustomerAnalysisInfo.customerAnalysisData.tail.tips));
        }

    }
}
