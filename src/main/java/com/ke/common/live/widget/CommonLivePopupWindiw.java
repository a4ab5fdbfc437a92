package com.ke.common.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The room's popup window (mic tips, beauty level...): wraps its content, and closes on an
 * outside touch unless told not to.
 */
public class CommonLivePopupWindiw extends PopupWindow {

    public CommonLivePopupWindiw(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideCancelable(true);
    }

    public void setOutsideCancelable(boolean cancelable) {
        setOutsideTouchable(cancelable);
        setFocusable(cancelable);
    }
}
