/*
 * Shows search suggestions in a RecyclerView, one text row per ContentSugItemVo, with matched
 * words highlighted; a tap opens the item's url in a web view. Data arrives only through setData,
 * which swaps the list reference without notifying. Callers must call a notify method afterwards
 * for the rows to refresh.
 */
package com.cydetec.link.platform.content.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.content.model.ContentSugItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class ContentSugAdapter extends RecyclerView.Adapter<ContentSugAdapter.ViewHolder>{
    private List<ContentSugItemVo> items;

    private Context mContext;

    public ContentSugAdapter(Context context){
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_sug_recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ContentSugItemVo item = items.get(position);
        // The <em> markers around matched words become font tags, so Html.fromHtml shows them in
        // green. The doubled backslash is a replacement-string escape that yields a plain quote,
        // giving <font color='#00ae66'>. The title is overwritten in place, and a later bind finds
        // no <em> left, so it does not change again.
        item.title = item.title.replaceAll("<em>","<font color=\\'#00ae66\\'>").replaceAll("</em>","</font>");
        Spanned spanned = Html.fromHtml(item.title);
        holder.mContentTv.setText(spanned);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click stops here and no page opens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                PlatformBusUtil.startCommonWebView(mContext, item.url, "");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, before setData is first called, counts as zero rows.
        return items != null ? items.size() : 0;
    }

    public void setData(List<ContentSugItemVo> itemVos){
        this.items = itemVos;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mContentTv;

        public ViewHolder(View v) {
            super(v);
            mContentTv = (TextView) v.findViewById(R.id.content_sug_item_content_tv);
        }
    }
}
