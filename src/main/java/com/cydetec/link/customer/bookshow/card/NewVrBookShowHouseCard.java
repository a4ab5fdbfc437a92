/*
 * Card for one house row: it inflates the house list item layout and leaves binding to
 * BookShowNewVrHouseHolder, passing only the context and this card's house info.
 */
package com.cydetec.link.customer.bookshow.card;

import com.cydetec.common.kepage.card.CardContext;
import com.cydetec.common.kepage.commonpage.CommonCard;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.presenter.BookShowNewVrHouseHolder;

public class NewVrBookShowHouseCard extends CommonCard<NewVrBookShowHouseCardInfo, BookShowNewVrHouseHolder> {

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_bookshow_new_vr_detail_house_list_item;
    }

    @Override
    protected void setupCard(final CardContext cardContext, BookShowNewVrHouseHolder cardHolder, final NewVrBookShowHouseCardInfo cardInfo) {
        BookShowNewVrHouseHolder.bindValueToViewHolder(cardContext.getContext(), cardHolder, cardInfo.cardContent);
    }
}
