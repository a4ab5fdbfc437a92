package com.cydetec.common.kepage.temporaryui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cydetec.common.kepage.core.R;

/**
 * Root of ProgressLayout's failed and no-net views: its 'Touch to try again' line shows only while
 * a retry listener is set on it, so a page without a retry says only that the load failed.
 */
public class RetryPlaceholderLayout extends LinearLayout {

    public RetryPlaceholderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        findViewById(R.id.tv_no_data_title).setVisibility(l != null ? VISIBLE : GONE);
    }
}
