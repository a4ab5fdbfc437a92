/*
 * Renders one VR showing community entry as a page card: it supplies the community list-item
 * layout, and all binding goes to the static BookShowNewVrCommunityHolder.bindValueToViewHolder
 * with the card's Context and the info's cardContent.
 */
package com.cydetec.link.customer.bookshow.card;

import com.cydetec.common.kepage.card.CardContext;
import com.cydetec.common.kepage.commonpage.CommonCard;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.presenter.BookShowNewVrCommunityHolder;

public class NewVrBookShowCommunityCard extends CommonCard<NewVrBookShowCommunityCardInfo, BookShowNewVrCommunityHolder> {
    @Override
    protected int getLayoutResId() {
        return R.layout.cu_bookshow_new_vr_detail_community_list_item;
    }

    @Override
    protected void setupCard(CardContext cardContext, BookShowNewVrCommunityHolder viewHolder, NewVrBookShowCommunityCardInfo cardInfo) {
        BookShowNewVrCommunityHolder.bindValueToViewHolder(cardContext.getContext(), viewHolder, cardInfo.cardContent);
    }
}
