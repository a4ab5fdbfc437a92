/*
 * Builds its children in code: a 20 dp icon centred inside 10 dp of padding, and a 6 dp red circle
 * pinned to the top end corner that starts hidden. Callers turn the dot on and off and swap the
 * icon image through the two public methods.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cydetec.alliance.common.R;

/**
 * The help (knowledge) button of a title bar: a help icon with a red dot for unread help.
 */
public class KnowledgeBtnView extends FrameLayout {

    private final ImageView mIcon;
    private final View mRedPoint;

    public KnowledgeBtnView(Context context) {
        this(context, null);
    }

    public KnowledgeBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dimensions below are dp values multiplied by this density and truncated to int; at
        // density 3 the 20 dp icon is 60 px.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        setPadding(pad, pad, pad, pad);
        mIcon = new ImageView(context);
        mIcon.setImageResource(R.drawable.icon_help);
        addView(mIcon, new LayoutParams((int) (20 * density), (int) (20 * density), Gravity.CENTER));
        mRedPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mRedPoint.setBackground(dot);
        // Starts GONE, so the dot takes no space until updateRedPointView(true).
        mRedPoint.setVisibility(GONE);
        // The dot sits inside the padding, because a FrameLayout places its children within its
        // padded area.
        addView(mRedPoint, new LayoutParams((int) (6 * density), (int) (6 * density), Gravity.TOP | Gravity.END));
    }

    public void updateRedPointView(boolean show) {
        mRedPoint.setVisibility(show ? VISIBLE : GONE);
    }

    public void updateHelpViewIcon(int iconResId) {
        mIcon.setImageResource(iconResId);
    }
}
