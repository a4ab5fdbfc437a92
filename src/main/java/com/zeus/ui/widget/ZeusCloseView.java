package com.zeus.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The close cross of a web title bar: a tap finishes the activity at once, whatever page history
 * it holds.
 */
public class ZeusCloseView extends ZeusTextView {

    public ZeusCloseView(Context context) {
        this(context, null);
    }

    public ZeusCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("\u2715");
        setContentDescription("关闭");
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ZeusReturnView.findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }
}
