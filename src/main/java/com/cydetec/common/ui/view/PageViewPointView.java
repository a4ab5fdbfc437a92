/*
 * A fixed-size dot. It measures a 6 dp circle plus equal side padding, ignores the parent's
 * measure specs, and paints in one of two colours by its selected state.
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One page dot under an image browser: white when its page shows, grey otherwise.
 */
public class PageViewPointView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;

    public PageViewPointView(Context context) {
        this(context, null);
    }

    public PageViewPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rounded to the nearest pixel; at density 3 the dot is 18 px with 9 px on each side, so
        // the view measures 36 by 18.
        mSize = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
        int margin = mSize / 2;
        setPadding(margin, 0, margin, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mSize + getPaddingLeft() + getPaddingRight(), mSize);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The colour is picked in onDraw, so each change of state needs a redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(isSelected() ? Color.WHITE : Color.parseColor("#80FFFFFF"));
        canvas.drawCircle(getPaddingLeft() + mSize / 2f, mSize / 2f, mSize / 2f, mPaint);
    }
}
