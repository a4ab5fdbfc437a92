/*
 * Builds a bottom-sheet picker, made through createWithTitle, with a title and a 350dp-tall list
 * of Config options. Each showDialog call attaches a fresh adapter over the given list, records
 * the first selected item as current and shows the sheet. Tapping an item marks only that item
 * selected in the shared list, reports it through the Callback and dismisses the sheet. Tapping
 * the item that is already current leaves the sheet open.
 */
package com.cydetec.alliance.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class ListOrderDialog {

    public static ListOrderDialog createWithTitle(Context context, String title) {
        return new ListOrderDialog(context, title);
    }

    public interface Callback {
        void onSubmitClick(ListOrderDialogVo.Config config);
    }

    private Context context;
    private BottomSheetDialog orderDialog;
    private RecyclerView recyclerView;

    /**
     * The layout is inflated with a null parent, so its size comes from the params given to
     * setContentView: full width and 350dp converted to pixels for this context.
     */
    private ListOrderDialog(Context context, String titleText) {
        this.context = context;
        View mainView = LayoutInflater.from(context).inflate(R.layout.list_order_dialog_layout, null, false);
        TextView title = mainView.findViewById(R.id.title);
        title.setText(titleText);

        recyclerView = mainView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));


        orderDialog = new BottomSheetDialog(context);
        orderDialog.setContentView(mainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this.context, 350.0F)));
    }

    public void showDialog(final List<ListOrderDialogVo.Config> items) {
        // A null or empty list shows nothing.
        if (items == null || items.size() <= 0) {
            return;
        }

        // A sheet that is already on screen is dismissed before its adapter is replaced and it is
        // shown again.
        if (orderDialog.isShowing()) {
            orderDialog.dismiss();
        }

        currentIndex = -1;
        int size = items.size();
        // Takes the first selected item as current; if none is selected, no index is current.
        for (int i = 0; i < size; i++) {
            if (items.get(i).isSelected) {
                currentIndex = i;
                break;
            }
        }

        Adapter adapter = new Adapter(context, items);
        adapter.setCallback(new Adapter.Callback() {
            @Override
            public void onItemClick(int position) {
                // Re-tapping the current item returns early, so no callback fires and the sheet
                // stays open.
                if (currentIndex == position) {
                    return;
                }
                // Clearing the old flag and setting the new one keeps at most one item selected.
                // Example: items A (selected), B and C give currentIndex 0, and tapping C clears
                // A, sets currentIndex to 2, marks C, reports C and dismisses.
                if (currentIndex >= 0) {
                    items.get(currentIndex).isSelected = false;
                }
                currentIndex = position;
                items.get(currentIndex).isSelected = true;

                // With no callback set, the selection still changes and the sheet closes, but
                // nothing is reported.
                if (callback != null) {
                    callback.onSubmitClick(items.get(currentIndex));
                }
                orderDialog.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        orderDialog.show();
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Reset by every showDialog call; -1 when no item is selected.
     */
    private int currentIndex;

    /**
     * Shows each Config name in main_color when selected and main_text otherwise, and passes taps
     * with the item position to its Callback. It works on the same list object the dialog holds,
     * so flag changes are seen by both.
     */
    private static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        interface Callback {
            void onItemClick(int position);
        }

        private Context context;
        private List<ListOrderDialogVo.Config> items;
        private Callback callback;

        public Adapter(Context context, List<ListOrderDialogVo.Config> items) {
            this.context = context;
            this.items = items;
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_order_dialog_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            TextView textView = viewHolder.textView;
            // The position is read once when the row is bound and kept by the click listener.
            // notifyDataSetChanged after each tap rebinds every row, which refreshes both the
            // colours and the kept positions.
            final int adapterPosition = viewHolder.getAdapterPosition();
            ListOrderDialogVo.Config config = items.get(adapterPosition);
            textView.setText(config.name);
            textView.setTextColor(config.isSelected ? context.getResources().getColor(R.color.main_color) :
                    context.getResources().getColor(R.color.main_text));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // 设置选中状态
                    int size = items.size();
                    for (int j = 0; j < size; j++) {
                        items.get(j).isSelected = j == adapterPosition;
                    }
                    // The callback must be set before any row is tapped, and showDialog sets it
                    // right after creating the adapter.
                    callback.onItemClick(adapterPosition);
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.house_order_dialog_item_tv);
            }
        }
    }
}
