/*
 * Wraps one RoleVo with a selected flag as a list item model: it names the row layout and, when
 * bound, shows the role's optionValue and colours it by selection state.
 */
package com.cydetec.link.platform.self.model;

import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class SelectItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    private RoleVo item;
    private boolean isSelected;

    public SelectItemModel(RoleVo item, boolean isSelected) {
        this.item = item;
        this.isSelected = isSelected;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_model_item_layout;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public RoleVo getRole() {
        return item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
        super.bindData(viewHolder);
        // A null holder leaves nothing to bind; the super call above has already run with it.
        if (viewHolder == null) {
            return;
        }
        TextView textView = (TextView) viewHolder.findViewById(R.id.tv_item_title);
        String optionValue = item.optionValue;
        // The text passes through SensitiveDataMonitor.monitor before it is put on screen.
        SensitiveDataMonitor.monitor(optionValue);
        textView.setText(optionValue);
        // Both branches set a colour so a reused row never keeps the colour of an earlier bind;
        // setSelected alone does not repaint, and the row changes only on the next bind.
        if (isSelected) {
            textView.setTextColor(UIUtils.getColor(R.color.main_color));
        } else {
            textView.setTextColor(UIUtils.getColor(R.color.black));
        }
    }
}
