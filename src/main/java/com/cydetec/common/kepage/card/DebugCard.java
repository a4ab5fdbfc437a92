/*
 * Renders a DebugCardInfo as one line of text showing the card's position and its debug string.
 */
package com.cydetec.common.kepage.card;

import android.widget.TextView;

import com.cydetec.common.kepage.core.R;

public class DebugCard extends Card<DebugCardInfo, CardViewHolder> {

    @Override
    protected int getLayoutResId() {
        return R.layout.card_debug_layout;
    }

    @Override
    protected void setupCard(CardContext cardContext, CardViewHolder holder, DebugCardInfo cardInfo) {
        // The root view itself is cast, so card_debug_layout's root must be a TextView.
        TextView textView = (TextView) holder.itemView;
        textView.setText("[pos = " + getPosition() + "], " + cardInfo.debugInfo);
    }
}
