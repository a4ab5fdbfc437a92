/*
 * A horizontal layout that gives every child the same exact width and draws a divider centred on
 * each boundary between neighbouring children. Divider width, height and colour come from the
 * EqualWidthLayout styled attributes and default to 0 when unset.
 */
package com.cydetec.link.customer.newlist.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.link.customer.R;

public class EqualWidthLayout extends LinearLayout {

    private float dividerWidth;
    private float dividerHeight;
    private int dividerColor;

    private Paint paint;

    public EqualWidthLayout(Context context) {
        this(context,null);
    }

    public EqualWidthLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EqualWidthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EqualWidthLayout, defStyleAttr, 0);

        if(typedArray != null){
            dividerWidth = typedArray.getDimension(R.styleable.EqualWidthLayout_e_dividerWidth, 0);
            dividerHeight = typedArray.getDimension(R.styleable.EqualWidthLayout_e_dividerHeight, 0);
            dividerColor = typedArray.getColor(R.styleable.EqualWidthLayout_e_dividerColor, 0);
            typedArray.recycle();
        }

        // init copies dividerColor into the paint, so it must run after the attributes are read.
        init();
    }
    private void init(){
        this.setOrientation(LinearLayout.HORIZONTAL);
        // A ViewGroup skips onDraw unless this is cleared, and then no dividers would appear.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setColor(dividerColor);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure sets this layout's own size, and then each child is measured again.
        // Each child's width is the spec size divided by the child count, with padding not
        // subtracted. For example, 1000 px over 3 children gives 333 px each, with 1 px left over.
        // Child heights follow each child's own layout height, less the vertical padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        if(childCount>0){
            int childWidthSpec = MeasureSpec.getSize(widthMeasureSpec) / childCount;
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                childAt.measure(MeasureSpec.makeMeasureSpec(childWidthSpec,MeasureSpec.EXACTLY),getChildMeasureSpec(heightMeasureSpec,getPaddingTop()+getPaddingBottom(),childAt.getLayoutParams().height));

            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int childCount = getChildCount();
        if(childCount>1){
            // The integer division happens before the value becomes a float. For example, width
            // 900 with 3 children and dividerWidth 2 puts the dividers' left edges at 299 and 599,
            // each centred vertically.
            float itemWidth = getWidth() / childCount;
            for (int i = 0; i < childCount-1; i++) {
                float left = (i+1) * itemWidth - dividerWidth /2;
                float top = (getHeight()-dividerHeight) / 2;
                canvas.drawRect(left,top,left+dividerWidth,top+ dividerHeight,paint);
            }
        }
    }
}
