/*
 * Static builders for text spans: a foreground color span or a relative size span over one range
 * of a new SpannableString, and a vertically centered image span. The string builders return null
 * for null or empty text, and start, end and flag go straight to setSpan.
 */
package com.ke.live.compose.helper;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ke.live.compose.widget.VerticalCenterImageSpan;

public class SpannableHelper {
    public static SpannableString generateForegroundColorSpan(String builder, int color, int start, int end, int flag) {
        if (TextUtils.isEmpty(builder)) {
            return null;
        }
        SpannableString spannable = new SpannableString(builder);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        spannable.setSpan(span, start, end, flag);
        return spannable;
    }

    public static SpannableString generateRelativeSizeSpan(String builder, float proportion, int start, int end, int flag) {
        if (TextUtils.isEmpty(builder)) {
            return null;
        }
        SpannableString spannable = new SpannableString(builder);
        // proportion scales the text size over the range; for example, 1.5f makes it half again as
        // large.
        RelativeSizeSpan span = new RelativeSizeSpan(proportion);
        spannable.setSpan(span, start, end, flag);
        return spannable;
    }

    public static VerticalCenterImageSpan generateImageSpan(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A drawable's bounds start empty, so the image is sized here to its minimum width and
        // height before it is wrapped.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return new VerticalCenterImageSpan(drawable);
    }

    public static ClickableSpan generateClickableSpan(FragmentActivity activity, String url) {
        ClickableSpan spannable = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
            }
        };
        return spannable;
    }
}
