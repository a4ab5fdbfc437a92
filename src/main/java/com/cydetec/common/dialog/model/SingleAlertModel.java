/*
 * Binds a SingleAlertInfo into the one-button alert layout: title, multi-part content and confirm.
 * Before binding, it fills in missing content arrays from the single-value fields and writes them
 * back into the shared info. Each shown string is passed to SensitiveDataMonitor.monitor before
 * setText.
 */
package com.cydetec.common.dialog.model;

import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.R;
import com.cydetec.common.dialog.entity.SingleAlertInfo;
import com.cydetec.common.dialog.holder.ViewHolder;
import com.cydetec.common.widget.SpannableTextView;

public class SingleAlertModel extends BasicModel<ViewHolder> {

    private SingleAlertInfo singleIconInfo;

    public SingleAlertModel(SingleAlertInfo alertInfo){
        this.singleIconInfo = alertInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_single_alert_layout;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        super.bind(viewHolder);
        // A null holder or a null info returns before any repair, so the info's arrays stay as
        // they were.
        if (viewHolder == null || singleIconInfo == null) {
            return;
        }

        // This must run before the SpannableTextView setters, so that contents, colors and sizes
        // each have at least one element.
        fixAlertInfo();

        TextView title = (TextView) viewHolder.findViewById(R.id.tv_title);
        title.setTextSize(singleIconInfo.titleSize);
        title.setTextColor(singleIconInfo.titleColor);
        String titleString = singleIconInfo.title;
        SensitiveDataMonitor.monitor(titleString);
        title.setText(titleString);

        SpannableTextView content = (SpannableTextView) viewHolder.findViewById(R.id.tv_content);
        content.setColors(singleIconInfo.contentColors);
        content.setSizes(singleIconInfo.contentSizes);
        content.setContents(singleIconInfo.contents);

        TextView confirm = (TextView) viewHolder.findViewById(R.id.tv_confirm);
        confirm.setTextSize(singleIconInfo.confirmSize);
        confirm.setTextColor(singleIconInfo.confirmColor);
        String confirmString = singleIconInfo.confirm;
        SensitiveDataMonitor.monitor(confirmString);
        confirm.setText(confirmString);
    }

    /**
     * Each array is checked on its own. For example, contentSizes null with contentSize 14 becomes
     * {14}. A non-empty array, such as a three-element contents array, is kept even if the colors
     * or sizes end up with a single element.
     */
    private void fixAlertInfo() {
        if (singleIconInfo.contents == null || singleIconInfo.contents.length <= 0) {
            singleIconInfo.contents = new String[1];
            singleIconInfo.contents[0] = singleIconInfo.content;
            //兼容异常情况
        }

        if (singleIconInfo.contentColors == null || singleIconInfo.contentColors.length <= 0) {
            singleIconInfo.contentColors = new int[1];
            singleIconInfo.contentColors[0] = singleIconInfo.contentColor;
        }

        if (singleIconInfo.contentSizes == null || singleIconInfo.contentSizes.length <= 0) {
            singleIconInfo.contentSizes = new int[1];
            singleIconInfo.contentSizes[0] = singleIconInfo.contentSize;
        }
    }
}
