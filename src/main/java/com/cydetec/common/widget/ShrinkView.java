/*
 * Keeps the text and a copy of the paint from a given StaticLayout, and builds its own layout
 * lazily in onMeasure at the width inside the padding. When the text has more lines than
 * mMaxLines, collapsed mode measures and draws only the first mMaxLines lines. Either way the view
 * reserves one extra line of height for the hint, drawn below the text in mEllipsesColor. A click
 * flips mExpanded and re-measures; setLayout resets to collapsed.
 */
package com.cydetec.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.common.R;

/**
 * Text block that shows at most maxLines lines with an "展开" hint and opens to its full length
 * on a tap ("收起" closes it again). The text comes as a StaticLayout (buildStaticLayout), whose
 * paint decides size and colour; it is wrapped again at the view's own width.
 */
public class ShrinkView extends View {

    private CharSequence mText;
    private TextPaint mPaint;
    /**
     * Layout at the current text width. It is null until measured and reset by setLayout so new
     * text is wrapped again.
     */
    private StaticLayout mLayout;
    private int mMaxLines = 3;
    private boolean mExpanded;
    private int mEllipsesColor = Color.parseColor("#3072F6");
    private String mHintExpand = "展开";
    private String mHintShrink = "收起";
    /**
     * When false, clicks never toggle the view.
     */
    private boolean mHandleTouch = true;

    public ShrinkView(Context context) {
        this(context, null);
    }

    public ShrinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShrinkView);
        mEllipsesColor = ta.getColor(R.styleable.ShrinkView_shrink_ellipses_color, mEllipsesColor);
        mMaxLines = ta.getInt(R.styleable.ShrinkView_shrink_max_lines, mMaxLines);
        mHandleTouch = ta.getBoolean(R.styleable.ShrinkView_shrink_handle_touch_event, true);
        String expand = ta.getString(R.styleable.ShrinkView_shrink_hint_ellipsis_expand);
        String shrink = ta.getString(R.styleable.ShrinkView_shrink_hint_ellipsis_shrink);
        ta.recycle();
        if (!TextUtils.isEmpty(expand)) {
            mHintExpand = expand;
        }
        if (!TextUtils.isEmpty(shrink)) {
            mHintShrink = shrink;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only overflowing text toggles. requestLayout is needed because the height
                // changes between mMaxLines lines and the full line count.
                if (mHandleTouch && isShrinkable()) {
                    mExpanded = !mExpanded;
                    requestLayout();
                    invalidate();
                }
            }
        });
    }

    /** A layout of the text at the screen's width; the view wraps it again at its own width. */
    public static StaticLayout buildStaticLayout(CharSequence text, TextPaint paint) {
        // The system display metrics give the full screen width, independent of any view.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        return new StaticLayout(text == null ? "" : text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    public void setLayout(StaticLayout layout) {
        mText = layout == null ? "" : layout.getText();
        // The paint is copied, so setTextColor leaves the caller's layout untouched. A null layout
        // gives empty text with a default anti-aliased paint.
        mPaint = layout == null ? new TextPaint(TextPaint.ANTI_ALIAS_FLAG) : new TextPaint(layout.getPaint());
        // Dropping the old layout makes onMeasure build one from the new text.
        mLayout = null;
        mExpanded = false;
        requestLayout();
        invalidate();
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        requestLayout();
    }

    public void setTextColor(int color) {
        if (mPaint != null) {
            mPaint.setColor(color);
            invalidate();
        }
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    private boolean isShrinkable() {
        // Requires a measured layout; an mMaxLines of zero or below disables shrinking. For
        // example, 5 lines with mMaxLines 3 is shrinkable.
        return mLayout != null && mMaxLines > 0 && mLayout.getLineCount() > mMaxLines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Before setLayout there is no paint, and a zero width leaves nothing to wrap; either way
        // the view takes no height.
        if (mPaint == null || width <= 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        // At least 1, so StaticLayout gets a positive width even when the padding exceeds the view
        // width.
        int textWidth = Math.max(1, width - getPaddingLeft() - getPaddingRight());
        // The layout is rebuilt only when the text width changes.
        if (mLayout == null || mLayout.getWidth() != textWidth) {
            mLayout = new StaticLayout(mText, mPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        }
        int lines = mLayout.getLineCount();
        // With 5 lines and mMaxLines 3: collapsed shows 3 lines, expanded shows all 5.
        int shown = isShrinkable() && !mExpanded ? mMaxLines : lines;
        int height = mLayout.getLineBottom(shown - 1) + getPaddingTop() + getPaddingBottom();
        if (isShrinkable()) {
            // Adds the height of the first line as room for the hint below the shown lines.
            height += mLayout.getLineBottom(0) - mLayout.getLineTop(0);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLayout == null) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        int lines = mLayout.getLineCount();
        int shown = isShrinkable() && !mExpanded ? mMaxLines : lines;
        // The clip hides the lines after the last shown line while the whole layout draws.
        canvas.clipRect(0, 0, mLayout.getWidth(), mLayout.getLineBottom(shown - 1));
        mLayout.draw(canvas);
        canvas.restore();
        if (isShrinkable()) {
            TextPaint hintPaint = new TextPaint(mPaint);
            hintPaint.setColor(mEllipsesColor);
            // ascent is negative, so subtracting it moves the baseline down until the hint's top
            // sits at the bottom of the last shown line.
            float y = getPaddingTop() + mLayout.getLineBottom(shown - 1) - hintPaint.ascent();
            canvas.drawText(mExpanded ? mHintShrink : mHintExpand, getPaddingLeft(), y, hintPaint);
        }
    }
}
