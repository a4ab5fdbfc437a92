/*
 * Wraps one SelectAccompanyVo as an OrdinaryAdapter row that shows its name in tv_agent_name,
 * using the selected-accompany item layout.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.SelectAccompanyVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class AccompanyItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    private SelectAccompanyVo mSelectedAccompany;

    public AccompanyItemModel(SelectAccompanyVo selectAccompanyVo) {
        mSelectedAccompany = selectAccompanyVo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_bookshow_selected_accompany_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView textView = (TextView) holder.findViewById(R.id.tv_agent_name);
        String content = mSelectedAccompany.name;
        // The name goes through SensitiveDataMonitor.monitor before it is displayed.
        SensitiveDataMonitor.monitor(content);
        textView.setText(content);
    }

    /**
     * Returns the same object given to the constructor, so changes to its fields are shared with
     * other holders.
     */
    public SelectAccompanyVo getSelectedAccompany() {
        return mSelectedAccompany;
    }
}
