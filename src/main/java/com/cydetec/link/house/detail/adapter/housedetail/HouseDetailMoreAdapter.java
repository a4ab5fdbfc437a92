/*
 * Renders grouped detail sections, where each outer row shows a group name above a nested vertical
 * list of that group's items. bindView caches the row's ViewHolder in the view tag, then hands
 * item.rows to a fresh HouseDetailMoreInfoAdapter on every bind. Each nested row shows the first
 * name/value entry of its Item and, when the Item holds exactly two entries, the second entry as
 * well. Values pass through Html.fromHtml so that markup in them is rendered, and names get a
 * full-width colon appended.
 */
package com.cydetec.link.house.detail.adapter.housedetail;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseDetailMoreVo;

import java.util.List;

/**
 * Outer list adapter whose rows are inflated from house_source_detail_more_item and bound one at a
 * time through bindView.
 */
public class HouseDetailMoreAdapter extends ResourceListAdapter<HouseDetailMoreVo> {

    public HouseDetailMoreAdapter(Context context) {
        super(context, R.layout.house_source_detail_more_item);
    }

    @Override
    public void bindView(View view, int position, HouseDetailMoreVo item) {
        // The holder lives in the view's tag, so the findViewById lookups run only the first time
        // a given row view is bound, and later binds of a recycled view reuse them.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        holder.nameTv.setText(item.name);
        // A new layout manager and nested adapter are built on every bind, so the inner list
        // always shows this item's rows and never the rows of the group a recycled view showed
        // before.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        holder.recyclerView.setAdapter(new HouseDetailMoreInfoAdapter(mContext, item.rows));
    }

    private static class ViewHolder {
        TextView nameTv;
        RecyclerView recyclerView;

        private ViewHolder(View view) {
            nameTv = view.findViewById(R.id.house_detail_more_item_name_tv);
            recyclerView = view.findViewById(R.id.house_detail_more_item_info_recyclerview);
        }
    }

    /**
     * Nested adapter with one row per Item, each showing one or two name/value pairs taken from
     * that Item's list.
     */
    static class HouseDetailMoreInfoAdapter extends RecyclerView.Adapter<HouseDetailMoreInfoAdapter.ViewHolder> {
        private Context context;
        private List<HouseDetailMoreVo.Item> items;

        public HouseDetailMoreInfoAdapter(Context context, List<HouseDetailMoreVo.Item> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public HouseDetailMoreInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated with attachToRoot false because RecyclerView attaches the
            // holder's view itself.
            return new HouseDetailMoreInfoAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.house_source_detail_more_info_item,
                                                                                                  parent, false));
        }

        @Override
        public void onBindViewHolder(HouseDetailMoreInfoAdapter.ViewHolder holder, final int position) {
            List<HouseDetailMoreVo.Item.Row> rows = items.get(holder.getAdapterPosition()).list;
            // The second pair is shown only when there are exactly two entries; with three or
            // more, only the first is shown. Otherwise the second pair is cleared, so a recycled
            // view does not keep the earlier second pair.
            if (rows.size() == 2) {
                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.VISIBLE);
                HouseDetailMoreVo.Item.Row vo = rows.get(1);
                // The full-width colon is appended to the name, so a name "Area" shows as "Area：".
                holder.name2.setText(vo.name + "：");
                holder.value2.setText(Html.fromHtml(vo.value));
            } else {
                holder.name2.setText("");
                holder.value2.setText("");
            }
            // The first entry is read without a size check, so each Item's list must hold at least
            // one entry.
            HouseDetailMoreVo.Item.Row vo = rows.get(0);
            holder.name1.setText(vo.name + "：");
            holder.value1.setText(Html.fromHtml(vo.value));
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of an exception.
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        /**
         * The second pair lives in the item view's second child, which onBindViewHolder makes
         * visible when an Item has two entries.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name1;
            private TextView value1;
            private TextView name2;
            private TextView value2;

            public ViewHolder(View view) {
                super(view);
                name1 = view.findViewById(R.id.house_detail_more_item_info_name1);
                value1 = view.findViewById(R.id.house_detail_more_item_info_value1);
                name2 = view.findViewById(R.id.house_detail_more_item_info_name2);
                value2 = view.findViewById(R.id.house_detail_more_item_info_value2);
            }
        }
    }
}
