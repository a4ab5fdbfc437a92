/*
 * Button whose background is a KRoundButtonDrawable configured from the XML attributes at
 * construction. The public setters forward corner radius, background color list and stroke to that
 * drawable. Every constructor funnels into the three-argument one, which creates the drawable,
 * installs it as background, centers the content and then calls the initView hook that subclasses
 * override to apply presets.
 */
package com.cydetec.kmui.round;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.cydetec.kmui.utils.KDensityUtils;

/**
 * 圆角、描边、渐变button
 */
public class KRoundButton extends AppCompatButton {
    /**
     * Created in init before initView runs, so setters called from a subclass's initView find it
     * non-null.
     */
    private KRoundButtonDrawable mButtonDrawable;

    public KRoundButton(Context context) {
        this(context, null);
    }

    public KRoundButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KRoundButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mButtonDrawable = new KRoundButtonDrawable();
        mButtonDrawable.initAttributeSet(context, attrs, defStyleAttr);
        setBackground(mButtonDrawable);
        setGravity(Gravity.CENTER);
        initView();
    }

    /**
     * 纯色渐变背景
     */
    public void setBgColor(ColorStateList colorStateList) {
        mButtonDrawable.setBgData(colorStateList);
    }

    /**
     * 纯色渐变背景
     */
    public void setBgColor(@ColorRes int raw) {
        final ColorStateList colors = ContextCompat.getColorStateList(getContext(), raw);
        mButtonDrawable.setBgData(colors);
    }

    /**
     * 圆角
     *
     * @param cornerRadius 单位dp
     */
    public void setCornerRadius(int cornerRadius) {
        // The radius is given in dp and converted to pixels with KDensityUtils before it reaches
        // the drawable.
        mButtonDrawable.setCornerRadius(KDensityUtils.dp2px(getContext(), cornerRadius));
    }

    /**
     * 描边属性
     */
    public void setStroke(int width, int color) {
        // The color is wrapped in a ColorStateList that has that one color for every state; the
        // width is passed on without any dp conversion.
        mButtonDrawable.setStrokeData(width, ColorStateList.valueOf(color));
    }

    /**
     * 初始化view
     */
    public void initView() {

    }
}
