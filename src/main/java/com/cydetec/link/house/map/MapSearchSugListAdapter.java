/*
 * Binds each map search suggestion to a list row, showing its main text and, when present, its
 * alias, both rendered through the HTML text helper. Each row's views are found once and cached in
 * an ItemHolder stored as the row's tag, so recycled rows skip the lookups.
 */
package com.cydetec.link.house.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.map.bean.map.MapSearchSugResultVo;

public class MapSearchSugListAdapter extends ResourceListAdapter<MapSearchSugResultVo> {

    private String mKey;
    private Context mContext;

    public MapSearchSugListAdapter(Context context) {
        super(context, R.layout.house_map_search_sug_item);
        mContext = context;
    }

    @Override
    public void bindView(View convertView, int position, MapSearchSugResultVo model) {
        ItemHolder holder;
        // A row without a tag is new and gets a holder; a recycled row reuses the holder it
        // already carries.
        if (convertView.getTag() == null) {
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        UIUtils.setTextFromHtml(holder.mTvMainTitle, model.text);
        if (TextUtils.isEmpty(model.alias)) {
            SensitiveDataMonitor.monitor("");
            // Recycled rows can still show an earlier item's alias, so the field is cleared
            // explicitly when this item has none.
            holder.mTvAliasTitle.setText("");
        } else {
            // The alias is shown in parentheses with a label, for example alias "A" gives
            // "(别名:A)".
            UIUtils.setTextFromHtml(holder.mTvAliasTitle, "(别名:"+model.alias+")");
        }
    }

    /**
     * Caches both TextViews of a row so bindView does not call findViewById on every bind.
     */
    static class ItemHolder {
        TextView mTvMainTitle, mTvAliasTitle;

        ItemHolder(View convertView) {
            mTvMainTitle = (TextView) convertView.findViewById(R.id.tv_main_title);
            mTvAliasTitle = (TextView) convertView.findViewById(R.id.tv_alise_title);
        }
    }

}
