/*
 * Builds a wrap-content PopupWindow whose content is a vertical RecyclerView listing strings.
 * create inflates the layout, attaches an Adapter holding the popup, the list and the listener,
 * and returns the popup without showing it. Tapping a row dismisses the popup and then reports
 * that row's text and index to the listener.
 */
package com.zeus.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.R;

import java.util.List;

public class ZeusPopupWindowFactory {
    /**
     *
     * @param listener 点击事件监听
     */
    public static PopupWindow create(Context context,List<String> items,OnItemClickListener listener){
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(context).inflate(R.layout.zeus_popup_window_layout,null,false);
        popupWindow.setContentView(contentView);
        RecyclerView recyclerView = contentView.findViewById(R.id.zeus_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(new Adapter(popupWindow,items,listener));
        // A transparent drawable gives the window a background without painting over the inflated
        // layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        // Focusable so the popup takes input focus while it is shown.
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    public interface OnItemClickListener{
        /**
         * 条目点击事件
         * @param pos 条目下标
         */
        void onClick(String item,int pos);
    }

    /**
     * The list is kept by reference, not copied, so its contents when each row binds decide what
     * that row shows.
     */
    private static class Adapter extends RecyclerView.Adapter<Holder>{

        private PopupWindow popupWindow;
        private List<String> items;
        private OnItemClickListener listener;

        public Adapter(PopupWindow popupWindow,List<String> items,OnItemClickListener listener) {
            this.popupWindow = popupWindow;
            this.items = items;
            this.listener = listener;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zeus_popup_window_item_layout,parent,false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
            final String item = items.get(position);
            SensitiveDataMonitor.monitor(item);
            holder.tvItem.setText(item);
            // The lambda captures item and position from this bind, so a click reports the values
            // the row was bound with. The popup is dismissed before the listener runs, and a null
            // popup or listener is skipped.
            holder.itemView.setOnClickListener(view->{
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
                if(listener != null){
                    listener.onClick(item,position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows, so onBindViewHolder is never called to read from it.
            return items != null?items.size():0;
        }
    }



    private static class Holder extends RecyclerView.ViewHolder {

        TextView tvItem;

        public Holder(View view) {
            super(view);
            // The text view is looked up once per holder, so binding only has to set its text.
            tvItem = view.findViewById(R.id.tv_item);
        }
    }
}
