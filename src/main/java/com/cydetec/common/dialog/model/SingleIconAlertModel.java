/*
 * Binds a single-icon alert layout from a SingleIconAlertInfo: an optional icon, content text
 * split into segments, and a confirm label. bind first fills in the info's content arrays so each
 * has at least one entry. It then pushes the icon, the content arrays and the confirm styling into
 * the views found through the holder. The filling writes back into the info object itself, so
 * later binds see the filled arrays.
 */
package com.cydetec.common.dialog.model;

import android.widget.ImageView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.R;
import com.cydetec.common.dialog.entity.SingleIconAlertInfo;
import com.cydetec.common.dialog.holder.ViewHolder;
import com.cydetec.common.widget.SpannableTextView;

public class SingleIconAlertModel extends BasicModel<ViewHolder> {
    /**
     * Shared with whoever built it; fixAlertInfo mutates its array fields in place.
     */
    private SingleIconAlertInfo singleIconInfo;

    public SingleIconAlertModel(SingleIconAlertInfo singleIconInfo) {
        this.singleIconInfo = singleIconInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_single_icon_alert_layout;
    }

    @Override
    public void bind(ViewHolder holder) {
        super.bind(holder);
        // super.bind has already run, but nothing is bound when either the holder or the info is
        // null.
        if (holder == null || singleIconInfo == null) {
            return;
        }
        // Must run before the content setters so SpannableTextView always receives non-empty
        // arrays, even when only the single content, contentColor and contentSize fields were set.
        fixAlertInfo();
        ImageView iconView = holder.findViewById(R.id.img_icon);
        // A negative iconRes leaves the layout's default icon as it is; zero still passes this
        // check.
        if (singleIconInfo.iconRes >=0){
            iconView.setImageResource(singleIconInfo.iconRes);
        }
        SpannableTextView contentView = holder.findViewById(R.id.tv_content);
        contentView.setColors(singleIconInfo.contentColors);
        contentView.setSizes(singleIconInfo.contentSizes);
        contentView.setContents(singleIconInfo.contents);

        TextView confirmView = holder.findViewById(R.id.tv_confirm);
        confirmView.setTextSize(singleIconInfo.confirmSize);
        confirmView.setTextColor(singleIconInfo.confirmColor);
        // Each displayed string passes through SensitiveDataMonitor before it reaches a view.
        SensitiveDataMonitor.monitor(singleIconInfo.confirm);
        confirmView.setText(singleIconInfo.confirm);
    }

    /**
     * Each array is replaced on its own when null or empty; e.g. contents null with content "OK"
     * becomes {"OK"} while a non-empty contentColors is kept, so the three arrays need not end up
     * the same length.
     */
    private void fixAlertInfo(){
        if (singleIconInfo.contents == null || singleIconInfo.contents.length <= 0){
            singleIconInfo.contents = new String[1];
            singleIconInfo.contents[0] = singleIconInfo.content;
        }
        if (singleIconInfo.contentColors == null || singleIconInfo.contentColors.length <= 0){
            singleIconInfo.contentColors = new int[1];
            singleIconInfo.contentColors[0] = singleIconInfo.contentColor;
        }
        if (singleIconInfo.contentSizes == null || singleIconInfo.contentSizes.length <= 0){
            singleIconInfo.contentSizes = new int[1];
            singleIconInfo.contentSizes[0] = singleIconInfo.contentSize;
        }
    }
}
