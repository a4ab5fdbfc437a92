/*
 * Holds the single "show all houses" text view of the all-houses card layout; the view is looked
 * up once, when the holder is built.
 */
package com.cydetec.link.customer.bookshow.card;

import android.view.View;
import android.widget.TextView;

import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.link.customer.R;

public class BookShowNewVrAllHousesHolder extends CardViewHolder {
    public TextView mTvShowAllHouses;

    public BookShowNewVrAllHousesHolder(View view) {
        super(view);
        mTvShowAllHouses = view.findViewById(R.id.tv_show_all_houses);
    }
}
