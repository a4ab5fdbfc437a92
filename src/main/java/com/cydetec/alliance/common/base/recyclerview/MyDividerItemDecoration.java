package com.cydetec.alliance.common.base.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The divider drawable (set with setDrawable) between the rows of a vertical list.
 */
public class MyDividerItemDecoration extends DividerItemDecoration {

    public MyDividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
