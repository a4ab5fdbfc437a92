/*
 * A card that inflates no layout and binds nothing, so it can sit in the list as an empty slot.
 */
package com.cydetec.common.kepage.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AsynPlaceHolderCard extends Card<CardInfo, CardViewHolder> {
    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public void setupCard(CardContext cardContext, CardViewHolder holder, CardInfo info) {

    }

    @Override
    public View createCardView(Context context, ViewGroup parent) {
        // Returns a bare zero-by-zero view instead of inflating, so the layout id of 0 never
        // reaches the check in Card.inflate, which would throw.
        View view = new View(context);
        view.setLayoutParams(new  ViewGroup.LayoutParams(0, 0));
        return view;
    }
}
