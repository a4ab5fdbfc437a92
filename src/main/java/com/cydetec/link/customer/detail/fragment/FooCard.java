/*
 * Binds a FooCardInfo into a card that shows its position and name in one text view.
 */
package com.cydetec.link.customer.detail.fragment;

import android.widget.TextView;

import com.cydetec.common.kepage.card.Card;
import com.cydetec.common.kepage.card.CardContext;
import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.link.customer.R;

public class FooCard extends Card<FooCardInfo, CardViewHolder> {
    @Override
    protected int getLayoutResId() {
        return R.layout.cu_foo_card;
    }

    @Override
    protected void setupCard(CardContext cardContext, CardViewHolder holder, FooCardInfo cardInfo) {
        TextView textView = (TextView) holder.findViewById(R.id.textView);
        // Joins the card's position with the name, e.g. position 3 and name A give "位置 ： 3  A".
        textView.setText("位置 ： " + getPosition() + "  " + cardInfo.name);
    }
}
