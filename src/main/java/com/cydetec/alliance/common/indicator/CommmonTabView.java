/*
 * Draws a text tab that fills in with a red copy of its text as the pager moves toward or away
 * from it. Each draw paints the text in the normal colour, then repaints it in red, clipped to a
 * share of the width taken from one side. onEnter and onLeave set that share and side from the
 * scroll offset, and the selection callbacks change nothing. Its measured size is the text bounds
 * plus padding.
 */
package com.cydetec.alliance.common.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.indicator.ITab;

public class CommmonTabView extends View implements ITab {

    private String mText;
    private Paint mPaint;
    private Rect mTextBounds = new Rect();
    private int mTextColor;
    /**
     * Share of the width, counted from the side picked by toLeft, that shows the red copy.
     */
    private float mClipPercent;
    private boolean toLeft;


    public CommmonTabView(Context context) {
        super(context);
        init();
    }

    public CommmonTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommmonTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Defaults are 16dp text with 10dp horizontal padding and no vertical padding.
        int textSize = UIUtils.dip2px(getContext(),16);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setTextSize(textSize);

        int padding = UIUtils.dip2px(getContext(), 10f);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 计算文字的Bounds
        measureTextBounds();
        // 设置当前View的尺寸
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * Refreshes the cached text bounds that measureWidth, measureHeight and onDraw read, so it
     * must run before them in onMeasure; a null text gives an end index of 0.
     */
    private void measureTextBounds() {
        // TODO: 考虑多行，自动换行的问题
        mPaint.getTextBounds(mText, 0, mText == null ? 0 : mText.length(), mTextBounds);
    }

    /**
     * EXACTLY keeps the given size, AT_MOST caps the text width plus padding at that size, and
     * UNSPECIFIED takes that width outright; e.g. text 60 plus padding 20 under AT_MOST 50 gives
     * 50.
     */
    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                size = Math.min(mTextBounds.width() + getPaddingLeft() + getPaddingRight(), size);
                break;
            case MeasureSpec.UNSPECIFIED:
                size = mTextBounds.width() + getPaddingLeft() + getPaddingRight();
                break;
        }
        return size;
    }

    /**
     * Applies the same rule as measureWidth to the text height and vertical padding.
     */
    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                size = Math.min(mTextBounds.height() + getPaddingTop() + getPaddingBottom(), size);
                break;
            case MeasureSpec.UNSPECIFIED:
                size = mTextBounds.height() + getPaddingTop() + getPaddingBottom();
                break;
        }
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制Norml下的Text
        int x = (getWidth() - mTextBounds.width()) / 2;
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // The baseline centres the font box vertically because top is negative: height 40, top -15
        // and bottom 4 give (40 - 4 + 15) / 2 = 25.
        int y = (int) ((getHeight() - fontMetrics.bottom - fontMetrics.top) / 2);
        mPaint.setColor(mTextColor);
        canvas.drawText(mText, x, y, mPaint);

        // 绘制Selected下的Text
        canvas.save();
        // The clip confines the red copy, and save and restore keep it from outlasting this draw.
        // With width 100 and share 0.3, the left case shows 0 to 30 and the right case shows 70 to
        // 100.
        if (toLeft) {
            canvas.clipRect(0, 0, getWidth() * mClipPercent, getHeight());
        } else {
            canvas.clipRect(getWidth() * (1 - mClipPercent), 0, getWidth(), getHeight());
        }
        // The filled copy is always opaque red; setTextColor affects only the normal layer.
        mPaint.setColor(0xFFFF0000);
        canvas.drawText(mText, x, y, mPaint);
        canvas.restore();
    }

    @Override
    public void onEnter(int position, float absoluteOffset, int dir, boolean trendLeft) {
        // The entering tab fills from the side the scroll trends toward, in proportion to the
        // offset.
        toLeft = trendLeft;
        mClipPercent = absoluteOffset;
        invalidate();
    }

    @Override
    public void onLeave(int position, float absoluteOffset, int dir, boolean trendLeft) {
        // The leaving tab keeps the complement from the opposite side, so at offset 0.3 trending
        // left, the entering tab shows its left 30% and the leaving tab its right 70%.
        toLeft = !trendLeft;
        mClipPercent = 1 - absoluteOffset;
        invalidate();
    }

    @Override
    public void onSelected(int position, int dir) {

    }

    @Override
    public void onDeselected(int position, int dir) {

    }

    /**
     * 设置Text的内容
     */
    public void setText(String text) {
        mText = text;
        // Text and size change the bounds and so need a new layout; colour only needs a redraw.
        requestLayout();
    }

    /**
     * 设置Text的Size
     */
    public void setTextSize(float textSize) {
        mPaint.setTextSize(textSize);
        requestLayout();
    }

    /**
     * 设置Normal状态下Text的颜色
     */
    public void setTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }
}
