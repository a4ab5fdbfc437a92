/*
 * Binds one selectable feedback option into a list row: the row's text is the feedback's content,
 * and its colour and background follow the feedback's isChecked flag. The model only reads that
 * flag at bind time, so the row changes only after the adapter rebinds it.
 */
package com.cydetec.link.customer.clue.base;

import android.widget.TextView;

import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ClueInvalidSelectItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    private ConnectFeedback.Feedback mFeedback;

    public void setFeedback(ConnectFeedback.Feedback feedback) {
        this.mFeedback = feedback;
    }

    public ConnectFeedback.Feedback getFeedback() {
        return mFeedback;
    }

    public ClueInvalidSelectItemModel(ConnectFeedback.Feedback feedback) {
        this.mFeedback = feedback;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_item_clue_invalid_select;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        super.bindData(holderWrapper);
        TextView textView = holderWrapper.findViewById(R.id.tv_item);
        textView.setText(mFeedback.content);
        // The checked and unchecked branches set both text colour and background, so a reused row
        // never keeps the look of its previous item.
        if (mFeedback.isChecked) {
            textView.setTextColor(UIUtils.getColor(R.color.main_color));
            textView.setBackground(UIUtils.getDrawable(R.drawable.main_color_10_solid_corner_bg));
        } else {
            textView.setTextColor(UIUtils.getColor(R.color.color_222222));
            textView.setBackground(UIUtils.getDrawable(R.drawable.cu_bg_f8f8f9));
        }
    }
}
