package com.zeus.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text item of a {@link com.zeus.ui.bar.ZeusTitleBar} (e.g. "取消", "完成"); the bar recolours it
 * when its theme changes.
 */
public class ZeusTextView extends AppCompatTextView {

    public ZeusTextView(Context context) {
        this(context, null);
    }

    public ZeusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZeusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setTextColor(Color.parseColor("#222222"));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
    }

    public void setTitle(String title) {
        setText(title);
    }

    /** Called by the title bar: light text on a deep bar, dark text on a light one. */
    public void setDeepTheme(boolean isDeep) {
        setTextColor(isDeep ? Color.WHITE : Color.parseColor("#222222"));
    }
}
