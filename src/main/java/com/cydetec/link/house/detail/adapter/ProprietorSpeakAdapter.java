/*
 * Shows owner photo thumbnails, each loaded center-cropped at a 75 dp square size, and opens a
 * picture viewer when one is tapped. Binding builds a sized thumbnail URL from each raw URL. A tap
 * instead builds full-size URLs for the whole list and passes the viewer a window of at most eight
 * that includes the tapped photo.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.utils.NavigateUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主说
 */

public class ProprietorSpeakAdapter extends RecyclerView.Adapter<ProprietorSpeakAdapter.ViewHolder> {

    private Context context;
    private List<String> items;

    public ProprietorSpeakAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ProprietorSpeakAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater
                .inflate(R.layout.house_source_proprietor_speak_image_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Width and height are the same 75 dp size in pixels, and getImageUrl appends them to the
        // URL. For example, at 225 px, "a/b" becomes "a/b.225x225.jpg".
        final int w = LibConfig.getResources().
                getDimensionPixelSize(R.dimen.material_75dp);
        final int h = LibConfig.getResources().
                getDimensionPixelSize(R.dimen.material_75dp);
        String url = getImageUrl(items.get(position), w, h);
        // The item view is cast to ImageView, so the item layout's root must be one. An empty URL
        // makes getImageUrl return null, which is passed to the loader unchanged.
        ImageUtil.loadCenterCrop(context, url, R.drawable.img_default,
                R.drawable.img_default, (ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                List<String> urlList = new ArrayList<>();
                // Full-size URLs are built from the whole list at tap time, not only from the rows
                // on screen.
                for (int i = 0, size = items.size(); i < size; i++) {
                    String url = ImageUtil.getRealImgUrl(items.get(i), ImageUtil.ImageType.BOOTPAGE);
                    urlList.add(url);
                }
                // The viewer is given at most 8 images, a window that includes the tapped one,
                // and the position is shifted to match that window.
                int index = position;
                if (urlList.size() > 8) {
                    int start = Math.max(0, position - 7);
                    urlList = new ArrayList<>(urlList.subList(start, start + 8));
                    index = position - start;
                }
                NavigateUtils.toPictureViewerActivity(context, urlList, index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 获取指定尺寸的图片链接
     *
     * @param url    原始链接
     * @param width  要截取的图片宽度
     * @param height 要截取的图片高度
     * @return 指定尺寸的图片URL，原始链接为空时返回null
     */
    private static String getImageUrl(String url, int width, int height) {
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        return url + "." + width + "x" + height + ".jpg";
    }
}
