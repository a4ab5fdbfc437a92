/*
 * A tab label whose text color sweeps across it as the pager scrolls. onDraw paints the text once
 * in mTextColor, then again in mClipColor inside a clip rectangle. That rectangle's width is
 * mClipPercent of the view, and its side is chosen by mLeftToRight. onEnter and onLeave set both
 * values and then redraw. The view measures itself as the text bounds plus padding, and it reports
 * the text area to the indicator through the ITabContentRect getters. A red dot is also drawn when
 * needTip is set.
 */
package com.cydetec.alliance.common.feed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.indicator.ITabContentRect;
import com.zeus.ui.indicator.IZeusTab;

/**
 * 有偏移变色效果的自定义TabView
 */

public class ClipTabView extends View implements IZeusTab, ITabContentRect {
    private Paint mPaint;
    private Paint tipPaint;
    private String mText;
    /**
     * Refreshed only in onMeasure. onDraw and the content getters read the bounds from the most
     * recent measure.
     */
    private Rect mTextBounds = new Rect();
    private int mTextColor;
    private int mClipColor;
    private boolean mLeftToRight;
    /**
     * The fraction of the view width that is painted in the clip color.
     */
    private float mClipPercent;
    private boolean needTip;

    public ClipTabView(Context context) {
        super(context);
        init();
    }

    public ClipTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClipTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Sets the defaults of 16dp text and 10dp padding on each side. setTextSize can change the
        // text size later, and the padding counts toward the measured width.
        int fontSize = UIUtils.dip2px(getContext(), 16);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setTextSize(fontSize);

        tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        tipPaint.setColor(Color.RED);

        int padding = UIUtils.dip2px(getContext(), 10);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureTextBounds();
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private void measureTextBounds() {
        mPaint.getTextBounds(mText, 0, mText == null ? 0 : mText.length(), mTextBounds);
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // EXACTLY keeps the given size, and AT_MOST caps the natural size. For example, text 64
        // wide with 10+10 padding gives 84, and an AT_MOST limit of 60 gives 60.
        if (mode == MeasureSpec.EXACTLY) {
            // We were told how big to be
        } else if (mode == MeasureSpec.AT_MOST) {
            size = Math.min(mTextBounds.width() + getPaddingLeft() + getPaddingRight(), size);
        } else {
            // Measure the text
            size = mTextBounds.width() + getPaddingLeft() + getPaddingRight();
        }
        return size;
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            // We were told how big to be
        } else if (mode == MeasureSpec.AT_MOST) {
            size = Math.min(mTextBounds.height() + getPaddingTop() + getPaddingBottom(), size);
        } else {
            // Measure the text
            size = mTextBounds.height() + getPaddingTop() + getPaddingBottom();
        }
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centers the text bounds horizontally. A width of 84 with text 64 wide gives x = 10.
        int x = (getWidth() - mTextBounds.width()) / 2;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        // Font top is negative, so this centers the font box vertically. With height 40, top -30
        // and bottom 8, the baseline is 31 and the box spans 1 to 39.
        int y = (int) ((getHeight() - fm.bottom - fm.top) / 2);
        mPaint.setColor(mTextColor);
        canvas.drawText(mText, x, y, mPaint);

        if (needTip) {
            canvas.save();
            // Draws a dot of radius 10 px, centered 10 px in from the right edge, at the top of
            // the font box.
            canvas.drawCircle(getWidth() - 10, (getHeight() - textHeight) / 2, 10, tipPaint);
            canvas.restore();
        }

        // Redraw the text in the clip color over the covered part only
        canvas.save();
        // With width 100 and percent 0.3, the clip spans 0 to 30 from the left, or 70 to 100 from
        // the right.
        if (mLeftToRight) {
            canvas.clipRect(0, 0, getWidth() * mClipPercent, getHeight());
        } else {
            canvas.clipRect(getWidth() * (1 - mClipPercent), 0, getWidth(), getHeight());
        }
        mPaint.setColor(mClipColor);
        canvas.drawText(mText, x, y, mPaint);
        canvas.restore();
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, float leavePercent, int totalCount, boolean leftToRight) {
        Log.e("TAG", "onLeave..position.." + index
                + "..percent.." + leavePercent);
        // The tab being left uses the mirrored direction and the remaining share. For example,
        // leavePercent 0.25 with leftToRight true paints the right 75%.
        mLeftToRight = !leftToRight;
        mClipPercent = 1 - leavePercent;
        invalidate();
    }

    @Override
    public void onEnter(int index, float enterPercent, int totalCount, boolean leftToRight) {
        Log.e("TAG", "onEnter..position.." + index
                + "..percent.." + enterPercent);
        // The tab being entered uses the pager's direction and percent exactly as given.
        mLeftToRight = leftToRight;
        mClipPercent = enterPercent;
        invalidate();
    }

    public void setText(String text) {
        this.mText = text;
        // A layout request is needed because the measured size depends on the text.
        requestLayout();
    }

    public float getTextSize() {
        return this.mPaint.getTextSize();
    }

    public void setTextSize(float textSize) {
        this.mPaint.setTextSize(textSize);
        requestLayout();
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
        // A redraw is enough here, since color does not change the size.
        invalidate();
    }

    public void setClipColor(int clipColor) {
        this.mClipColor = clipColor;
        invalidate();
    }

    public void setNeedTip(boolean needTip) {
        // Redraws only when the flag actually changes.
        if (needTip != this.needTip) {
            this.needTip = needTip;
            invalidate();
        }
    }

    @Override
    public int getContentLeft() {
        // Horizontal content edges are in parent coordinates. With left 200, width 84 and text 64,
        // the edges are 210 and 274.
        int contentWidth = mTextBounds.width();
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        // Vertical edges are relative to this view and use the font box height. Height 40 with a
        // box of 38 gives a top of 1 and a bottom of 39.
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float contentHeight = fm.bottom - fm.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        int contentWidth = mTextBounds.width();
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float contentHeight = fm.bottom - fm.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }
}
