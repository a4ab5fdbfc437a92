/*
 * Binds one hot-sell row: the deal date and the coin count, each passed to
 * `SensitiveDataMonitor.monitor` before it is shown.
 */
package com.cydetec.link.house.detail.model;

import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseHotSellVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class HouseHotSellModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * Dereferenced on bind without a check, so it must be non-null.
     */
    private HouseHotSellVo mHouseHotSellVo;

    public HouseHotSellModel(HouseHotSellVo houseHotSellVo) {
        mHouseHotSellVo = houseHotSellVo;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView itemTv = (TextView) holder.findViewById(R.id.hot_sell_item_tv);
        String dealDate = mHouseHotSellVo.dealDate;
        SensitiveDataMonitor.monitor(dealDate);
        itemTv.setText(dealDate);

        TextView coinTv = (TextView) holder.findViewById(R.id.hot_sell_coin_tv);
        // The count is turned into plain decimal text; for example, 12 shows as "12".
        String coinText = String.valueOf(mHouseHotSellVo.coinCount);
        SensitiveDataMonitor.monitor(coinText);
        coinTv.setText(coinText);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_house_detail_hot_sell_item;
    }
}
