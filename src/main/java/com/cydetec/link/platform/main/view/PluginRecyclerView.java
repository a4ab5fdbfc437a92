/*
 * A RecyclerView whose three constructors all pass the application context to the superclass
 * instead of the context they receive, so the view holds the application context whichever screen
 * creates it.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class PluginRecyclerView extends RecyclerView {

    public PluginRecyclerView(Context context) {
        super(context.getApplicationContext());
    }

    public PluginRecyclerView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
    }

    public PluginRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
    }
}
