/*
 * A TextView that draws one small colored tag with 11dp centered text, 2dp side padding and the
 * bg_tag_item background. It can be filled in two ways. setTag applies hex color strings from a
 * TagItemVo at once. The chained setTagText, setTagTextColor, setTagBorderColor and
 * setTagBackgroundColor calls only store values in mTagConfig until build() applies them and sets
 * LinearLayout params with a right margin. Both paths cast the background to GradientDrawable, so
 * bg_tag_item must inflate to one or the cast throws ClassCastException.
 */
package com.cydetec.alliance.common.view.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;

/**
 * 标签样式
 */

public class TagColorView extends TextView {

    private static final int TEXT_SIZE_DIMENS = 11;
    private static final int TEXT_PADDING_DIMENS = 2;
    private static final int TEXT_TAG_MARGIN_RIGHT_DIMENS = 3;
    private static final float TEXT_BACKGROUND_STROKE_WIDTH = 0.5f;

    /**
     * Filled by the chained setters and read only by build(); setTag does not touch it.
     */
    private TagColorViewParams mTagConfig;

    public TagColorView(Context context) {
        super(context);
        init(context);
    }

    public TagColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagColorView(Context context, TagItemVo tag) {
        super(context);
        init(context);
        setTag(tag);
    }

    /**
     * Shared by every constructor so the base look is in place before content is applied; the
     * third constructor's setTag needs the background set here.
     */
    private void init(Context context) {
        mTagConfig = new TagColorViewParams();
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DIMENS);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.bg_tag_item);
        int textPadding = DensityUtil.dip2px(context, TEXT_PADDING_DIMENS);
        setPadding(textPadding, 0, textPadding, 0);
        // These plain wrap_content params are replaced by build() with LinearLayout params that
        // carry a right margin.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * This overloads View.setTag(Object) instead of overriding it and never stores the object, so
     * getTag() will not return it.
     */
    public void setTag(TagItemVo tag) {

        // A null tag leaves the view exactly as it was.
        if (tag == null) {
            return;
        }

        setText(StringUtil.trim(tag.name));
        if (!StringUtil.isBlanks(tag.color)) {
            // Colors may arrive with or without the leading '#': "FF6600" becomes "#FF6600" and
            // "#FF6600" is kept. Color.parseColor throws IllegalArgumentException on a malformed
            // value.
            String hashTag = tag.color.startsWith("#") ? "" : "#";
            setTextColor(Color.parseColor(hashTag + tag.color));
        }

        GradientDrawable drawable = (GradientDrawable) getBackground();

        if (!StringUtil.isBlanks(tag.borderColor)) {
            String hashTag = tag.borderColor.startsWith("#") ? "" : "#";
            drawable.setStroke(DensityUtil.dip2px(getContext(), TEXT_BACKGROUND_STROKE_WIDTH), Color.parseColor(hashTag + tag.borderColor));
        }

        if (!StringUtil.isBlanks(tag.backgroundColor)) {
            String hashTag = tag.backgroundColor.startsWith("#") ? "" : "#";
            drawable.setColor(Color.parseColor(hashTag + tag.backgroundColor));
        }


    }

    /**
     * Rounds the background's corners, radius in dp.
     */
    public void setBorderRadius(int radius) {
        // The radius is converted from dp to px before it is applied to the GradientDrawable
        // background.
        GradientDrawable drawable = (GradientDrawable) getBackground();
        drawable.setCornerRadius(DensityUtil.dip2px(getContext(), radius));
    }

    public TagColorView setTagText(String text) {
        mTagConfig.text = text;
        return this;
    }

    public TagColorView setTagTextColor(int textColor) {
        mTagConfig.textColor = textColor;
        return this;
    }

    public TagColorView setTagBorderColor(int borderColor) {
        mTagConfig.borderColor = borderColor;
        return this;
    }

    public TagColorView setTagBackgroundColor(int backgroundColor) {
        mTagConfig.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Text color and background color are applied even when never set, so their default 0 gives
     * transparent text and background. The border is skipped when 0, so a fully transparent border
     * color cannot be set this way.
     */
    public TagColorView build() {

        setText(mTagConfig.text);
        setTextColor(mTagConfig.textColor);
        GradientDrawable drawable = (GradientDrawable) getBackground();
        if (mTagConfig.borderColor != 0) {
            drawable.setStroke(DensityUtil.dip2px(getContext(), TEXT_BACKGROUND_STROKE_WIDTH), mTagConfig.borderColor);
        }
        drawable.setColor(mTagConfig.backgroundColor);
        // The 3dp right-margin params are LinearLayout params, so the parent is expected to be a
        // LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DensityUtil.dip2px(getContext(), TEXT_TAG_MARGIN_RIGHT_DIMENS), 0);
        setLayoutParams(params);
        return this;
    }


    /**
     * 存放标签各种属性参数,通过这个可以访问各种属性
     */
    public class TagColorViewParams {
        /**
         * Passed to setText by build(); null when setTagText was never called.
         */
        public String text;
        // 文本颜色
        public int textColor;
        // 边框颜色
        public int borderColor;
        // 背景颜色
        public int backgroundColor;

        public TagColorViewParams() {

        }
    }
}
