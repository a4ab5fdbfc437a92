/*
 * Draws a range bar chart in which each RangeVo becomes a thick vertical stroke from its minValue
 * to its maxValue, placed left to right at a fixed pitch and scaled into the plot between mMinData
 * and mMaxData. The constructor reads sizes, colours and show flags from XML attributes, and
 * initView builds one Paint per chart element from those values. The public setters only store
 * data, Y bounds and a highlight band; they do not request a layout or a redraw themselves.
 * setDimension widens the view past the parent when the bars need more room. onDraw paints bars,
 * axes, X labels, Y labels with dashed grid lines and finally the band, so the band is drawn over
 * everything before it.
 */
package com.cydetec.link.customer.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.model.RangeVo;

import java.util.ArrayList;
import java.util.List;

public class BarChatView extends View {
    private Paint mPaint;
    private Paint mPaintText;
    private Paint mPaintYLine;
    private Paint mPaintTextXY;
    private Paint mPaintRect;
    private List<RangeVo> mData = new ArrayList<>();
    private int mLineBackgroundColor = Color.BLUE;
    private int mLineTextColor = Color.GREEN;
    private float mLineTextSize = 14;
    private int mLineXYTextColor = Color.BLACK;
    private float mLineXYTextSize = 14;
    private float mLineWidth;
    private float mLineXMargin;
    /**
     * Horizontal gap between two neighbouring bars; a bar's pitch is mLineWidth + mLineDistance.
     */
    private float mLineDistance;
    private boolean mIsShowArrow = true;
    private boolean mIsShowArrowYInterval = true;
    /**
     * Width of the left strip that holds the Y labels; it is also the x position of the Y axis and
     * of the band's left edge.
     */
    private float mYDistance;
    /**
     * Height of the strip below the X axis; the same amount is kept free at the top, so the plot
     * height is mViewHeight - 2 * mXDistance.
     */
    private float mXDistance;
    /**
     * Y value mapped to the bottom of the plot; bars and band are skipped unless mMaxData is
     * greater than this.
     */
    private int mMinData = 0;
    private int mMaxData;
    private boolean mIsShowLineText = true;
    /**
     * Number of Y labels and grid lines, counting both the bottom and top ones; the default is 5.
     */
    private int mLineYNum;
    private int mLineYColor = Color.YELLOW;
    private boolean mIsShowXY = true;
    private boolean mIsShowYRange = true;
    private int mLineYRangeColor = Color.GREEN;
    private int mMaxRange; //Y轴阴影区域最大值
    private int mMinRange; //Y轴阴影区域最小值
    private Rect mYRangeRect;
    private final static String TAG = "LineChatView";
    /**
     * Set during measurement and read by every draw method as the drawing size.
     */
    private int mViewWidth;
    private int mViewHeight;
    private Context mContext;

    public BarChatView(Context context) {
        this(context, null);
    }

