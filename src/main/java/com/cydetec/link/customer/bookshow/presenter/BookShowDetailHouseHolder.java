/*
 * Holds the views of one row in a booked-showing detail list so an adapter can fill them without
 * looking them up again. The constructor finds every child view by id once, when the row is
 * created. Two sub-layouts get their own holders: the house card and the showing time. The other
 * views are exposed as public fields for the caller to set. House data reaches the card only
 * through bindHouseCardViewHolder, which hands it to the house card holder's shared binding
 * routine.
 */
package com.cydetec.link.customer.bookshow.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.common.widget.SpannableTextView;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.presenter.HouseCardHolder;

public class BookShowDetailHouseHolder extends RecyclerView.ViewHolder {

    private View rootView;
    public HouseCardHolder mHouseCrad;
    public HouseShowTimeHolder mHouseShowTimeHolder;
    public TextView mTvRemark;
    public ViewGroup mLlCustomerWilling;
    public ViewGroup mLlHouseHolderInfo;
    public ImageView mIvSelect;
    public SpannableTextView mTvGroupTime;
    public TextView mTvVrReplay;
    public LinearLayout mLayoutHasSignInvalid;
    public ImageView mIvHasSignInvalid;
    public TextView mTvHasSignInvalid;
    public View mItemDivider;
    public TextView mTvLevel;
    public TextView mTvLevelDesc;
    public TextView mTvLevelExtraDesc;

    public BookShowDetailHouseHolder(View rootView) {
        super(rootView);
        // Every lookup below reads this field, so it must be assigned before them.
        this.rootView = rootView;
        // The house card sub-layout is wrapped rather than unpacked here, so its inner views stay
        // owned by HouseCardHolder.
        mHouseCrad = new HouseCardHolder(this.rootView.findViewById(R.id.layout_house));
        mHouseShowTimeHolder = new HouseShowTimeHolder(this.rootView.findViewById(R.id.layout_house_show_time));
        // Each cast throws ClassCastException if the layout puts a different view type under that
        // id.
        mTvRemark = (TextView) this.rootView.findViewById(R.id.tv_remark);
        mLlCustomerWilling = (ViewGroup) this.rootView.findViewById(R.id.ll_customer_willing);
        mLlHouseHolderInfo = (ViewGroup) this.rootView.findViewById(R.id.ll_house_holder_info);
        mIvSelect = (ImageView) this.rootView.findViewById(R.id.bookshow_select);
        mTvGroupTime = (SpannableTextView) this.rootView.findViewById(R.id.tv_bookshow_date);
        mTvVrReplay = (TextView) this.rootView.findViewById(R.id.tv_vr_replay);
        mLayoutHasSignInvalid = (LinearLayout) this.rootView.findViewById(R.id.layout_has_sign_invalid);
        mIvHasSignInvalid = (ImageView) this.rootView.findViewById(R.id.iv_has_sign_invalid);
        mTvHasSignInvalid = (TextView) this.rootView.findViewById(R.id.tv_has_sign_invalid);
        mItemDivider = this.rootView.findViewById(R.id.item_divider);
        mTvLevel = (TextView) this.rootView.findViewById(R.id.tv_bookshow_level);
        mTvLevelDesc = (TextView) this.rootView.findViewById(R.id.tv_bookshow_level_desc);
        mTvLevelExtraDesc = (TextView) this.rootView.findViewById(R.id.tv_bookshow_level_extra_desc);
    }

    /**
     * Uses the holder built in the constructor; the context is passed on each call rather than
     * kept by this holder.
     */
    public void bindHouseCardViewHolder(Context context, HouseSourceListVo house) {
        HouseCardHolder.bindValueToViewHolder(context, mHouseCrad, house);
    }
}
