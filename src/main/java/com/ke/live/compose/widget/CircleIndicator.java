/*
 * Draws a row of dots, one per page, with the dot at the current index in the select color and
 * every other dot in the normal color. setTotalCount sets how many dots are measured and drawn.
 * onPageSelected, reached through ITabIndicator, moves the highlight and repaints. The other
 * indicator callbacks do nothing, and the dot radius and spacing come from fixed dp values
 * converted by UIUtils.
 */
package com.ke.live.compose.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.indicator.ITabIndicator;
import com.ke.live.compose.indicator.TabPosition;

import java.util.List;

public class CircleIndicator extends View implements ITabIndicator {
    private int mNormalColor = Color.parseColor("#CDFFFFFF");
    private int mSelectColor = Color.WHITE;
    /**
     * Number of dots; 0 draws nothing. The setter only stores the value and does not request a
     * layout or redraw itself.
     */
    private int mTotalCount;
    /**
     * Index of the highlighted dot; a value outside 0 to mTotalCount - 1 leaves every dot in the
     * normal color.
     */
    private int mCurrentIndex;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRadius = UIUtils.getPixel(2f);
    private int mCircleSpacing = UIUtils.getPixel(4f);

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectColor(int selectColor) {
        mSelectColor = selectColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();

        // Dots are centered vertically; height / 2 is integer division, so a height of 9 gives y =
        // 4.
        float y = height / 2;
        // The first center is one radius in from the left edge, and each later center moves by one
        // diameter plus the spacing, so radius 2 and spacing 4 give centers at 2, 10 and 18.
        float x = mRadius;
        int count = 0;

        while (count < mTotalCount) {
            if (count == mCurrentIndex) {
                mPaint.setColor(mSelectColor);
            } else {
                mPaint.setColor(mNormalColor);
            }
            canvas.drawCircle(x, y, mRadius, mPaint);
            count++;
            x = x + mCircleSpacing + mRadius * 2;
        }
    }

    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int width = 0;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                width = size;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Content width is count diameters plus count minus one gaps: three dots of radius
                // 2 with spacing 4 give 12 + 8 = 20 plus padding. With a count of 0 there are no
                // gaps, so the content width is 0 before padding.
                width = getPaddingLeft() + mRadius * 2 * mTotalCount + Math.max(mTotalCount - 1, 0) * mCircleSpacing
                        + getPaddingRight();
                break;
        }
        return width;
    }

    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                height = size;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Without an exact spec, the height is one dot diameter plus top and bottom
                // padding, so a radius of 2 gives 4 plus padding.
                height = getPaddingTop() + mRadius * 2 + getPaddingBottom();
                break;
        }
        return height;
    }

    @Override
    public void onTabPositionProvide(List<TabPosition> tabPositions) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the highlight changes, so invalidating to repaint is enough and the dot count and
        // size stay as measured.
        mCurrentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

}
