/*
 * Flow item that shows the key of a Value as its label. It mirrors the item's selected flag into
 * the label's selected state. getViewHolder gives the adapter a creator that wraps an item view in
 * a plain FlowGroupAdapter.ViewHolder.
 */
package com.cydetec.common.dialog.model;

import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.R;
import com.cydetec.common.adapter.FlowGroupAdapter;
import com.cydetec.common.dialog.holder.ViewHolder;
import com.cydetec.common.dialog.value.Value;

public class FlowItemModel<T> extends BasicFlowItemModel {

    private Value<T> value;

    public FlowItemModel(Value<T> value) {
        this.value = value;
    }

    public Value<T> getValue() {
        return value;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.flow_item_layout;
    }

    @Override
    public FlowGroupAdapter.IViewHolderCreator getViewHolder() {
        return new FlowGroupAdapter.IViewHolderCreator<FlowGroupAdapter.ViewHolder>() {
            @Override
            public FlowGroupAdapter.ViewHolder create(View itemView) {
                return new FlowGroupAdapter.ViewHolder(itemView);
            }
        };
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        // BasicFlowItemModel has no null checks, so bind needs a non-null holder and a non-null
        // value. Otherwise getKey or findViewById throws.
        super.bind(viewHolder);

        TextView tvFlow = (TextView) viewHolder.findViewById(R.id.tv_flow);
        tvFlow.setSelected(isSelected());
        String key = value.getKey();
        SensitiveDataMonitor.monitor(key);
        tvFlow.setText(key);
    }

    @Override
    public void onSelect(ViewHolder viewHolder) {
        viewHolder.findViewById(R.id.tv_flow).setSelected(true);
    }

    @Override
    public void onUnselect(ViewHolder viewHolder) {
        viewHolder.findViewById(R.id.tv_flow).setSelected(false);
    }
}
