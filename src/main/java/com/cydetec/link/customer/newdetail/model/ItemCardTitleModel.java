/*
 * Binds the header row of a customer detail card: the title, an optional subtitle, an optional
 * HTML "more" label, and the top and bottom padding. It also sends at most one exposure event per
 * model instance for analysis cards and for maintain progress cards. The flags for this live in
 * the model rather than the view holder, so they survive rebinding. The customer id is set only by
 * the three-argument constructor, and without it neither event is posted.
 */
package com.cydetec.link.customer.newdetail.model;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.newdetail.entity.CustomerDetailDemandItem;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ItemCardTitleModel extends OrdinaryAdapter.AbstractModelWrapper {
    private CustomerDetailDemandItem mDemandItemVo;
    private int mPaddingBottom;
    private int mPaddingTop;
    /**
     * One-shot flags per instance; a newly created model starts with both true again.
     */
    private boolean mIsFirstShow = true;
    private boolean mIsMaintainFirstShow = true;
    private String mCustomerId;

    public ItemCardTitleModel(CustomerDetailDemandItem demandItemVo, int paddingTop, int paddingBottom) {
        mDemandItemVo = demandItemVo;
        this.mPaddingTop = paddingTop;
        this.mPaddingBottom = paddingBottom;
    }

    public ItemCardTitleModel(CustomerDetailDemandItem demandItemVo, int paddingBottom) {
        // Defaults the top padding to 20 dp.
        this(demandItemVo,20,paddingBottom);

    }

    public ItemCardTitleModel(String customerId,CustomerDetailDemandItem demandItemVo, int paddingBottom) {
        this(demandItemVo, paddingBottom);
        mCustomerId = customerId;
    }

    public CustomerDetailDemandItem getDemandItemVo() {
        return mDemandItemVo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_detail_item_title;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (mDemandItemVo != null) {
            RelativeLayout llTitle = holder.findViewById(R.id.ll_title);
            // Both padding values are in dp and converted to pixels here; the horizontal padding
            // is forced to zero.
            llTitle.setPadding(0, UIUtils.dip2px(llTitle.getContext(), mPaddingTop),0, UIUtils.dip2px(llTitle.getContext(), mPaddingBottom));
            TextView tvTitle = holder.findViewById(R.id.tv_title);
            TextView tvSubTitle = holder.findViewById(R.id.tv_sub_title);
            TextView tvMore = holder.findViewById(R.id.tv_more);

            tvTitle.setText(mDemandItemVo.title);
            if (TextUtils.isEmpty(mDemandItemVo.subTitle)){
                tvSubTitle.setVisibility(View.GONE);
            }else {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(mDemandItemVo.subTitle);
            }
            // Only the presence of more is checked; its name is parsed as HTML for the label.
            if (mDemandItemVo.more != null) {
                tvMore.setVisibility(View.VISIBLE);
                tvMore.setText(Html.fromHtml(mDemandItemVo.more.name));
            } else {
                tvMore.setVisibility(View.GONE);
            }
            // The analysis card sends its exposure, but only when a non-empty bizType is
            // present; the flag is cleared only when the event is actually sent.
            if (mIsFirstShow && mDemandItemVo.type == CustomerDetailDemandItem.Type.ANALYSIS_VIEW &&
                    !TextUtils.isEmpty(mCustomerId) &&
                    mDemandItemVo.customerAnalysisInfo != null &&
                    mDemandItemVo.customerAnalysisInfo.customerAnalysisData != null &&
                    mDemandItemVo.customerAnalysisInfo.customerAnalysisData.header != null &&
                    mDemandItemVo.customerAnalysisInfo.customerAnalysisData.header.bizTypeInfo != null &&
                    !TextUtils.isEmpty(mDemandItemVo.customerAnalysisInfo.customerAnalysisData.header.bizTypeInfo.bizType)) {
                mIsFirstShow = false;
                CustomerDigStaticsManager.postAnalysisCardShow(mCustomerId, mDemandItemVo.customerAnalysisInfo.customerAnalysisData.header.bizTypeInfo.bizType);
            }
            // The maintain progress card sends the progress exposure.
            if (mIsMaintainFirstShow && mDemandItemVo.type == CustomerDetailDemandItem.Type.MAINTAIN_PROGRESS &&
                    !TextUtils.isEmpty(mCustomerId)){
                mIsMaintainFirstShow = false;
                CustomerDigStaticsManager.postCustomerDetailProgressShow(mCustomerId);
            }
        }

    }
}
