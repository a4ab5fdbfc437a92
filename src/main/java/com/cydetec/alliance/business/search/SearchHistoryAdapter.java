/*
 * Shows a list of name/value pairs as plain text rows built in code, binding only the name. The
 * click listener set up in each ViewHolder reads the pair at the holder's current adapter position
 * and passes name, value and that position to the Callback given through setCallback. The list is
 * stored as given, not copied, so changes to it appear after the owner notifies the adapter.
 */
package com.cydetec.alliance.business.search;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.business.bean.NameAndValuePairBean;

import java.util.List;

/**
 * Rows of saved searches, each showing the search's name; a tap reports name, value and position.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {

    public interface Callback {
        void onHistoryItemClick(String name, String value, int position);
    }

    private final Context mContext;
    private final List<NameAndValuePairBean> mItems;
    /**
     * Optional; clicks are ignored while it is null.
     */
    private Callback mCallback;

    public SearchHistoryAdapter(Context context, List<NameAndValuePairBean> items) {
        mContext = context;
        mItems = items;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are 44dp high with 16dp side padding, converted with the screen density; at density
        // 3 that is 132 px high with 48 px padding.
        TextView row = new TextView(mContext);
        float density = mContext.getResources().getDisplayMetrics().density;
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setTextColor(Color.parseColor("#222222"));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(mItems.get(position).name);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mItems == null ? 0 : mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives -1 (NO_POSITION) for a holder no longer tied to a
                    // data position; the range check drops such clicks and any index past the
                    // list's end.
                    int position = getAdapterPosition();
                    if (mCallback != null && position >= 0 && position < getItemCount()) {
                        NameAndValuePairBean item = mItems.get(position);
                        mCallback.onHistoryItemClick(item.name, item.value, position);
                    }
                }
            });
        }
    }
}
