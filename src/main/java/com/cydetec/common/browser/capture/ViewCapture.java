package com.cydetec.common.browser.capture;

import android.view.View;

/**
 * Entry of view screenshots: {@code ViewCapture.with(view).asPNG().setOnSaveResultListener(l).save()}.
 */
public class ViewCapture {

    public static CaptureManager with(View view) {
        return new CaptureManager(view);
    }
}
