/*
 * Builds five star characters as TextView children in code. mRating is clamped to the range 0 to
 * 5, and refresh colours the first stars on and the rest off. Each star's click listener sets the
 * rating to that star's 1-based position.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars; the first "rating" are lit. Tapping a star sets the rating to it.
 */
public class MyRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = Color.parseColor("#FFA200");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    /**
     * Can hold a fraction; refresh lights star i when i < mRating, so a rating of 2.5 lights three
     * stars.
     */
    private float mRating;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Captured for each star, so a click sets a whole rating from 1 to 5.
            final int rating = i + 1;
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(rating);
                }
            });
            addView(star);
        }
        refresh();
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float rating) {
        // Values outside 0 to 5 are clamped; 7 becomes 5 and -1 becomes 0.
        mRating = Math.max(0, Math.min(STAR_COUNT, rating));
        refresh();
    }

    private void refresh() {
        // Casts every child to TextView, so the stars built in the constructor must be the only
        // children.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < mRating ? COLOR_ON : COLOR_OFF);
        }
    }
}
