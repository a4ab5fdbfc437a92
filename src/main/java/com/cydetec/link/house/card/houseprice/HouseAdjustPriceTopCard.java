/*
 * Header card of the price-change page that only inflates house_source_card_price_list_top.
 * setupCard binds nothing and the holder looks up no views, so the header is static.
 */
package com.cydetec.link.house.card.houseprice;

import android.view.View;

import com.cydetec.common.kepage.card.CardContext;
import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.common.kepage.commonpage.CommonCard;
import com.cydetec.link.house.R;

public class HouseAdjustPriceTopCard extends CommonCard<HouseAdjustPriceTopCardInfo, HouseAdjustPriceTopCard.VH> {

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_card_price_list_top;
    }

    @Override
    protected void setupCard(CardContext context, VH holder, final HouseAdjustPriceTopCardInfo topCard) {

    }

    /**
     * Holder with no fields, since the header has nothing to update on each bind.
     */
    public class VH extends CardViewHolder {
        public VH(View itemView) {
            super(itemView);
        }
    }
}
