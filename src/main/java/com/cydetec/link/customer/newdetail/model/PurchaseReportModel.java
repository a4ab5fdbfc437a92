/*
 * Binds a purchase report card from a CustomerDetailDemandItem. The title and subtitle go straight
 * to text views, and the content name is shown with a right-arrow image after it. The edit and
 * share labels are shown only when they have text. getDemandItemVo returns the wrapped item
 * unchanged.
 */
package com.cydetec.link.customer.newdetail.model;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newdetail.entity.CustomerDetailDemandItem;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * des： 提交采购报告
 */

public class PurchaseReportModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * May be null; bindData then leaves every view as inflated.
     */
    private CustomerDetailDemandItem mItemVo;

    public PurchaseReportModel(CustomerDetailDemandItem itemVo) {
        mItemVo = itemVo;
    }

    public CustomerDetailDemandItem getDemandItemVo() {
        return mItemVo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_detail_purchase_report;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        TextView mTvTitle = (TextView) holder.findViewById(R.id.tv_title);
        TextView mTvDesc = (TextView) holder.findViewById(R.id.tv_desc);
        TextView mTvContent = (TextView) holder.findViewById(R.id.tv_content);
        TextView mTvShare = (TextView) holder.findViewById(R.id.tv_share);
        TextView mTvEdit = (TextView) holder.findViewById(R.id.tv_edit);
        // If purchaseReportData is null, only the title and subtitle are set.
        if (mItemVo != null) {
            mTvTitle.setText(mItemVo.title);
            mTvDesc.setText(mItemVo.subTitle);
            if (mItemVo.purchaseReportData != null) {
                if (mItemVo.purchaseReportData.content != null) {
                    // Two spaces are appended so the ImageSpan can replace the last one with the
                    // arrow while the first keeps a gap before it. For example, "Report" becomes 8
                    // characters, and the span covers index 7 to 8.
                    SpannableString ss = new SpannableString(mItemVo.purchaseReportData.content.name + "  ");
                    Drawable arrow = UIUtils.getDrawable(R.drawable.arrow_right);
                    // A Drawable with unset bounds is 0 by 0, so it is sized to its intrinsic
                    // width and height before the span uses it.
                    arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
                    ImageSpan span = new ImageSpan(arrow, ImageSpan.ALIGN_BASELINE);
                    ss.setSpan(span, ss.length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // When content is null, this view's text is not touched.
                    mTvContent.setText(ss);
                }
                if (mItemVo.purchaseReportData.edit != null && !TextUtils.isEmpty(mItemVo.purchaseReportData.edit.name)) {
                    mTvEdit.setVisibility(View.VISIBLE);
                    mTvEdit.setText(mItemVo.purchaseReportData.edit.name);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so the remaining views
                    // do not shift.
                    mTvEdit.setVisibility(View.INVISIBLE);
                }

                if (mItemVo.purchaseReportData.share != null && !TextUtils.isEmpty(mItemVo.purchaseReportData.share.name)) {
                    mTvShare.setVisibility(View.VISIBLE);
                    mTvShare.setText(mItemVo.purchaseReportData.share.name);
                } else {
                    mTvShare.setVisibility(View.INVISIBLE);
                }
            }
        }

    }
}
