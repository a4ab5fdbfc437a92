/*
 * Feeds a RecyclerView from the disk cache: the item count is the cache's key count and each bound
 * row decodes the page stored under its position, so pages must be stored under keys "0" to
 * size-1. Only the rows on screen hold bitmaps in memory.
 */
package com.cydetec.common.browser.filepreview.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.browser.filepreview.cache.BitmapDiskCache;

/**
 * One full-width image per cached PDF page, in page order (the cache keys are the page indexes).
 */
public class PdfPageAdapter extends RecyclerView.Adapter<PdfPageAdapter.PageHolder> {

    private final Context mContext;
    private final BitmapDiskCache mPages;

    public PdfPageAdapter(Context context, BitmapDiskCache pages) {
        mContext = context;
        mPages = pages;
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code; adjustViewBounds with a wrap_content height lets each row take
        // its page's aspect ratio at full width.
        ImageView imageView = new ImageView(mContext);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PageHolder(imageView);
    }

    /**
     * Decodes from disk on the main thread for each row bound; a missing key gives null, which
     * clears the image a recycled row still had.
     */
    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(mPages.getBitmap(String.valueOf(position)));
    }

    @Override
    public int getItemCount() {
        // Pages put into the cache later show only after the adapter is notified.
        return mPages.size();
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
