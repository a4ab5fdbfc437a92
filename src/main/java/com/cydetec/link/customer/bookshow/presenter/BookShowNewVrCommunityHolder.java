/*
 * Adapts a card view holder to a community card. The constructor wraps the layout_house subview in
 * a CommunityCardHolder, and the static bind method forwards a VR community info model to that
 * inner holder, so it expects that id in the item layout.
 */
package com.cydetec.link.customer.bookshow.presenter;

import android.content.Context;
import android.view.View;

import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.BookShowNewVrItemVo;
import com.cydetec.link.customer.common.presenter.CommunityCardHolder;

public class BookShowNewVrCommunityHolder extends CardViewHolder {

    private CommunityCardHolder mCommunityCard;

    public BookShowNewVrCommunityHolder(View itemView) {
        super(itemView);

        mCommunityCard = new CommunityCardHolder(itemView.findViewById(R.id.layout_house));
    }

    public static void bindValueToViewHolder(Context context, BookShowNewVrCommunityHolder viewHolder, BookShowNewVrItemVo.VrBookShowCommunityInfo model) {
        CommunityCardHolder.bindValueToViewHolder(context, viewHolder.mCommunityCard, model);
    }
}
