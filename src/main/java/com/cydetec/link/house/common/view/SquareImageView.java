/*
 * ImageView that always measures as a square whose side equals its measured width.
 */
package com.cydetec.link.house.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ImageView measures first; its width is then copied into the height, so a 120px-wide view
        // becomes 120x120 whatever the height spec asked for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
        int width = getMeasuredWidth(); 
        setMeasuredDimension(width, width);
    }
}
