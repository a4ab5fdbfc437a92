/*
 * Binds each search-history string into its list row's key text view, reusing a `ViewHolder`
 * stored in the row view's tag.
 */
package com.cydetec.link.platform.contract.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.platform.R;

/**
 * 历史搜索记录适配器。
 */

public class HistoryAdapter extends ResourceListAdapter<String> {

    public HistoryAdapter(Context context) {
        super(context, R.layout.activity_search_item_history);
    }

    @Override
    public void bindView(View view, int position, String item) {
        // The holder is created on the first bind of a view and reused afterwards.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        holder.mKey.setText(item);
    }

    static class ViewHolder {
        private TextView mKey;

        public ViewHolder(View itemView) {
            mKey = itemView.findViewById(R.id.tv_searchkey);
        }
    }
}
