/*
 * Text view that shows a label with a colored '*' added at its end or its start, as the
 * cu_star_is_end attribute selects. The star gets its color from a span that reads mStarColor when
 * it draws. Text given in the cu_starText attribute is shown with the star as soon as the view is
 * created.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;

public class StarTextView extends TextView {

    public static final String SPECIAL = "*";

    private int mStarColor;
    private boolean isStarEnd = true;

    public StarTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context.obtainStyledAttributes(attrs, R.styleable.CustomerStarTextView));
    }

    public StarTextView(Context context) {
        this(context, null);
    }

    public StarTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * isStarEnd and mStarColor are read before setSpecialText runs, so attribute text already uses
     * the configured side and color.
     */
    private void parseAttributes(TypedArray typedArray) {
        String startText = typedArray.getString(R.styleable.CustomerStarTextView_cu_starText);
        mStarColor = typedArray.getColor(R.styleable.CustomerStarTextView_cu_starColor, UIUtils.getColor(R.color.color_EC3737));
        isStarEnd = typedArray.getBoolean(R.styleable.CustomerStarTextView_cu_star_is_end, true);
        typedArray.recycle();
        if (!TextUtils.isEmpty(startText)) {
            setSpecialText(startText, true);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    /**
     * With isShowStar false the text is set plain; otherwise the star takes whatever mStarColor
     * currently holds.
     */
    public void setSpecialText(String text, boolean isShowStar) {
        if (isShowStar) {
            if (isStarEnd) {
                setText(makeSpannable(text + SPECIAL));
            } else {
                setText(makeSpannable(SPECIAL + text));
            }
        } else {
            setText(text);
        }
    }

    /**
     * 设置特殊文本
     *
     * @param isRed      true 红色，false 主题色
     * @param isShowStar isRed 与 isShowStar 均为 false 时不添加*号
     */
    public void setSpecialText(String text, boolean isRed, boolean isShowStar) {
        // The star is added whenever either flag is true: isRed false with isShowStar true still
        // gives a star, in the main color.
        if (!isRed && !isShowStar) {
            setText(text);
            return;
        }
        mStarColor = isRed ? UIUtils.getColor(R.color.color_EC3737) : UIUtils.getColor(R.color.main_color);
        if (isStarEnd) {
            setText(makeSpannable(text + SPECIAL));
        } else {
            setText(makeSpannable(SPECIAL + text));
        }
    }

    /**
     * Colors only the first '*' in the string, one character long; when the text already holds a
     * '*' and the star is appended, that earlier character is the one colored.
     */
    private Spannable makeSpannable(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL) {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The color is read from the field at draw time, so a later change to mStarColor
                // shows on this span the next time the text is drawn.
                ds.setColor(mStarColor);
            }
        }, text.indexOf(SPECIAL), text.indexOf(SPECIAL) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }
}
