package com.ke.negotiate.videolayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The first page of a negotiation room (one video filling the page, one floating), as
 * com.ke.trade.videolayout.FloatTRTCVideoLayoutManager.
 */
public class FloatTRTCVideoLayoutManager extends com.ke.trade.videolayout.FloatTRTCVideoLayoutManager {

    public FloatTRTCVideoLayoutManager(Context context) {
        super(context);
    }

    public FloatTRTCVideoLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
