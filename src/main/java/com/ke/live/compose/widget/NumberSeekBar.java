/*
 * A SeekBar that draws its current progress as white centred text above the thumb. The constructor
 * adds 16 dp of top padding to make room for the text, and onDraw places the text's baseline just
 * above that padded top.
 */
package com.ke.live.compose.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A SeekBar that writes its progress above the thumb.
 */
public class NumberSeekBar extends AppCompatSeekBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberSeekBar(Context context) {
        this(context, null);
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The extra top padding is the room for the 12 dp text drawn in onDraw.
        int extra = (int) (16 * density);
        setPadding(getPaddingLeft(), getPaddingTop() + extra, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // A max of 0 or below pins the text at the left. Progress 25 of 100 on a 200 px track puts
        // it 50 px right of the left padding.
        float fraction = getMax() > 0 ? (float) getProgress() / getMax() : 0f;
        float x = getPaddingLeft() + available * fraction;
        // The baseline is raised by the descent so the bottom of the text sits at the padded top.
        canvas.drawText(String.valueOf(getProgress()), x, getPaddingTop() - textPaint.descent(), textPaint);
    }
}
