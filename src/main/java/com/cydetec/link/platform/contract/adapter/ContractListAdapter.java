/*
 * Binds `ContractVo` items into contract list rows, with a cached `ViewHolder` per row view. Each
 * row shows a labeled number, text fields and a square house image. The background drawable
 * depends on where the row sits in the list. A mask view is shown for two status values.
 */
package com.cydetec.link.platform.contract.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.ContractVo;

/**
 * 合同列表适配器。
 */

public class ContractListAdapter extends ResourceListAdapter<ContractVo> {
    /**
     * Image edge in pixels, read once, used both for the image URL and as the crop size.
     */
    private final int mImageSize;

    public ContractListAdapter(Context context) {
        super(context, R.layout.contract_item_layout);
        mImageSize = context.getResources().getDimensionPixelSize(R.dimen.pl_contract_image_size);
    }

    @Override
    public void bindView(View view, int position, ContractVo item) {
        ViewHolder holder;

        if (view.getTag() == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A `delType` of 1 selects the buy-number label; any other value selects the rent-number
        // label.
        holder.mStatementNumber.setText((item.delType == 1) ?
                R.string.buy_number : R.string.rent_number);

        holder.mContractNumber.setText(item.contractNo);
        holder.mLocation.setText(item.houseAddress);
        holder.mOwner.setText(item.ownerName);
        holder.mCustomer.setText(item.customerName);
        holder.mTime.setText(item.createdTime);
        holder.mPrice.setText(MathUtils.getPrice(item.delType, item.totalPrice));
        holder.mState.setText(item.statusValue);

        // A non-empty image path gets a URL sized to `mImageSize` square and is loaded
        // center-cropped, with the default drawable used as both placeholder and error image.
        // Without a path, the default is set directly, which also replaces any image left from a
        // reused view.
        if (!TextUtils.isEmpty(item.houseImg)) {
            String imageUrl = UriUtil.getImageUrl(item.houseImg, mImageSize, mImageSize);
            ImageUtil.loadCenterCrop(mContext, imageUrl, R.drawable.link_default_5_4, R.drawable.link_default_5_4,
                    holder.mImageView);
        } else {
            holder.mImageView.setImageResource(R.drawable.link_default_5_4);
        }

        // Position 0 is checked first, so a lone item gets `bg_content` rather than the bottom
        // style. With three items, positions 0, 1 and 2 get top, middle and bottom.
        if (position == 0) {
            if (getCount() == 1) {
                view.setBackgroundResource(R.drawable.bg_content);
            } else {
                view.setBackgroundResource(R.drawable.bg_content_top_1px);
            }
        } else if (position == getCount() - 1) {
            view.setBackgroundResource(R.drawable.bg_content_bottom_1px);
        } else {
            view.setBackgroundResource(R.drawable.bg_content_middle_1px);
        }

        // `statusKey` values 4 and 5 show the mask; all others hide it, which also resets reused
        // views.
        if (item.statusKey == 4 ||
                item.statusKey == 5) {
            holder.mMask.setVisibility(View.VISIBLE);
        } else {
            holder.mMask.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    public class ViewHolder {
        ImageView mImageView;
        TextView mContractNumber;
        TextView mLocation;
        TextView mOwner;
        TextView mCustomer;
        TextView mPrice;
        TextView mTime;
        TextView mState;
        TextView mStatementNumber;
        View mMask;

        ViewHolder(View itemView) {
            mImageView = itemView.findViewById(R.id.image);
            mContractNumber = itemView.findViewById(R.id.number);
            mLocation = itemView.findViewById(R.id.tv_location);
            mOwner = itemView.findViewById(R.id.owner);
            mCustomer = itemView.findViewById(R.id.customer);
            mPrice = itemView.findViewById(R.id.price);
            mTime = itemView.findViewById(R.id.time);
            mState = itemView.findViewById(R.id.state);
            mStatementNumber = itemView.findViewById(R.id.statement_number);
            mMask = itemView.findViewById(R.id.mask);
        }
    }
}
