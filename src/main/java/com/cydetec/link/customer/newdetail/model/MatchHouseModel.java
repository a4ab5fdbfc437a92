/*
 * Shows one matched house card in fl_match_house through HouseCardHelper, and reports show and
 * click events tagged with the strategy string. The card is drawn only when a house with a
 * non-empty houseID is present; otherwise the frame is left as it was.
 */
package com.cydetec.link.customer.newdetail.model;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;
import com.cydetec.link.customer.common.presenter.HouseCardHolder;
import com.cydetec.link.customer.newdetail.entity.CustomerDetailDemandItem;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class MatchHouseModel extends OrdinaryAdapter.AbstractModelWrapper {
    private CustomerDetailDemandItem.MatchHouseInfo mMatchHouseInfo;

    /**
     * Limits the show event to once per model instance across rebinds.
     */
    private boolean mIsFirstShow = true;


    public MatchHouseModel(CustomerDetailDemandItem.MatchHouseInfo matchHouseInfo) {
        mMatchHouseInfo = matchHouseInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_detail_match_house;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        FrameLayout frameLayout = holder.findViewById(R.id.fl_match_house);
        if (mMatchHouseInfo != null && mMatchHouseInfo.houseInfo != null && !TextUtils.isEmpty(mMatchHouseInfo.houseInfo.houseID)){
            HouseCardHelper.showHouseCardView(frameLayout, mMatchHouseInfo.houseInfo, true, new HouseCardHolder.OnClickListener() {
                @Override
                public void onClick() {
                    // A click is reported only when the strategy string is non-empty.
                    if (!TextUtils.isEmpty(mMatchHouseInfo.strategyInfo)){
                        CustomerDigStaticsManager.postDetailMatchHouseClickEvent(mMatchHouseInfo.strategyInfo);
                    }

                }
            });
            // The show event checks only for null, so an empty strategy string is still posted
            // here.
            if (mMatchHouseInfo.strategyInfo != null && mIsFirstShow){
                mIsFirstShow = false;
                CustomerDigStaticsManager.postDetailMatchHouseShowEvent(mMatchHouseInfo.strategyInfo);
            }
        }
    }
}
