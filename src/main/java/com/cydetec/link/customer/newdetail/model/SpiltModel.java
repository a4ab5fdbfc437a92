/*
 * Builds a spacer row with a given height and background color. isContentTheSame compares both
 * values, so two spacers with equal settings count as unchanged. bindData sizes the item view to
 * the height in pixels and paints it with the color.
 */
package com.cydetec.link.customer.newdetail.model;

import android.view.ViewGroup;

import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * des：空白间隔列表项
 */

public class SpiltModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * Height in dp; it is converted to pixels with dip2px at bind time.
     */
    private int height;
    /**
     * A color int passed to setBackgroundColor, not a resource id.
     */
    private int backgroundColor;

    /**
     * 空白间隔列表项
     *
     * @param height          高度，单位dp
     * @param backgroundColor 背景色
     */
    public SpiltModel(int height, int backgroundColor) {
        this.height = height;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_spilt_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        // Any other model type, and null, is reported as different.
        if (model instanceof SpiltModel) {
            SpiltModel newModel = (SpiltModel) model;
            return ToolsUtils.isEquals(newModel.height, this.height) &&
                    ToolsUtils.isEquals(newModel.backgroundColor, this.backgroundColor);
        }
        return false;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // With no params yet, new params with match-parent width are created. Otherwise only the
        // height of the existing params changes and their width is kept.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    UIUtils.dip2px(holder.itemView.getContext(), height));
        } else {
            layoutParams.height = UIUtils.dip2px(holder.itemView.getContext(), height);
        }
        // Called in both branches so the changed height is actually applied to the view.
        holder.itemView.setLayoutParams(layoutParams);
        holder.itemView.setBackgroundColor(backgroundColor);
    }
}
