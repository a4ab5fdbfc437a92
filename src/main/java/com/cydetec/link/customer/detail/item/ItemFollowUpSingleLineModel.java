/*
 * Binds one name/value row of a follow-up list. getLayoutRes supplies the row layout, and bindData
 * finds the container and two text views in the holder, resets the container's margins, then fills
 * the texts from the option object given at construction. The spacing and option are fixed when
 * the model is built, so the row shows whatever the option object holds at bind time.
 */
package com.cydetec.link.customer.detail.item;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newdetail.entity.CustomerDetailBaseOptionVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ItemFollowUpSingleLineModel extends OrdinaryAdapter.AbstractModelWrapper {
    private CustomerDetailBaseOptionVo mOptionVo;
    /**
     * Bottom margin in dp, converted to pixels on each bind, e.g. 12 becomes dip2px(context, 12).
     */
    private int mPaddingBottom;

    public ItemFollowUpSingleLineModel(CustomerDetailBaseOptionVo optionVo, int paddingBottom) {
        this.mOptionVo = optionVo;
        this.mPaddingBottom = paddingBottom;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_follow_up_list_single_line;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        LinearLayout linearLayout = (LinearLayout) holder.findViewById(R.id.layout);
        TextView tvName = (TextView) holder.findViewById(R.id.tv_name);
        TextView tvValue = (TextView) holder.findViewById(R.id.tv_value);

        // Copies the current layout params so width and height are kept while the margins are
        // replaced: 20 dp left and right, 3 dp top, and mPaddingBottom dp at the bottom.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(linearLayout.getLayoutParams());
        layoutParams.setMargins(UIUtils.dip2px(linearLayout.getContext(), 20.0F), UIUtils.dip2px(linearLayout.getContext(), 3.0F), UIUtils.dip2px(linearLayout.getContext(), 20.0F), UIUtils.dip2px(linearLayout.getContext(), mPaddingBottom));
        linearLayout.setLayoutParams(layoutParams);

        // With a null option the two text views keep whatever text they already had.
        if (mOptionVo != null) {
            tvName.setText(mOptionVo.name);
            tvValue.setText(mOptionVo.value);
        }
    }

}
