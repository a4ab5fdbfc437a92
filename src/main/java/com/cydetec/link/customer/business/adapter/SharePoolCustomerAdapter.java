/*
 * Binds CustomerSharedItem customer records into cu_share_pool_customer_item rows, grouped by
 * enterTime through GroupListAdapter's getGroupTitle. bindView reuses or creates the ViewHolder
 * kept in the row's tag and writes the plain text fields directly. It hands price, area, room,
 * district and rating to the static CustomerViewHolder helpers. It then sets the bottom divider
 * from this row's group and the next row's, in the same way as SharePoolCallsAdapter.
 */
package com.cydetec.link.customer.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.GroupListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.model.CustomerSharedItem;
import com.cydetec.link.customer.common.presenter.CustomerViewHolder;

/**
 * 潜客分享池的适配器
 */

public class SharePoolCustomerAdapter extends GroupListAdapter<CustomerSharedItem> {


    public SharePoolCustomerAdapter(Context mContext) {
        super(mContext, R.layout.cu_share_pool_customer_item);
    }

    @Override
    public void bindView(View view, int position, CustomerSharedItem item) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // A new row has no tag; building the holder once keeps findViewById out of later binds of
        // the recycled view.
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder.mTvName.setText(item.name);
        viewHolder.mTvProgress.setText(item.lastStep);
        viewHolder.mTvDelegateTime.setText(item.delegateTime);
        // A null broker name or organization becomes the text "null" through string concatenation.
        viewHolder.mTvOriginalAgent.setText(item.lastBrokerName + " · " + item.lastBrokerOrgName);
        // The hint shows the exception message only when it is non-empty and is hidden otherwise,
        // so a recycled row does not keep an older hint.
        if (TextUtils.isEmpty(item.exceptionMessage)) {
            viewHolder.mTvHint.setVisibility(View.GONE);
        } else {
            viewHolder.mTvHint.setVisibility(View.VISIBLE);
            viewHolder.mTvHint.setText(item.exceptionMessage);
        }

        // Formatting of ranges, districts and the star rating is left to CustomerViewHolder; price
        // also receives delType, and the rating is drawn on the three star views.
        CustomerViewHolder.setPrice(viewHolder.mTvPrice, item.delType, item.minPrice, item.maxPrice);
        CustomerViewHolder.setArea(viewHolder.mTvArea, item.minArea, item.maxArea);
        CustomerViewHolder.setRoom(viewHolder.mTvRoom, item.minRoom, item.maxRoom);
        CustomerViewHolder.setDistrict(viewHolder.mTvDistrict, item.districtList);
        CustomerViewHolder.setRate(viewHolder.mIvStars, item.rate);

        // The last row gets a full-width divider. An inner row gets one inset by margin_20 when
        // the next item has the same enterTime, and none at a group boundary. Margins are set in
        // every visible case because recycled rows keep their earlier layout params.
        if (position == getCount() - 1) {
            viewHolder.mBottomDivider.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) viewHolder.mBottomDivider.getLayoutParams()).setMargins(0, 0, 0, 0);
        } else {
            if (TextUtils.equals(getGroupTitle(item), getGroupTitle(getItem(position + 1)))) {
                viewHolder.mBottomDivider.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) viewHolder.mBottomDivider.getLayoutParams()).setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.margin_20), 0, 0, 0);
            } else {
                viewHolder.mBottomDivider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected String getGroupTitle(CustomerSharedItem customerSharedItem) {
        // Returns null for a null item, so two null titles compare equal in the divider check.
        return customerSharedItem != null ? customerSharedItem.enterTime : null;
    }

    static class ViewHolder {
        private TextView mTvName;
        private TextView mTvPrice;
        private TextView mTvArea;
        private TextView mTvRoom;
        private TextView mTvProgress;
        private TextView mTvDistrict;
        /**
         * Fixed at three, matching the iv_star_1 to iv_star_3 views that initSelfView fills in
         * order.
         */
        private ImageView[] mIvStars = new ImageView[3];
        private TextView mTvDelegateTime;
        private TextView mTvOriginalAgent;
        private TextView mTvHint;
        View mBottomDivider;

        View mRootView;

        /**
         * The private constructor is still reachable from the enclosing adapter; it stores the
         * root view and resolves all child views at once.
         */
        private ViewHolder(View rootView) {
            mRootView = rootView;
            initSelfView(mRootView);
        }


        private void initSelfView(View rootView) {
            mTvName = rootView.findViewById(R.id.tv_name);
            mTvPrice = rootView.findViewById(R.id.tv_price);
            mTvArea = rootView.findViewById(R.id.tv_area);
            mTvRoom = rootView.findViewById(R.id.tv_room);
            mTvProgress = rootView.findViewById(R.id.tv_progress);
            mTvDistrict = rootView.findViewById(R.id.tv_district);
            mIvStars[0] = rootView.findViewById(R.id.iv_star_1);
            mIvStars[1] = rootView.findViewById(R.id.iv_star_2);
            mIvStars[2] = rootView.findViewById(R.id.iv_star_3);
            mTvDelegateTime = rootView.findViewById(R.id.tv_delegate_time);
            mTvOriginalAgent = rootView.findViewById(R.id.tv_original_agent);
            mTvHint = rootView.findViewById(R.id.tv_hint);
            mBottomDivider = rootView.findViewById(R.id.divider);
        }
    }
}
