/*
 * Holds the views of one house row in a booking-show list. The constructor looks up each child
 * view once by id and wraps two nested layouts in their own holders, HouseCardHolder and
 * HouseShowTimeHolder. bindValueToViewHolder fills only the house card. The remark,
 * accompanying-broker, owner-notice and owner-checkbox views are public fields that callers set
 * directly.
 */
package com.cydetec.link.customer.bookshow.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.presenter.HouseCardHolder;

public class BookShowHouseHolder extends RecyclerView.ViewHolder {

    public RelativeLayout mRlRemak;
    public TextView mTvRemark;
    private View rootView;
    public ViewGroup mLlHouseHolderInfo;
    public HouseCardHolder mHouseCard;
    public HouseShowTimeHolder mHouseShowTimeHolder;
    public LinearLayout mLayoutAccompanyBroker;
    public TextView mTvAccompanyBroekr;
    public TextView mTvOwenNotice;
    public CheckBox mCbIsOwner;
    public LinearLayout mLlOwnerLayout;

    public BookShowHouseHolder(View rootView) {
        super(rootView);
        // Keeps the row view; in the shown code it is read only by the lookups in this
        // constructor.
        this.rootView = rootView;
        mLlHouseHolderInfo = this.rootView.findViewById(R.id.ll_house_holder_info);
        // The house card and show-time sections are nested layouts, so each gets its own holder
        // built over the sub-view found by id.
        mHouseCard = new HouseCardHolder(this.rootView.findViewById(R.id.layout_house));
        mHouseShowTimeHolder = new HouseShowTimeHolder(this.rootView.findViewById(R.id.layout_house_show_time));
        mRlRemak = this.rootView.findViewById(R.id.rl_remark);
        mTvRemark = this.rootView.findViewById(R.id.tv_remark);
        mLayoutAccompanyBroker = this.rootView.findViewById(R.id.ll_accompany_layout);
        mTvAccompanyBroekr = this.rootView.findViewById(R.id.tv_accompany_broker);
        mTvOwenNotice = this.rootView.findViewById(R.id.tv_owner_text);
        mCbIsOwner = this.rootView.findViewById(R.id.cb_isOwner);
        mLlOwnerLayout = this.rootView.findViewById(R.id.ll_owner_layout);
    }

    /**
     * Delegates to HouseCardHolder's static binder for the card section only. No other view of
     * this holder is touched here, so a recycled row keeps whatever remark, broker or owner state
     * a caller last set.
     */
    public static void bindValueToViewHolder(Context context, BookShowHouseHolder holder,
                                             HouseSourceListVo houseItemVo) {
        HouseCardHolder.bindValueToViewHolder(context, holder.mHouseCard, houseItemVo);
    }

}
