/*
 * Drop-down list of search types that reports a change of choice. It remembers the first item
 * flagged as selected. A click on another item moves the flag to it, tells the callback and
 * redraws; a click on the selected item only closes the list. The flags live on the Type objects
 * passed in, which are the ones in SearchActivity's list, so both sides see the same changes.
 */
package com.cydetec.alliance.business.search;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.alliance.business.R;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class TypePopUpWindow extends PopupWindow {

    private List<SearchOption.Type> items;
    private SearchOption.Type currentType;
    private TypeChangeCallback callback;
    private Context context;

    public interface TypeChangeCallback {
        void onTypeChangeAction(SearchOption.Type type);
    }

    TypePopUpWindow(Context context, List<SearchOption.Type> items) {
        // Sized to wrap its content in both directions.
        super(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.items = items;
        initDefaultType();
        initView();
    }

    private void initDefaultType() {
        int count = items.size();
        for (int index = 0; index < count; index++) {
            SearchOption.Type type = items.get(index);
            if (type.isSelected()) {
                currentType = type;
                break;
            }
        }
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_top_list, null);
        setContentView(contentView);
        // Not focusable, so the search field keeps input focus while the list shows; with a
        // background drawable set, a touch outside closes it.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);

        ListView listView = contentView.findViewById(R.id.list);
        final DealTypeAdapter adapter = new DealTypeAdapter(context);
        adapter.setDatas(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
                // position is used as an index into items, the list the adapter was filled from.
                SearchOption.Type type = items.get(position);
                if (!type.isSelected()) {
                    type.setSelected(true);
                    // no item may have been marked selected initially
                    if (currentType != null) {
                        currentType.setSelected(false);
                    }
                    currentType = type;
                    // The callback runs after the flags and currentType are updated, so the
                    // receiver sees a consistent choice.
                    if (callback != null) {
                        callback.onTypeChangeAction(currentType);
                    }
                    adapter.notifyDataSetChanged();
                }
                dismiss();
            }
        });
    }

    public void setCallback(TypeChangeCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows each type name in main_color when it is selected and in white otherwise.
     */
    private static class DealTypeAdapter extends ResourceListAdapter<SearchOption.Type> {

        private Context mContext;

        DealTypeAdapter(Context context) {
            super(context, R.layout.popup_window_top_list_item);
            mContext = context;
        }

        @Override
        public void bindView(View view, int position, SearchOption.Type type) {
            TextView itemText = view.findViewById(R.id.tv_text);
            itemText.setText(type.getTypeName());
            itemText.setTextColor((type.isSelected() ? mContext.getResources().getColor(R.color.main_color) : mContext.getResources().getColor(R.color.white)));
        }
    }

}
