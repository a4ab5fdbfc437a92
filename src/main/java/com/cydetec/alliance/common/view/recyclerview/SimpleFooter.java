/*
 * A RelativeLayout that fills itself with the lib_view_footer layout; every constructor chains to
 * the three-argument one, which inflates it.
 */
package com.cydetec.alliance.common.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cydetec.alliance.common.R;

public class SimpleFooter extends RelativeLayout {

    public SimpleFooter(Context context) {
        this(context, null);
    }

    public SimpleFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each call inflates the layout into this view again, so a second call adds a second copy.
     */
    public void init(Context context) {
        inflate(context, R.layout.lib_view_footer, this);
    }
}
