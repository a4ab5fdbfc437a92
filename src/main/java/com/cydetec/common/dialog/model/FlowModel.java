/*
 * Binds a FlowGroupInfo into a dialog with a title, cancel and confirm buttons and a
 * FlowLayoutGroup filled from the given adapter. A null info is replaced with a default one the
 * first time bind runs. getSelectModel collects the items whose selected flag is set, reading them
 * from the same adapter.
 */
package com.cydetec.common.dialog.model;

import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.R;
import com.cydetec.common.adapter.FlowGroupAdapter;
import com.cydetec.common.dialog.entity.FlowGroupInfo;
import com.cydetec.common.dialog.holder.ViewHolder;
import com.cydetec.common.widget.FlowLayoutGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowModel extends BasicModel {

    private FlowGroupInfo flowGroupInfo;

    private FlowGroupAdapter flowGroupAdapter;

    public FlowModel(FlowGroupInfo flowGroupInfo, FlowGroupAdapter flowGroupAdapter) {
        this.flowGroupInfo = flowGroupInfo;
        this.flowGroupAdapter = flowGroupAdapter;
    }

    public FlowGroupInfo getFlowGroupInfo() {
        return flowGroupInfo;
    }

    public FlowGroupAdapter getFlowGroupAdapter() {
        return flowGroupAdapter;
    }

    /**
     * Returns null when there is no adapter. Otherwise it returns a new list of the selected items
     * in adapter order, which is empty if none are selected. Every model in the adapter must be a
     * BasicFlowItemModel, or the loop throws ClassCastException.
     */
    public List<BasicFlowItemModel> getSelectModel() {
        if (flowGroupAdapter == null) {
            return null;
        }
        List<BasicFlowItemModel> basicModels = (List) flowGroupAdapter.getModels();
        List<BasicFlowItemModel> selectItemModels = new ArrayList<>();
        for (BasicFlowItemModel basicFlowItemModel : basicModels) {
            if (basicFlowItemModel.isSelected()) {
                selectItemModels.add(basicFlowItemModel);
            }
        }
        return selectItemModels;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_flow_layout;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        super.bind(viewHolder);
        // This runs before the null check, so after it the info is never null. Only a null holder
        // then stops the binding. The default info is stored in the field and is also what
        // getFlowGroupInfo returns from then on.
        fixFlowInfo();
        if (flowGroupInfo == null || viewHolder == null) {
            return;
        }

        TextView cancel = (TextView) viewHolder.findViewById(R.id.tv_cancel);
        String cancelString = flowGroupInfo.cancel;
        SensitiveDataMonitor.monitor(cancelString);
        cancel.setText(cancelString);
        cancel.setTextSize(flowGroupInfo.cancelSize);
        cancel.setTextColor(flowGroupInfo.cancelColor);

        TextView title = (TextView) viewHolder.findViewById(R.id.tv_title);
        title.setTextColor(flowGroupInfo.titleColor);
        title.setTextSize(flowGroupInfo.titleSize);
        String titleString = flowGroupInfo.title;
        SensitiveDataMonitor.monitor(titleString);
        title.setText(titleString);

        TextView confirm = (TextView) viewHolder.findViewById(R.id.tv_confirm);
        String confirmString = flowGroupInfo.confirm;
        SensitiveDataMonitor.monitor(confirmString);
        confirm.setText(confirmString);
        confirm.setTextSize(flowGroupInfo.confirmSize);
        confirm.setTextColor(flowGroupInfo.confirmColor);

        // Check mode and margins are set before the adapter is attached.
        FlowLayoutGroup flowLayout = (FlowLayoutGroup) viewHolder.findViewById(R.id.flow_layout);
        flowLayout.setCheckMode(flowGroupInfo.checkMode);
        flowLayout.setChildLeftRightMargin(flowGroupInfo.marginLeftRight);
        flowLayout.setChildTopBottomMargin(flowGroupInfo.marginTopBottom);
        flowLayout.setAdapter(flowGroupAdapter);
    }

    /**
     * The default info gets only its cancel and confirm labels. All its other fields keep the
     * values given by FlowGroupInfo's constructor.
     */
    private void fixFlowInfo() {
        if (flowGroupInfo == null) {
            flowGroupInfo = new FlowGroupInfo();
            flowGroupInfo.cancel = "取消";
            flowGroupInfo.confirm = "确定";
        }
    }
}
