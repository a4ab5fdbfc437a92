/*
 * A Toolbar that pushes its content below the status bar once it has layout params. Its top
 * padding becomes the status bar height plus a quarter of the declared height, and a positive
 * fixed height grows by the same amount. For example, height 200px with a 60px status bar gives
 * oLpHeight 50, height 310 and top padding 110.
 */
package com.cydetec.alliance.common.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.cydetec.alliance.common.util.UIUtils;

public class FixedToolbar extends Toolbar {

    public FixedToolbar(Context context) {
        this(context, null);
    }

    public FixedToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public FixedToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Posted because layout params are assigned only after construction when the view is
        // inflated from XML.
        post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = UIUtils.getStatusBarHeight();
                ViewGroup.LayoutParams lp = getLayoutParams();
                // For wrap_content (-2) or match_parent (-1), integer division gives 0, so only
                // the status bar height is added as padding.
                final int oLpHeight = lp.height / 4;
                // Grows a fixed-height bar by the status bar height and the extra padding so content
                // keeps its original space under the added padding.
                if (lp.height > 0) {
                    lp.height += statusBarHeight + oLpHeight;
                    setLayoutParams(lp);
                }
                // The top padding is replaced rather than added to.
                setPadding(getPaddingLeft(), statusBarHeight + oLpHeight, getPaddingRight(), getPaddingBottom());
            }
        });
    }

}
