/*
 * Binds an AlertInfo into the two-button alert layout: title, multi-part content, cancel and
 * confirm. Before binding, it fills in missing content arrays from the single-value fields. These
 * changes are written into the AlertInfo itself, so they remain after bind and can be seen through
 * getAlertInfo. Each shown string is passed to SensitiveDataMonitor.monitor before setText.
 */
package com.cydetec.common.dialog.model;

import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.R;
import com.cydetec.common.dialog.entity.AlertInfo;
import com.cydetec.common.dialog.holder.ViewHolder;
import com.cydetec.common.widget.SpannableTextView;

public class AlertModel extends BasicModel<ViewHolder> {

    private AlertInfo alertInfo;

    public AlertModel(AlertInfo alertInfo) {
        this.alertInfo = alertInfo;
    }

    public AlertInfo getAlertInfo() {
        return alertInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_alert_layout;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        // With either argument null, nothing is bound. In that case the content arrays are also
        // left as they were.
        if (viewHolder == null || alertInfo == null) {
            return;
        }

        // This must run before the SpannableTextView setters, so that each of them receives an
        // array with at least one element.
        fixAlertInfo();

        TextView title = (TextView) viewHolder.findViewById(R.id.tv_title);
        title.setTextSize(alertInfo.titleSize);
        title.setTextColor(alertInfo.titleColor);
        String titleString = alertInfo.title;
        SensitiveDataMonitor.monitor(titleString);
        title.setText(titleString);

        SpannableTextView content = (SpannableTextView) viewHolder.findViewById(R.id.tv_content);
        content.setColors(alertInfo.contentColors);
        content.setSizes(alertInfo.contentSizes);
        content.setContents(alertInfo.contents);

        TextView cancel = (TextView) viewHolder.findViewById(R.id.tv_cancel);
        cancel.setTextSize(alertInfo.cancelSize);
        cancel.setTextColor(alertInfo.cancelColor);
        String cancelString = alertInfo.cancel;
        SensitiveDataMonitor.monitor(cancelString);
        cancel.setText(cancelString);

        TextView confirm = (TextView) viewHolder.findViewById(R.id.tv_confirm);
        confirm.setTextSize(alertInfo.confirmSize);
        confirm.setTextColor(alertInfo.confirmColor);
        String confirmString = alertInfo.confirm;
        SensitiveDataMonitor.monitor(confirmString);
        confirm.setText(confirmString);
    }

    /**
     * Each array is repaired on its own. For example, contents null with content "Hi" becomes
     * {"Hi"}, and an empty contentColors becomes {contentColor}. A non-empty array is kept as it
     * is, so a two-element contents array can end up next to a one-element colors array.
     */
    private void fixAlertInfo() {
        if (alertInfo.contents == null || alertInfo.contents.length <= 0) {
            alertInfo.contents = new String[1];
            alertInfo.contents[0] = alertInfo.content;
            //兼容异常情况
        }

        if (alertInfo.contentColors == null || alertInfo.contentColors.length <= 0) {
            alertInfo.contentColors = new int[1];
            alertInfo.contentColors[0] = alertInfo.contentColor;
        }

        if (alertInfo.contentSizes == null || alertInfo.contentSizes.length <= 0) {
            alertInfo.contentSizes = new int[1];
            alertInfo.contentSizes[0] = alertInfo.contentSize;
        }
    }
}
