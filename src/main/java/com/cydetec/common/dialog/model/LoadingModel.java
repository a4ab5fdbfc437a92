/*
 * Binds a LoadingInfo into the loading layout. The only view it fills is the SpannableTextView
 * content. A null holder or a null info leaves the layout untouched.
 */
package com.cydetec.common.dialog.model;

import com.cydetec.common.R;
import com.cydetec.common.dialog.entity.LoadingInfo;
import com.cydetec.common.dialog.holder.ViewHolder;
import com.cydetec.common.widget.SpannableTextView;

public class LoadingModel extends BasicModel{

    private LoadingInfo info;

    public LoadingModel(LoadingInfo info) {
        this.info = info;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_loading_layout;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        super.bind(viewHolder);
        if(viewHolder == null || info == null){
            return;
        }

        // Unlike the alert models, the content values are passed through as they are, with no
        // single-value fallback.
        SpannableTextView content = (SpannableTextView) viewHolder.findViewById(R.id.tv_content);
        content.setColors(info.contentColor);
        content.setSizes(info.contentSize);
        content.setContents(info.content);

    }
}
