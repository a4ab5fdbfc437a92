/*
 * Gives the card framework the layout resource for the placeholder card type and leaves setup
 * empty, so the card keeps its place in a page's list without binding any data.
 */
package com.cydetec.plugin.alliance;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.card.Card;
import com.cydetec.common.kepage.card.CardContext;
import com.cydetec.common.kepage.card.CardViewHolder;

/**
 * The placeholder card: an empty view of no height.
 */
public class CompilePlaceholdCard extends Card<CompilePlaceholdCardInfo, CardViewHolder> {

    @Override
    protected int getLayoutResId() {
        return R.layout.card_compile_placehold_layout;
    }

    @Override
    protected void setupCard(CardContext context, CardViewHolder holder, CompilePlaceholdCardInfo cardInfo) {
    }
}
