package com.cydetec.sdk.analytics.dependency;

import android.view.View;

/**
 * A click listener that tags the clicked view for analytics in {@link #onPreClick(View)}, which
 * the click event calls before it is recorded.
 */
public abstract class AnalyticsOnClickListener implements View.OnClickListener {
    public void onPreClick(View view) {
    }
}
