/*
 * Base class for items placed in a flow group. Each item gets a negative id when it is created and
 * carries a selected flag. FlowModel.getSelectModel reads that flag. onSelect and onUnselect let a
 * subclass update its view when the selection changes.
 */
package com.cydetec.common.dialog.model;

import com.cydetec.common.adapter.FlowGroupAdapter;
import com.cydetec.common.dialog.holder.ViewHolder;

public abstract class BasicFlowItemModel<VH extends FlowGroupAdapter.ViewHolder> extends BasicModel{

    /**
     * Shared by every instance. Each constructor call takes the current value and then decrements
     * it, so ids run -2, -3, -4 and so on in order of creation.
     */
    private static long idCounter = -2;

    private boolean isSelected; // 是否已选中

    private long id;

    public BasicFlowItemModel() {
        this.id = idCounter--;
    }

    public final long getId() {
        return this.id;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        super.bind(viewHolder);
    }

    public final void setSelected(boolean selected) {
        isSelected = selected;
    }

    public final boolean isSelected() {
        return isSelected;
    }

    public abstract FlowGroupAdapter.IViewHolderCreator<VH> getViewHolder();

    /**
     * Empty by default. Neither this method nor onUnselect changes isSelected; only setSelected
     * does.
     */
    public void onSelect(ViewHolder viewHolder) {
    }

    public void onUnselect(ViewHolder viewHolder) {

    }
}
