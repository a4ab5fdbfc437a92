/*
 * Builds a divider row with a fixed layout whose only variable is its background color, applied to
 * the inner view on every bind.
 */
package com.cydetec.link.customer.newlist.model;

import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.link.customer.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class CustomerListSpaceModel extends OrdinaryAdapter.AbstractModelWrapper {

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_list_space_divider;
    }

    /**
     * Holds a color int, not a resource id, since it is passed straight to setBackgroundColor.
     */
    private int backgroundColor;

    public CustomerListSpaceModel(int color) {
        backgroundColor = color;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> abstractModel) {
        if (!(abstractModel instanceof CustomerListSpaceModel)) {
            return false;
        }
        // Two dividers count as unchanged when their colors match.
        return ToolsUtils.isEquals(((CustomerListSpaceModel) abstractModel).backgroundColor, backgroundColor);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        holder.findViewById(R.id.view).setBackgroundColor(backgroundColor);
    }
}
