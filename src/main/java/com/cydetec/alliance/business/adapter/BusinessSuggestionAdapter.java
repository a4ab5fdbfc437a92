/*
 * Holds a list of suggestion beans for a RecyclerView and inflates one business_suggestion_item
 * row per entry, using the context passed to the constructor. A Callback can be registered for
 * item clicks. updateItems only replaces the list reference, so a caller such as the fragment
 * follows it with notifyDataSetChanged.
 */
package com.cydetec.alliance.business.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.bean.BusinessSuggestionBean;

import java.util.List;

/**
 * 房源/客源 联想 adapter
 */
public class BusinessSuggestionAdapter extends RecyclerView.Adapter<BusinessSuggestionAdapter.ViewHolder> {

    private List<BusinessSuggestionBean> items;

    private Context context;
    private Callback callback;

    public BusinessSuggestionAdapter(Context context) {
        this.context = context;
    }

    public interface Callback {
        // item 被点击
        void onItemClick(BusinessSuggestionBean item);
    }

    @Override
    public BusinessSuggestionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving the attaching to RecyclerView, which adds the view itself.
        return new BusinessSuggestionAdapter.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.business_suggestion_item, parent, false));
    }

    /**
     * The list is kept as given; a null list is allowed and shows as zero rows.
     */
    public void updateItems(List<BusinessSuggestionBean> items) {
        this.items = items;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // Before the first updateItems, or after a null one, the list is null and the count is 0.
        if(items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(BusinessSuggestionAdapter.ViewHolder holder, int position) {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
