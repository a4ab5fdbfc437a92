package com.cydetec.link.house.detail.utils;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link span whose click goes to the given handler (with the url and context) instead of the
 * system browser.
 */
public class CustomUrlSpan extends ClickableSpan {

    private final Context context;
    private final String url;
    private final OnClickInterface onClickInterface;

    public CustomUrlSpan(Context context, String url, OnClickInterface onClickInterface) {
        this.context = context;
        this.url = url;
        this.onClickInterface = onClickInterface;
    }

    @Override
    public void onClick(View widget) {
        if (onClickInterface != null) {
            onClickInterface.onClick(widget, url, context);
        }
    }

    public interface OnClickInterface {
        void onClick(View widget, String url, Context context);
    }
}
