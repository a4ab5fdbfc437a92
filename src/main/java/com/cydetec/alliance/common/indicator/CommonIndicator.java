/*
 * Draws a filled triangle, apex at top centre and base on the bottom edge, that slides beneath the
 * tabs as the pager scrolls. onTabPositionProvide stores the tab geometry. Each onPageScrolled
 * centres a strip of fixed width on the current and next tab, blends between them by the scroll
 * offset, and writes the result into a rectangle that onDraw then renders. Until positions arrive
 * and a scroll event fires, the rectangle stays empty.
 */
package com.cydetec.alliance.common.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.indicator.ITabIndicator;
import com.cydetec.common.indicator.TabPosition;

import java.util.List;

public class CommonIndicator extends View implements ITabIndicator{
    private Paint paint;
    private RectF rect = new RectF();
    private Path path = new Path();
    /**
     * Kept as given; while it is null, scroll events leave the rectangle unchanged.
     */
    private List<TabPosition> tabPositions;

    // 默认的Indicator宽高与颜色配置
    private int stripWidth;
    private int stripHeight;
    private int stripColor;

    // 插值器
    private Interpolator leftInterpolator = new LinearInterpolator();
    private Interpolator rightInterpolator = new LinearInterpolator();

    public CommonIndicator(Context context) {
        super(context);
        init();
    }

    public CommonIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        stripWidth = UIUtils.dip2px(getContext(), 14f);
        stripHeight = UIUtils.dip2px(getContext(), 7f);
        // -1 is 0xFFFFFFFF, which is opaque white.
        stripColor = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt from the current rectangle on every draw.
        path.reset();
        float centerX = rect.left + (rect.right - rect.left) / 2;
        path.moveTo(centerX, rect.top);
        path.lineTo(rect.left, rect.bottom);
        path.lineTo(rect.right, rect.bottom);
        path.lineTo(centerX, rect.top);
        canvas.drawPath(path, getPaint());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (tabPositions != null) {
            // 获取数据：当前选择项和下一项 ， 其他属性
            TabPosition current = getTabPosition(tabPositions, position);
            TabPosition next = getTabPosition(tabPositions, position + 1);
            // Each edge is the tab centre minus or plus half the strip: tab left 100, width 80 and
            // strip 28 give 126 to 154. A next tab at 180 with width 120 gives 226 to 254, so at
            // offset 0.5 with linear interpolators the left edge sits at 176.
            float indicatorLeft = current.left + (current.getWidth() - stripWidth) / 2;
            float nextIndicatorLeft = next.left + (next.getWidth() - stripWidth) / 2;
            float indicatorRight = current.left + (current.getWidth() + stripWidth) / 2;
            float nextIndicatorRight = next.left + (next.getWidth() + stripWidth) / 2;
            // 计算Indicator的left和right
            rect.left = indicatorLeft + (nextIndicatorLeft - indicatorLeft) * leftInterpolator.getInterpolation(positionOffset);
            // The strip hugs the bottom, using the view height at scroll time.
            rect.top = getHeight() - stripHeight;
            // The left and right edges use their own interpolators, so unequal curves stretch and
            // shrink the strip during the move.
            rect.right = indicatorRight + (nextIndicatorRight - indicatorRight) * rightInterpolator.getInterpolation(positionOffset);
            rect.bottom = getHeight();
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    @Override
    public void onTabPositionProvide(List<TabPosition> tabPositions) {
        this.tabPositions = tabPositions;
    }

    /**
     * Indicator的宽度
     */
    public void setStripWidth(int stripWidth) {
        this.stripWidth = stripWidth;
        invalidate();
    }

    /**
     * Indicator的高度
     */
    public void setStripHeight(int stripHeight) {
        this.stripHeight = stripHeight;
        invalidate();
    }

    /**
     * Indicator的颜色
     */
    public void setStripColor(int stripColor) {
        this.stripColor = stripColor;
        invalidate();
    }

    /**
     * 自定义一个绘制Indicator的画笔
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
        invalidate();
    }

    /**
     * 设置Indicator的left属性的插值器
     */
    public void setLeftInterpolator(Interpolator leftInterpolator) {
        this.leftInterpolator = leftInterpolator;
        invalidate();
    }

    /**
     * 设置Indicator的right属性的插值器
     */
    public void setRightInterpolator(Interpolator rightInterpolator) {
        this.rightInterpolator = rightInterpolator;
        invalidate();
    }

    private Paint getPaint() {
        // Builds a fill paint if none was set; the strip colour is applied on every draw,
        // overriding the colour of any paint passed to setPaint.
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
        }
        if (stripColor == -1) {
            stripColor = -1;
        }
        paint.setColor(stripColor);
        return paint;
    }

    // 超出范围的位置按首/尾项的宽度线性外推
    private static TabPosition getTabPosition(List<TabPosition> positions, int position) {
        // Also reached for the page after the last one, since onPageScrolled asks for position +
        // 1. With three tabs, position 3 becomes offset 1 and copies the last tab shifted right by
        // one width, while -1 shifts the first tab left by one width.
        if (position < 0 || position > positions.size() - 1) {
            TabPosition target = new TabPosition();
            position = position < 0 ? position : position - (positions.size() - 1);
            TabPosition linear = position < 0 ? positions.get(0) : positions.get(positions.size() - 1);
            target.left = linear.left + linear.getWidth() * position;
            target.top = linear.top;
            target.right = linear.right + linear.getWidth() * position;
            target.bottom = linear.bottom;
            target.contentLeft = linear.contentLeft + linear.getWidth() * position;
            target.contentTop = linear.contentTop;
            target.contentRight = linear.contentRight + linear.getWidth() * position;
            target.contentBottom = linear.contentBottom;
            return target;
        }
        return positions.get(position);
    }
}
