/*
 * Draws a spacer row in the demand card with an optional divider and a configurable top margin.
 * The constructor value named marginTop is stored as mPaddingTop and applied as a top margin in
 * dp, with fixed 20dp side margins. isContentTheSame compares both values, so two such rows with
 * the same settings count as equal.
 */
package com.cydetec.link.customer.newdetail.model;

import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class DemandCardLineModel extends OrdinaryAdapter.AbstractModelWrapper {

    private int mPaddingTop;
    private boolean mIsShowLine;

    public DemandCardLineModel(int marginTop, boolean isShowLine) {
        mPaddingTop = marginTop;
        mIsShowLine = isShowLine;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_detail_demand_line;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        if (!(other instanceof DemandCardLineModel)) {
            return false;

        }

        DemandCardLineModel otherModel = (DemandCardLineModel) other;
        return ToolsUtils.isEquals(otherModel.mPaddingTop, mPaddingTop) && ToolsUtils.isEquals(otherModel.mIsShowLine, mIsShowLine);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        final LinearLayout layout = holder.findViewById(R.id.layout);
        holder.findViewById(R.id.divider).setVisibility(mIsShowLine ? View.VISIBLE : View.GONE);
        // New params are built from the current ones. For example, mPaddingTop 12 gives left, top,
        // right and bottom margins of 20, 12, 20 and 0 dp, converted to pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout.getLayoutParams());
        params.setMargins(UIUtils.dip2px(layout.getContext(), 20), UIUtils.dip2px(layout.getContext(), mPaddingTop), UIUtils.dip2px(layout.getContext(), 20), 0);
        layout.setLayoutParams(params);
    }
}
