/*
 * Inflates kmui_status_tab_item into itself once, at construction, and keeps the name and badge
 * TextViews, so each setter writes straight to one of those two views without looking it up again.
 */
package com.cydetec.kmui.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.kmui.R;

/**
 * A tab of {@link KTabLayout} showing a name (R.id.tv_tab_name) and a status badge
 * (R.id.tv_tab_status, e.g. a count) beside it.
 */
public class KStatusTabItem extends LinearLayout {

    private final TextView mNameTv;
    private final TextView mStatusTv;

    public KStatusTabItem(Context context) {
        this(context, null);
    }

    public KStatusTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // With attachToRoot true this layout becomes the parent of the inflated views, so the
        // findViewById calls below search inside it and must run after this inflate.
        LayoutInflater.from(context).inflate(R.layout.kmui_status_tab_item, this, true);
        mNameTv = (TextView) findViewById(R.id.tv_tab_name);
        mStatusTv = (TextView) findViewById(R.id.tv_tab_status);
    }

    public void setTabText(String text) {
        mNameTv.setText(text);
    }

    public void setStatusText(String text) {
        mStatusTv.setText(text);
    }

    public void setStatusVisible(int visibility) {
        mStatusTv.setVisibility(visibility);
    }
}
