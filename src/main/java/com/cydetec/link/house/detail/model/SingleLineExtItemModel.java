/*
 * Binds one row with a title and a single-line spannable text. The text is built from the item's
 * desc and subTitle and given a two-entry color array and a one-entry size array.
 */
package com.cydetec.link.house.detail.model;

import android.graphics.Color;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.widget.SpannableTextView;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.SingleLineExtItemVO;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class SingleLineExtItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    private static final int COLOR_TITLE = Color.parseColor("#999999");
    private static final int COLOR_CONTENT = Color.parseColor("#222222");
    private SingleLineExtItemVO itemVo;
    /**
     * The colors are stored content first, then title; setContents receives desc before subTitle.
     */
    private int[] colors = {COLOR_CONTENT, COLOR_TITLE};
    private int[] sizes = {15};

    public SingleLineExtItemModel(SingleLineExtItemVO itemVo) {
        this.itemVo = itemVo;
    }

    public SingleLineExtItemVO getItemVo() {
        return itemVo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_single_line_ext_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        super.bindData(holderWrapper);
        // A null item returns before any view is touched, so the row keeps whatever it was last
        // bound with.
        if (holderWrapper == null || itemVo == null) {
            return;
        }
        TextView title = holderWrapper.findViewById(R.id.tv_title);
        SensitiveDataMonitor.monitor(itemVo.title);
        title.setText(itemVo.title);
        SpannableTextView singleLineTextView = holderWrapper.findViewById(R.id.tv_single_line);
        singleLineTextView.setColors(colors);
        singleLineTextView.setSizes(sizes);
        singleLineTextView.setContents(itemVo.desc, itemVo.subTitle);
    }
}
