/*
 * Card that inflates the base-info layout and leaves all binding to BookShowNewVrBaseInfoHolder.
 * It uses the short overload, so the select icon stays hidden and the type id is empty.
 */
package com.cydetec.link.customer.bookshow.card;

import com.cydetec.common.kepage.card.CardContext;
import com.cydetec.common.kepage.commonpage.CommonCard;
import com.cydetec.link.customer.R;

public class NewVrBookShowBaseInfoCard extends CommonCard<NewVrBookShowBaseInfoCardInfo, BookShowNewVrBaseInfoHolder> {

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_bookshow_new_vr_daikan_base_info;
    }

    @Override
    protected void setupCard(final CardContext cardContext, BookShowNewVrBaseInfoHolder cardHolder, final NewVrBookShowBaseInfoCardInfo cardInfo) {
        BookShowNewVrBaseInfoHolder.bindValueToViewHolder(cardContext.getContext(), cardHolder, cardInfo.cardContent);
    }
}
