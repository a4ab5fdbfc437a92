/*
 * A FrameLayout that clips its children to a rounded rectangle through the view outline, with the
 * radius fixed at construction.
 */
package com.ke.live.showing.utils;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content is clipped to a rectangle with rounded corners (8dp).
 */
public class RoundRectLayout extends FrameLayout {
    private static final float RADIUS_DP = 8f;

    public RoundRectLayout(Context context) {
        this(context, null);
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8dp to pixels once; on a screen with density 3 the radius is 24px.
        final float radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Called on each outline query, so the rounding follows the view's current size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
