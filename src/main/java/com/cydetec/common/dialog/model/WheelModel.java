/*
 * Binds the wheel picker dialog: title, cancel and confirm labels styled from a WheelInfo, plus a
 * NewWheelView filled with the supplied row models. The wheel receives its divider colour and
 * display count, then the rows, then the initial selection, so the selected index refers to the
 * rows just added. Nothing is bound when the holder or the WheelInfo is null.
 */
package com.cydetec.common.dialog.model;

import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.R;
import com.cydetec.common.dialog.entity.WheelInfo;
import com.cydetec.common.dialog.holder.ViewHolder;
import com.cydetec.common.widget.NewWheelView;

import java.util.List;

public class WheelModel extends BasicModel<ViewHolder> {
    private WheelInfo wheelInfo;
    /**
     * Handed to the wheel view on every bind; this class never reads or changes it itself.
     */
    private List<BasicModel> itemModels;

    public WheelModel(WheelInfo wheelInfo, List<BasicModel> itemModels) {
        this.wheelInfo = wheelInfo;
        this.itemModels = itemModels;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_wheel_layout;
    }

    @Override
    public void bind(ViewHolder holder) {
        super.bind(holder);
        // Reads through the getter into a local that shadows the field of the same name.
        WheelInfo wheelInfo = getWheelInfo();
        if (holder == null || wheelInfo == null) {
            return;
        }
        TextView titleView = holder.findViewById(R.id.tv_title);
        titleView.setTextSize(wheelInfo.titleSize);
        titleView.setTextColor(wheelInfo.titleColor);
        SensitiveDataMonitor.monitor(wheelInfo.title);
        titleView.setText(wheelInfo.title);

        TextView cancelView = holder.findViewById(R.id.tv_cancel);
        cancelView.setTextSize(wheelInfo.cancelSize);
        cancelView.setTextColor(wheelInfo.cancelColor);
        SensitiveDataMonitor.monitor(wheelInfo.cancel);
        cancelView.setText(wheelInfo.cancel);

        TextView confirmView = holder.findViewById(R.id.tv_confirm);
        confirmView.setTextSize(wheelInfo.confirmSize);
        confirmView.setTextColor(wheelInfo.confirmColor);
        SensitiveDataMonitor.monitor(wheelInfo.confirm);
        confirmView.setText(wheelInfo.confirm);

        NewWheelView wheelView = holder.findViewById(R.id.new_wheel_view);
        wheelView.setDeviderColor(wheelInfo.dividerColor);
        wheelView.setDisplayCount(wheelInfo.displayCount);
        // Rows go in before setSelectedIndex so the index lands on a filled wheel; e.g.
        // selectIndex 2 with five models points at the third row.
        wheelView.addModels(itemModels);
        wheelView.setSelectedIndex(wheelInfo.selectIndex);
    }

    public WheelInfo getWheelInfo() {
        return wheelInfo;
    }
}
