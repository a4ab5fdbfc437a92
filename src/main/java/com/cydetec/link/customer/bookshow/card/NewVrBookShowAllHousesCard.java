/*
 * Card that inflates the all-houses layout. When its link is tapped, it opens
 * BookShowVrHouseListDetailActivity with the card's whole item as content.
 */
package com.cydetec.link.customer.bookshow.card;

import android.view.View;

import com.cydetec.common.kepage.card.CardContext;
import com.cydetec.common.kepage.commonpage.CommonCard;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowVrHouseListDetailActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class NewVrBookShowAllHousesCard extends CommonCard<NewVrBookShowAllHousesCardInfo, BookShowNewVrAllHousesHolder> {

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_bookshow_new_vr_all_houses;
    }

    @Override
    protected void setupCard(final CardContext cardContext, BookShowNewVrAllHousesHolder cardHolder, final NewVrBookShowAllHousesCardInfo cardInfo) {
        cardHolder.mTvShowAllHouses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and no page is
                // opened.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                BookShowVrHouseListDetailActivity.startActivity(cardContext.getContext(), cardInfo.cardContent);
            }
        });
    }
}
