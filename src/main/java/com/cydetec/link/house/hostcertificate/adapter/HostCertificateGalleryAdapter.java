/*
 * Shows a list of image URLs as center-cropped thumbnails, with each item view being the inflated
 * ImageView itself. The second list only decides whether thumbnails are clickable. When it is
 * non-null and non-empty, each thumbnail gets a listener. Unless the analytics bridge returns 1,
 * that listener reports the item's current adapter position to the Callback. The Callback can be
 * set or replaced after binding, because it is read only at click time.
 */
package com.cydetec.link.house.hostcertificate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 证书查看的adapter
 *
 */
public class HostCertificateGalleryAdapter extends RecyclerView.Adapter<HostCertificateGalleryAdapter.ViewHolder> {
    private Context context;
    /**
     * URLs to display; its size is the item count, and a null list gives zero items.
     */
    private List<String> items;
    /**
     * Only checked for content here: with a null or empty list no click listener is attached, so
     * taps on thumbnails do nothing.
     */
    private List<String> artItems;
    /**
     * Read when a thumbnail is tapped; while null, clicks pass the analytics check and then are
     * ignored.
     */
    private Callback callback;

    public HostCertificateGalleryAdapter(Context context, List<String> items, List<String> artItems) {
        this.context = context;
        this.items = items;
        this.artItems = artItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.house_host_certificate_gallery_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(final HostCertificateGalleryAdapter.ViewHolder holder, int position) {
        // The cast needs the root of house_host_certificate_gallery_item to be an ImageView.
        ImageView imageView = (ImageView) holder.itemView;
        // 四边铺满
        ImageUtil.loadCenterCrop(context, items.get(holder.getAdapterPosition()), R.drawable.img_default, R.drawable
                .img_default, imageView);
        if (artItems != null && artItems.size() > 0) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    if (callback != null) {
                        // The position is read at click time rather than bind time, so it reflects
                        // moves since binding; RecyclerView reports NO_POSITION (-1) for an item
                        // no longer in the adapter.
                        callback.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items instead of throwing.
        return items != null ? items.size() : 0;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        /**
         * 弹出大图
         */
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
