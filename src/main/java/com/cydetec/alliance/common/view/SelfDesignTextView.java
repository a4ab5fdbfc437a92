/*
 * Text view whose background is one GradientDrawable built from fill color, stroke, bounds and
 * corner radii. The constructor reads these from the SelfDesignTextView styleable attributes and
 * applies them once. The chained setters only change fields, so Java code that configures the view
 * must end with build() before the drawable changes. Every build reuses the same drawable
 * instance.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;

public class SelfDesignTextView extends androidx.appcompat.widget.AppCompatTextView {

    private float mCornerRadius;
    private float mLeftTopRadius;
    private float mLeftBottomRadius;
    private float mRightTopRadius;
    private float mRightBottomRadius;

    private int mBackgroundColor;
    private int mBorderWidth;
    private int mBorderColor;
    private Context mContext;
    private GradientDrawable mBackGroundDrawable;

    private int mLeftBound;
    private int mRightBound;
    private int mTopBound;
    private int mBottomBound;

    public SelfDesignTextView(Context context) {
        this(context, null);
    }

    public SelfDesignTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfDesignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext has to be set before parseAttributes, which passes it to UIUtils.dip2px for the
        // dimension defaults.
        mContext = context;
        mBackGroundDrawable = new GradientDrawable();
        parseAttributes(context.obtainStyledAttributes(attrs, R.styleable.SelfDesignTextView));
        buildBackground();
    }

    /**
     * Copies the current fields into the shared drawable and installs it as the background; it
     * runs from the constructor and from build(), so each rebuild rewrites the same object.
     */
    private void buildBackground() {
        mBackGroundDrawable.setColor(mBackgroundColor);
        mBackGroundDrawable.setStroke(mBorderWidth, mBorderColor);
        mBackGroundDrawable.setBounds(mLeftBound, mTopBound, mRightBound, mBottomBound);
        // Radii are applied last; when every radius is zero setRadius changes nothing, so corners
        // set on this drawable by an earlier build stay as they were.
        setRadius(mBackGroundDrawable);
        setBackgroundDrawable(mBackGroundDrawable);
    }

    /**
     * Reads each attribute with a transparent or zero default, then recycles the array, so the
     * TypedArray must not be used after this call.
     */
    private void parseAttributes(TypedArray typedArray) {
        mBackgroundColor = typedArray.getColor(R.styleable.SelfDesignTextView_backgroundColor, UIUtils
                .getColor(R.color.transparent));
        mBorderColor = typedArray.getColor(R.styleable.SelfDesignTextView_borderColor, UIUtils.getColor(R.color.transparent));
        // getDimension returns pixels as a float and the int cast truncates, so a 1.5px border
        // becomes 1px; the bounds below are truncated the same way.
        mBorderWidth = (int) typedArray.getDimension(R.styleable.SelfDesignTextView_borderWidth, UIUtils.dip2px((mContext), 0f));
        mCornerRadius = typedArray.getDimension(R.styleable.SelfDesignTextView_cornerRadius, UIUtils.dip2px((mContext), 0f));
        mLeftTopRadius = typedArray.getDimension(R.styleable.SelfDesignTextView_leftTopRadius, UIUtils.dip2px((mContext), 0f));
        mLeftBottomRadius = typedArray.getDimension(R.styleable.SelfDesignTextView_leftBottomRadius, UIUtils.dip2px((mContext), 0f));
        mRightTopRadius = typedArray.getDimension(R.styleable.SelfDesignTextView_rightTopRadius, UIUtils.dip2px((mContext), 0f));
        mRightBottomRadius = typedArray.getDimension(R.styleable.SelfDesignTextView_rightBottomRadius, UIUtils.dip2px((mContext), 0f));
        mLeftBound = (int) typedArray.getDimension(R.styleable.SelfDesignTextView_leftBound, 0f);
        mRightBound = (int) typedArray.getDimension(R.styleable.SelfDesignTextView_rightBound, 0f);
        mTopBound = (int) typedArray.getDimension(R.styleable.SelfDesignTextView_topBound, 0f);
        mBottomBound = (int) typedArray.getDimension(R.styleable.SelfDesignTextView_bottomBound, 0f);
        typedArray.recycle();
    }

    /**
     * A non-zero uniform radius wins over the per-corner values; the per-corner array is built
     * only when at least one corner is non-zero.
     */
    private void setRadius(GradientDrawable gradientDrawable) {
        if (mCornerRadius != 0f) {
            gradientDrawable.setCornerRadius(mCornerRadius);
        } else if (mLeftTopRadius != 0f || mLeftBottomRadius != 0f
                || mRightTopRadius != 0f || mRightBottomRadius != 0f) {
            // GradientDrawable takes eight values, an x and a y radius per corner, in the order
            // top-left, top-right, bottom-right, bottom-left; e.g. leftTop 8 with the others 0
            // gives {8,8,0,0,0,0,0,0}.
            float radius[] = new float[8];
            radius[0] = radius[1] = mLeftTopRadius;
            radius[2] = radius[3] = mRightTopRadius;
            radius[4] = radius[5] = mRightBottomRadius;
            radius[6] = radius[7] = mLeftBottomRadius;
            gradientDrawable.setCornerRadii(radius);
        }
    }

    /**
     * Takes a color resource id, not a color value; it is resolved through UIUtils.getColor and
     * shows only after build().
     */
    public SelfDesignTextView setSolidColor(int backgroundColorId) {
        this.mBackgroundColor = UIUtils.getColor(backgroundColorId);
        return this;
    }

    /**
     * Any non-zero value here overrides the per-corner radii at the next build().
     */
    public SelfDesignTextView setRadius(float radius) {
        this.mCornerRadius = radius;
        return this;
    }

    /**
     * The argument order is leftTop, leftBottom, rightTop, rightBottom, which differs from the
     * clockwise order of the radii array built in setRadius(GradientDrawable).
     */
    public SelfDesignTextView setRadius(int leftTopRadius, int leftBottomRadius, int rightTopRadius, int rightBottomRadius) {
        this.mLeftTopRadius = leftTopRadius;
        this.mLeftBottomRadius = leftBottomRadius;
        this.mRightTopRadius = rightTopRadius;
        this.mRightBottomRadius = rightBottomRadius;
        return this;
    }

    /**
     * The width is used as a pixel count as given, while the color argument is a resource id; both
     * apply at the next build().
     */
    public SelfDesignTextView setStrokeColorAndWidth(int borderWidth, int borderColorId) {
        this.mBorderWidth = borderWidth;
        this.mBorderColor = UIUtils.getColor(borderColorId);
        return this;
    }

    public SelfDesignTextView setBound(int leftBound, int topBound, int rightBound, int bottomBound) {
        this.mLeftBound = leftBound;
        this.mRightBound = rightBound;
        this.mTopBound = topBound;
        this.mBottomBound = bottomBound;
        return this;
    }

    /**
     * Resolves the argument as a color resource id and applies it at once, without build().
     */
    public SelfDesignTextView setCustomerTextColor(int textColor) {
        setTextColor(UIUtils.getColor(textColor));
        return this;
    }

    public SelfDesignTextView setCustomerTextSize(int textSize) {
        // The size is applied in dip units right away, unlike the background setters.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        return this;
    }

    public SelfDesignTextView setCustomerText(String text) {
        setText(text);
        return this;
    }

    /**
     * Must be called after the chained background setters, since only this call copies their
     * fields into the drawable.
     */
    public SelfDesignTextView build() {
        buildBackground();
        return this;
    }
}
