/*
 * One text row in a wheel picker. bind shows the title, and onSelect and onUnselect recolour the
 * same TextView with DialogConfig's select and normal colours, so the wheel can highlight the
 * current row without binding again.
 */
package com.cydetec.common.dialog.model;

import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.common.dialog.holder.ViewHolder;

public class WheelItemModel extends BasicModel {
    private String title;

    public WheelItemModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_text_view;
    }

    @Override
    public void bind(ViewHolder holder) {
        super.bind(holder);
        // Skips binding without a holder, after super.bind has run.
        if (holder == null) {
            return;
        }
        TextView textView = holder.findViewById(R.id.tv_content);
        SensitiveDataMonitor.monitor(title);
        textView.setText(title);
    }

    /**
     * Unlike bind, this has no null check: the holder must be non-null and must already contain
     * the tv_content view.
     */
    public void onSelect(ViewHolder holder) {
        TextView textView = holder.findViewById(R.id.tv_content);
        textView.setTextColor(DialogConfig.getSelectColor());
    }

    public void onUnselect(ViewHolder holder) {
        TextView textView = holder.findViewById(R.id.tv_content);
        textView.setTextColor(DialogConfig.getNormalColor());
    }
}
