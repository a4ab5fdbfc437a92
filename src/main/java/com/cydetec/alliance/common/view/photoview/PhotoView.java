package com.cydetec.alliance.common.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable picture view of the alliance pages: the common UI PhotoView (same listeners).
 */
public class PhotoView extends com.cydetec.common.ui.view.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
