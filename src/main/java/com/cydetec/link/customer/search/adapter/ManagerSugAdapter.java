/*
 * Adapter that fills a list of suggestion rows, one text view per row, from each item's
 * displayText rendered as HTML markup.
 */
package com.cydetec.link.customer.search.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.search.model.ManagerSugItem;

public class ManagerSugAdapter extends ResourceListAdapter<ManagerSugItem> {

    String searchText;

    public ManagerSugAdapter(Context context) {
        super(context, R.layout.cu_common_string_item);
    }

    @Override
    public void bindView(View view, int position, ManagerSugItem item) {
        // Rows are recycled: a holder is created and attached as the view's tag only the first
        // time a view is bound, so later binds reuse the looked-up TextView.
        ItemHolder hold = (ItemHolder) view.getTag();
        if (view.getTag() == null) {
            hold = new ItemHolder(view);
            view.setTag(hold);
        }
        // Html.fromHtml turns markup inside displayText into styled text rather than showing the
        // tags literally.
        hold.tv_item.setText(Html.fromHtml(item.displayText));
    }

    public void setSearchText(String keyWord) {
        this.searchText = keyWord;
    }

    private class ItemHolder {
        private TextView tv_item;

        public ItemHolder(View view) {
            tv_item = view.findViewById(R.id.tv_item);
        }
    }
}
