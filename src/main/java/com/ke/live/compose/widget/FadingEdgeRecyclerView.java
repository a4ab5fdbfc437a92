/*
 * A RecyclerView that turns on its vertical fading edges at construction, so content fades at the
 * top and bottom. The one-argument constructor delegates with null attributes.
 */
package com.ke.live.compose.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose top and bottom edges fade out.
 */
public class FadingEdgeRecyclerView extends RecyclerView {

    public FadingEdgeRecyclerView(Context context) {
        this(context, null);
    }

    public FadingEdgeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalFadingEdgeEnabled(true);
    }
}
