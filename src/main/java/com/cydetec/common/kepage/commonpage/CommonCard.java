/*
 * Base for cards backed by a CommonCardInfo: a click on the item view routes to the card's router
 * and posts its dig event, and the same dig event is posted each time the card scrolls into view.
 * Both paths read cardInfo.dig, so it must be non-null.
 */
package com.cydetec.common.kepage.commonpage;

import android.content.Context;
import android.view.View;

import com.cydetec.common.kepage.card.Card;
import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.common.kepage.util.DigUtil;
import com.cydetec.common.kepage.util.RouterUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public abstract class CommonCard<T extends CommonCardInfo, VH extends CardViewHolder> extends Card<T, VH> {
    @Override
    protected void setupItemView(Context context, VH holder, final T cardInfo, int position) {
        // Set on every bind, so a recycled holder's listener always uses the card info of its
        // current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge cancels both the routing and the dig
                // post.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                RouterUtil.route(cardInfo.router);
                DigUtil.post(cardInfo.dig.eventId, cardInfo.dig.uicode, cardInfo.dig.params);
            }
        });
        super.setupItemView(context, holder, cardInfo, position);
    }

    @Override
    protected void onScrollDisplayChanged(boolean isDisplay, VH holder) {
        super.onScrollDisplayChanged(isDisplay, holder);
        // Hiding the card posts nothing; only display does, and it uses the same eventId, uicode
        // and params as the click.
        if (isDisplay) {
            CommonCardInfo commonCardInfo = (CommonCardInfo) getCardInfo();
            DigUtil.post(commonCardInfo.dig.eventId, commonCardInfo.dig.uicode, commonCardInfo.dig.params);
        }
    }
}
