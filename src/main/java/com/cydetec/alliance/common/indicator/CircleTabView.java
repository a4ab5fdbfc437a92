/*
 * Draws a small round dot that acts as a pager tab: grey while deselected, and the select colour
 * or the main colour while selected. onSelected and onDeselected flip the selection flag and
 * trigger a redraw. Scroll progress reported through onEnter and onLeave is ignored. The content
 * rectangle it reports is all zeros.
 */
package com.cydetec.alliance.common.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.indicator.ITabContentRect;
import com.zeus.ui.indicator.IZeusTab;

/**
 * 小圆点Tab
 */

public class CircleTabView extends View implements IZeusTab, ITabContentRect {

    private Paint mCirclePaint;
    /**
     * Dot radius of 4dp, taken from the library context when the view is created.
     */
    private int radius = UIUtils.dip2px(LibConfig.getContext(), 4f);
    private boolean isSelect;
    /** Colour of the selected dot; 0 keeps the main colour. */
    private int mSelectColor;

    public CircleTabView(Context context) {
        super(context);
        init();
    }

    public CircleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // Sets a 7.5dp left gap. onMeasure adds it to the width and onDraw pins the dot to the
        // right edge, so the gap separates neighbouring dots.
        setPadding(UIUtils.dip2px(getContext(), 7.5f),0,0,0);
    }

    public void setSelectColor(int selectColor) {
        mSelectColor = selectColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the size is always the dot plus the left padding, e.g.
        // radius 8 and padding 15 give 31 by 16.
        int width = radius * 2 + getPaddingLeft();
        int height = radius * 2;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isSelect){
            mCirclePaint.setColor(mSelectColor != 0 ? mSelectColor : UIUtils.getColor(R.color.main_color));
        }else {
            mCirclePaint.setColor(UIUtils.getColor(R.color.color_e4e6f0));
        }
        // A centre x of width minus radius places the dot flush against the right edge; y uses
        // integer half height.
        canvas.drawCircle(getWidth()-radius,getHeight()/2,radius,mCirclePaint);
    }

    @Override
    public void onEnter(int position, float absoluteOffset, int dir, boolean trendLeft) {

    }

    @Override
    public void onLeave(int position, float absoluteOffset, int dir, boolean trendLeft) {

    }

    @Override
    public void onSelected(int position, int dir) {
        isSelect = true;
        invalidate();
    }

    @Override
    public void onDeselected(int position, int dir) {
        isSelect = false;
        invalidate();
    }

    @Override
    public int getContentLeft() {
        return 0;
    }

    @Override
    public int getContentTop() {
        return 0;
    }

    @Override
    public int getContentRight() {
        return 0;
    }

    @Override
    public int getContentBottom() {
        return 0;
    }
}
