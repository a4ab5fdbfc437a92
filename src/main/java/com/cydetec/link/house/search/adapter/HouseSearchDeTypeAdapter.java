/*
 * Shows a list of search types as text items whose styling follows each item's isSelected flag. A
 * selected item gets a tinted background, main-color text and bold type. Other items get a grey
 * background, dark text and normal type. Before the text is set, the type string is passed to
 * SensitiveDataMonitor.monitor.
 */
package com.cydetec.link.house.search.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.base.recyclerview.CommonRvAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.search.bean.HouseSearchTypeVo;

import java.util.List;

public class HouseSearchDeTypeAdapter extends CommonRvAdapter<HouseSearchTypeVo> {

    public HouseSearchDeTypeAdapter(Context context, int layoutId, List<HouseSearchTypeVo> data, RecyclerView recyclerView) {
        super(context, layoutId, data, recyclerView);
    }

    @Override
    protected void convert(BaseRvViewHolder baseRvViewHolder, HouseSearchTypeVo itemData, int position) {

        TextView tvItem = baseRvViewHolder.getView(R.id.tv_search_del_item);

        // Both branches set background, text color and typeface, so a recycled view never keeps
        // the other state's styling.
        if (itemData.isSelected()) {
            tvItem.setBackgroundColor(UIUtils.getColor(R.color.main_5_color));
            tvItem.setTextColor(UIUtils.getColor(R.color.main_color));
            tvItem.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            tvItem.setBackgroundColor(UIUtils.getColor(R.color.color_f8f8f8));
            tvItem.setTextColor(UIUtils.getColor(R.color.color_222222));
            tvItem.setTypeface(Typeface.DEFAULT);
        }
        String type = itemData.getType();
        // A null type becomes "", so the monitor and the TextView always receive a non-null
        // string.
        if (type == null) {
            type = "";
        }
        SensitiveDataMonitor.monitor(type);
        tvItem.setText(type);

    }
}
