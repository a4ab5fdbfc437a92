package com.zeus.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;

/**
 * The back arrow of a {@link com.zeus.ui.bar.ZeusTitleBar}: a tap closes the activity that shows
 * it, unless {@link #isInterceptClickEvent()} says the host handles the tap itself (a web page
 * going back, for instance) or a click listener was set.
 */
public class ZeusReturnView extends ZeusTextView {

    public ZeusReturnView(Context context) {
        this(context, null);
    }

    public ZeusReturnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("\u2190");
        setContentDescription("返回");
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInterceptClickEvent()) {
                    return;
                }
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    public boolean isInterceptClickEvent() {
        return false;
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
