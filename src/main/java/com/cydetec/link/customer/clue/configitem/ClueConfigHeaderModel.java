/*
 * Binds a header row that shows the title and subtitle as two lines in a single TextView.
 */
package com.cydetec.link.customer.clue.configitem;

import android.widget.TextView;

import com.cydetec.link.customer.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ClueConfigHeaderModel extends OrdinaryAdapter.AbstractModelWrapper {

    private String mTitle;

    private String mSubTitle;

    public ClueConfigHeaderModel(String title, String subTitle) {
        this.mTitle = title;
        this.mSubTitle = subTitle;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_clue_config_header;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        super.bindData(holderWrapper);
        TextView textView = holderWrapper.findViewById(R.id.tv_title);
        // String concatenation prints a null title or subtitle as the text "null".
        textView.setText(mTitle + "\n" + mSubTitle);
    }
}