    public BarChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each attribute that is absent falls back to the field's initial value or to a dp default
     * converted with dip2px.
     */
    public BarChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BarChatView);
        mLineWidth = a.getDimension(R.styleable.BarChatView_chatview_line_width, UIUtils.dip2px(mContext, 30));
        mLineBackgroundColor = a.getColor(R.styleable.BarChatView_chatview_bg_color, mLineBackgroundColor);
        mLineTextColor = a.getColor(R.styleable.BarChatView_chatview_textcolor, mLineTextColor);
        mLineTextSize = a.getDimension(R.styleable.BarChatView_chatview_textsize, mLineTextSize);
        mLineXYTextColor = a.getColor(R.styleable.BarChatView_chatview_xy_textcolor, mLineXYTextColor);
        mLineXYTextSize = a.getDimension(R.styleable.BarChatView_chatview_xy_textsize, mLineXYTextSize);
        mLineDistance = a.getDimension(R.styleable.BarChatView_chatview_line_distance, UIUtils.dip2px(mContext, 30));
        mIsShowArrow = a.getBoolean(R.styleable.BarChatView_chatview_show_arrow, mIsShowArrow);
        mIsShowArrowYInterval = a.getBoolean(R.styleable.BarChatView_chatview_show_y_interval, mIsShowArrowYInterval);
        mLineXMargin = a.getDimension(R.styleable.BarChatView_chatview_x_margin, UIUtils.dip2px(mContext, 10));
        mYDistance = a.getDimension(R.styleable.BarChatView_chatview_y_distance, UIUtils.dip2px(mContext, 40));
        mXDistance = a.getDimension(R.styleable.BarChatView_chatview_x_distance, UIUtils.dip2px(mContext, 40));
        mIsShowLineText = a.getBoolean(R.styleable.BarChatView_chatview_show_line_text, mIsShowLineText);
        mLineYNum = a.getInteger(R.styleable.BarChatView_chatview_y_num, 5);
        mLineYColor = a.getColor(R.styleable.BarChatView_chatview_y_line_color, mLineYColor);
        mLineYRangeColor = a.getColor(R.styleable.BarChatView_chatview_y_range_color, mLineYRangeColor);
        mIsShowXY = a.getBoolean(R.styleable.BarChatView_chatview_show_xy, mIsShowXY);
        mIsShowYRange = a.getBoolean(R.styleable.BarChatView_chatview_show_y_range, mIsShowYRange);
        // The TypedArray is recycled once all values are copied; initView must run afterwards
        // because the paints are built from these fields.
        a.recycle();
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setColor(mLineBackgroundColor);
        // The stroke width equals the bar width, so one drawLine call in drawLineData paints a
        // whole bar.
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setAntiAlias(true);
        mPaintText = new Paint();
        mPaintText.setColor(mLineTextColor);
        mPaintText.setTextSize(mLineTextSize);
        mPaintText.setAntiAlias(true);
        mPaintYLine = new Paint();
        mPaintYLine.setStrokeWidth(1);
        mPaintYLine.setColor(mLineYColor);
        mPaintYLine.setAntiAlias(true);
        // Dashed grid lines, alternating 6 px drawn and 6 px gap.
        mPaintYLine.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));
        mPaintTextXY = new Paint();
        mPaintTextXY.setStrokeWidth(3);
        mPaintTextXY.setColor(mLineXYTextColor);
        mPaintTextXY.setTextSize(mLineXYTextSize);
        mPaintTextXY.setAntiAlias(true);
        mPaintRect = new Paint();
        mPaintRect.setStrokeWidth(3);
        mPaintRect.setColor(mLineYRangeColor);
        mPaintRect.setAntiAlias(true);
        mYRangeRect = new Rect();
    }

    /**
     * 设置数据
     *
     * @param dataList
     */
    public void setData(List<RangeVo> dataList) {
        mData = dataList;
    }

    public void setYMinValue(int min) {
        mMinData = min;
    }

    public void setYMaxValue(int max) {
        mMaxData = max;
    }

    public void setMaxRange(int maxRange) {
        mMaxRange = maxRange;
    }

    public void setMinRange(int minRange) {
        mMinRange = minRange;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽度处理
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setDimension(widthMeasureSpec, heightMeasureSpec);
    }

    private void setDimension(int widthMeasureSpec, int heightMeasureSpec) {
        // With no data the measure from super.onMeasure stands and is copied into mViewWidth and
        // mViewHeight for drawing.
        if (CollectionUtil.isEmpty(mData)) {
            mViewWidth = getMeasuredWidth();
            mViewHeight = getMeasuredHeight();
            return;
        }
        // Width needed for all bars. For example, with mYDistance 40, margin 10, bar 30, gap 30
        // and 5 bars: 40 + 20 + 150 + 120 = 330.
        int width = (int) (mYDistance + mLineXMargin * 2 + mLineWidth * mData.size() + mLineDistance * (mData.size() - 1));
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The larger of the parent's size and the needed width wins, so a 300 px parent still
        // yields 330 in the example above.
        mViewWidth = (parentWidth < width ? width : parentWidth);
        mViewHeight = MeasureSpec.getSize(heightMeasureSpec);
        Log.i(TAG, "mViewWidth=" + mViewWidth + "px");
        Log.i(TAG, "mViewHeight=" + mViewHeight + "px");
        // This replaces the measurement made by super.onMeasure; the height is always the spec
        // size.
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        drawLineData(canvas); //绘制折线
        drawLineXY(canvas); //绘制XY轴
        drawLineX(canvas); //绘制X轴坐标
        drawLineY(canvas); //绘制Y轴坐标
        drawYRect(canvas); //绘制Y轴区间阴影矩形框
    }

    private void drawYRect(Canvas canvas) {
        // The band is drawn only when it is enabled, the Y range is positive, and
        // mMinRange..mMaxRange lies inside mMinData..mMaxData with min not above max.
        if (!mIsShowYRange || mMaxData <= mMinData || mMaxRange < mMinData
                || mMinRange < mMinData || mMaxRange > mMaxData
                || mMinRange > mMaxData || mMinRange > mMaxRange) {
            return;
        }
        mYRangeRect.left = (int) mYDistance;
        //如果最大值大于Y轴最大值 则取Y轴最大值
        mMaxRange = mMaxRange <= mMaxData ? mMaxRange : mMaxData;
        mMinRange = mMinRange < mMinData ? mMinData : mMinRange; //如果最小值小于Y轴最小值 则取Y轴最小值
        // For example, height 400 and mXDistance 40 give a 320 px plot; with Y from 0 to 100 and a
        // band of 20..60, top = 360 - 192 = 168 and bottom = 360 - 64 = 296. The band then spans
        // from the Y axis to the right edge.
        mYRangeRect.top = (int) (mViewHeight - mXDistance - (mViewHeight - 2 * mXDistance) * (mMaxRange - mMinData) / (mMaxData - mMinData));
        mYRangeRect.right = mViewWidth;
        mYRangeRect.bottom = (int) (mViewHeight - mXDistance - (mViewHeight - 2 * mXDistance) * (mMinRange - mMinData) / (mMaxData - mMinData));
        canvas.drawRect(mYRangeRect, mPaintRect);
    }

    private void drawLineY(Canvas canvas) {
        // At least two lines are needed, since the spacing divides by mLineYNum - 1.
        if (mLineYNum <= 1) { //只有一条y轴坐标线时 不绘制坐标
            return;
        }
        for (int i = 0; i < mLineYNum; i++) {
            // The label step uses integer division. For 0..100 with 3 lines the labels are 0, 50,
            // 100; for 0..10 with 4 lines the step is 3, giving 0, 3, 6, 9.
            String label = String.valueOf(mMinData + (mMaxData - mMinData) / (mLineYNum - 1) * i); //坐标线刻度
            float labelWidth = mPaintTextXY.measureText(label, 0, label.length()); //坐标刻度的宽度
            // Centres the label horizontally inside the left strip.
            float x = mYDistance / 2 - labelWidth / 2;
            Paint.FontMetricsInt fontMetricsInt = mPaintTextXY.getFontMetricsInt();
            // Offset from the centre line to the text baseline, so the label sits vertically
            // centred on its grid y.
            int baseline = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom; //计算文字居中的位置
            // Grid lines are evenly spaced from the plot bottom up to mXDistance. With height 400,
            // mXDistance 40 and 5 lines: 360, 280, 200, 120, 40.
            float y = mViewHeight - mXDistance - (mViewHeight - 2 * mXDistance) * i / (mLineYNum - 1); //坐标刻度的高度
            canvas.drawText(label, x, y + baseline, mPaintTextXY);
            if (mIsShowArrowYInterval && mLineYNum > 1) { //绘制Y轴坐标间隔
                // The dashed grid line runs from the Y axis to the right edge at the label's y.
                canvas.drawLine(mYDistance,
                        mViewHeight - mXDistance - (mViewHeight - 2 * mXDistance) * i / (mLineYNum - 1),
                        mViewWidth,
                        mViewHeight - mXDistance - i * (mViewHeight - 2 * mXDistance) / (mLineYNum - 1),
                        mPaintYLine);
            }
        }
    }

    /**
     * 绘制X轴坐标
     */
    private void drawLineX(Canvas canvas) {
        if (CollectionUtil.isEmpty(mData)) {
            return;
        }
        // An empty desc still uses its slot, because x depends on i and not on a count of drawn
        // labels.
        for (int i = 0; i < mData.size(); i++) {
            String label = mData.get(i).desc;
            if (TextUtils.isEmpty(label)) {
                continue;
            }
            float labelWidth = mPaintTextXY.measureText(label, 0, label.length());
            // Centres the label under bar i using the same pitch as drawLineData; with the numbers
            // above, bar 2 is centred at 40 + 10 + 15 + 120 = 185.
            float x = mYDistance + mLineXMargin + mLineWidth / 2 + i * (mLineDistance + mLineWidth) - labelWidth / 2;
            Paint.FontMetricsInt fontMetricsInt = mPaintTextXY.getFontMetricsInt();
            float baseline = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom;
            // The label is vertically centred in the strip below the X axis, at mViewHeight -
            // mXDistance / 2.
            canvas.drawText(label, x, mViewHeight - mXDistance / 2 + baseline, mPaintTextXY);
        }
    }

    /**
     * 绘制XY轴
     */
    private void drawLineXY(Canvas canvas) {
        if (!mIsShowXY) {
            return;
        }
        // The Y axis runs from the plot bottom to 15 px below the top, and the X axis stops 15 px
        // short of the right edge, leaving room for the arrow tips.
        canvas.drawLine(mYDistance, mViewHeight - mXDistance, mYDistance, 15, mPaintTextXY); //Y轴
        canvas.drawLine(mYDistance, mViewHeight - mXDistance, mViewWidth - 15, mViewHeight - mXDistance, mPaintTextXY); //X轴
        if (mIsShowArrow) {
            // Each arrow head is two 10 px-offset strokes meeting at the axis tip.
            canvas.drawLine(mYDistance, 15, mYDistance - 10, 25, mPaintTextXY); //Y箭头左边
            canvas.drawLine(mYDistance, 15, mYDistance + 10, 25, mPaintTextXY); //Y箭头右边
            canvas.drawLine(mViewWidth - 15, mViewHeight - mXDistance, mViewWidth - 25, mViewHeight - mXDistance - 10, mPaintTextXY); //X箭头上边
            canvas.drawLine(mViewWidth - 15, mViewHeight - mXDistance, mViewWidth - 25, mViewHeight - mXDistance + 10, mPaintTextXY); //X箭头下边
        }
    }

    /**
     * 绘制折线图
     */
    private void drawLineData(Canvas canvas) {
        // Skipped when there is no data or the Y range is not positive, since every y below
        // divides by mMaxData - mMinData.
        if (CollectionUtil.isEmpty(mData) || mMaxData <= mMinData) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            // Centre x of bar i, which is also the x of its text.
            float startX = mYDistance + mLineXMargin + mLineWidth / 2 + i * mLineWidth + i * mLineDistance;
            // The bottom end comes from minValue and the top end from maxValue; values are not
            // clamped, so values outside mMinData..mMaxData reach past the plot. With Y from 0 to
            // 100, a 320 px plot and values 25..75, the bar runs from y 280 up to y 120.
            float startY = mViewHeight - mXDistance - (mViewHeight - 2 * mXDistance) * (mData.get(i).minValue - mMinData) / (mMaxData - mMinData);
            float stopX = startX;
            float stopY = mViewHeight - mXDistance - (mViewHeight - 2 * mXDistance) * (mData.get(i).maxValue - mMinData) / (mMaxData - mMinData);
            Log.i(TAG, "startX" + startX + "startY" + startY + "stopX" + stopX + "stopY" + stopY);
            canvas.drawLine(startX, startY, stopX, stopY, mPaint);
            if (mIsShowLineText) {
                if (!TextUtils.isEmpty(mData.get(i).text)) {
                    float strLen = mPaintText.measureText(mData.get(i).text, 0, mData.get(i).text.length());
                    // The text is centred on the bar, 15 px above its top end.
                    canvas.drawText(mData.get(i).text, startX - strLen / 2, stopY - 15, mPaintText); //绘制文字
                }
            }
        }
    }
}
