/*
 * Binds the group header of a follow-up list. The record title goes into the date view, and its
 * content is rendered from HTML into the detail view. A marker view at the top is shown or hidden
 * by a flag fixed in the constructor.
 */
package com.cydetec.link.customer.newdetail.model;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cydetec.link.customer.R;
import com.cydetec.link.customer.detail.model.CustomerTrackInfoVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * des：跟进父列表项
 */

public class TrackGroupItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    private CustomerTrackInfoVo mCustomerTrackVo;
    /**
     * When false, the top marker is hidden but keeps its space, so the header layout does not
     * change size.
     */
    private boolean mIsShowTopView;

    public TrackGroupItemModel(CustomerTrackInfoVo customerTrackVo, boolean isShowTopView) {
        mCustomerTrackVo = customerTrackVo;
        mIsShowTopView = isShowTopView;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_detail_track_group_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        TextView tvDate = (TextView) holder.findViewById(R.id.tv_date);
        TextView tvLookDetail = (TextView) holder.findViewById(R.id.tv_look_detail);
        View mViewFirstItem = holder.findViewById(R.id.view_first_item);

        if (mCustomerTrackVo != null) {
            tvDate.setText(mCustomerTrackVo.title);
            tvLookDetail.setText(Html.fromHtml(mCustomerTrackVo.content));
        }

        // Visibility is set in both branches, so a reused holder never keeps the previous row's
        // marker state.
        if (mIsShowTopView) {
            mViewFirstItem.setVisibility(View.VISIBLE);
        } else {
            mViewFirstItem.setVisibility(View.INVISIBLE);
        }
    }
}
