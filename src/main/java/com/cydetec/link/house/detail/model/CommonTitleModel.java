/*
 * A list row that shows one title string in the title-only layout.
 */
package com.cydetec.link.house.detail.model;

import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class CommonTitleModel extends OrdinaryAdapter.AbstractModelWrapper {

    private String title;

    public CommonTitleModel(String title) {
        this.title = title;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_only_title_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // This guard sits after the super call, so a null holder skips the text lookup instead of
        // failing in findViewById.
        if (holder == null) {
            return;
        }
        TextView titleTV = holder.findViewById(R.id.tv_title);
        titleTV.setText(title);
    }
}
