/*
 * Shows a grid of local or remote images and reports taps on a picture or its select box to a
 * Callback. The adapter is fed as an rx Observer: onNext only stores the list, onCompleted redraws
 * the whole grid, and onError logs. bindValue loads a local file directly, but a remote URL goes
 * through a per-holder MyBitmapListener that enables the holder's clicks and select box only once
 * the bitmap arrives. A bind carrying the CHANGE_SELETED_STATUS payload redraws only the selection
 * icon. setCallback must have been called before any click reaches selectPhoto.
 */
package com.cydetec.alliance.common.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.model.ImageItem;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class GalleryImageAdapter extends RecyclerView.Adapter<GalleryImageAdapter.ViewHolder>
        implements Observer<List<ImageItem>> {

    private static final String TAG = GalleryImageAdapter.class.getSimpleName();

    /**
     * Integer payload value that makes bindValue redraw only the select-box icon and skip
     * reloading the picture.
     */
    public static final int CHANGE_SELETED_STATUS = 1;
    private Callback mCallback;

    private List<ImageItem> mImageList;

    private Context mContext;

    /**
     * Holds one listener per ViewHolder, reused on every rebind of that holder; entries are only
     * ever added, so the map holds at most one per holder created.
     */
    private Map<ViewHolder, SingleConfig.BitmapListenerEx> holderToListenerMap = new HashMap<>();

    @Override
    public GalleryImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_select_picture_griditem,
                parent, false));
    }

    @Override
    public void onBindViewHolder(GalleryImageAdapter.ViewHolder holder, final int position) {
        // The item is taken by the bind position, while the holder's adapter position is what gets
        // stored on the item as its native position.
        bindValue(holder, holder.getAdapterPosition(), mImageList.get(position), null);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // An empty or null payload list falls through in bindValue to a full bind.
        bindValue(holder, holder.getAdapterPosition(), mImageList.get(position), payloads);
    }

    @Override
    public int getItemCount() {
        // Before the first onNext the list is null, so the grid is empty.
        return mImageList != null ? mImageList.size() : 0;
    }

    public GalleryImageAdapter(Context context) {
        mContext = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        ImageView iv_selectbox;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            iv_selectbox = itemView.findViewById(R.id.iv_selectbox);
            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the analytics bridge returns 1, the click is treated as consumed and no
                    // selection happens.
                    if(1 == AnalyticsEventsBridge.onViewClick(view, this)){
                        return;
                    }
                    selectPhoto();
                }
            });
            iv_selectbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(1 == AnalyticsEventsBridge.onViewClick(view, this)){
                        return;
                    }
                    selectPhoto();
                }
            });

        }

        private void selectPhoto() {
            int position = getAdapterPosition();
            // getAdapterPosition is -1 while the holder has no position, and the list may have
            // been replaced by a shorter one, so both cases are ignored.
            if (position < 0 || mImageList == null || position >= mImageList.size()) {
                return;
            }
            mCallback.onItemClick(position, mImageList.get(position));
        }
    }

    public interface Callback {
        void onItemClick(int position, ImageItem imageItem);
    }

    @Override
    public void onCompleted() {
        // Items delivered by onNext only appear here, once the stream completes.
        notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e(TAG, Log.getStackTraceString(e));
    }

    @Override
    public void onNext(List<ImageItem> imageItems) {
        // Keeps the given list reference without copying it or notifying, so the view stays as it
        // was until onCompleted.
        this.mImageList = imageItems;
    }

    private void bindValue(final GalleryImageAdapter.ViewHolder holder, int position, ImageItem imageItem, List<Object> payloads) {
        // Runs on every bind, payload binds included.
        imageItem.setNativePosition(position);
        // Only the first payload is examined: Integer 1 redraws the icon, any other Integer
        // returns with no change, and a non-Integer falls through to a full bind.
        if (CollectionUtil.isNotEmpty(payloads) && payloads.get(0) instanceof Integer) {
            int result = (int) payloads.get(0);
            if (result == CHANGE_SELETED_STATUS) {
                holder.iv_selectbox.setImageResource(imageItem.isSelected() ? R.drawable.icon_chat_album_selected : R.drawable.icon_chat_album_unselected);
            }
            return;
        }
        final String path = imageItem.getImagePath();
        final String url = imageItem.getImageUrl();
        // A non-empty local path wins, so an item with both a path and a URL loads the file.
        if (!TextUtils.isEmpty(path)) {
            final Drawable placeHolder = mContext.getResources().getDrawable(R.drawable.icon_gridview_picture_normal);
            final Drawable errorHolder = mContext.getResources().getDrawable(R.drawable.icon_gridview_picture_normal);
            ImageUtil.loadCenterCrop(mContext, new File(path), placeHolder, errorHolder, holder.iv_pic);
            holder.iv_pic.setClickable(true);
            holder.iv_selectbox.setVisibility(View.VISIBLE);
            holder.iv_selectbox.setClickable(true);
        } else if (!TextUtils.isEmpty(url)) {//从远程获取
            SingleConfig.BitmapListenerEx listener = holderToListenerMap.get(holder);
            if (listener == null) {
                listener = new MyBitmapListener(holder);
                holderToListenerMap.put(holder, listener);
            }
            final Drawable placeHolder = mContext.getResources().getDrawable(R.drawable.chat_place_default);
            // The picture and select box stay disabled until MyBitmapListener.onSuccess enables
            // them, so an image still loading or failed cannot be selected.
            holder.iv_pic.setClickable(false);
            holder.iv_selectbox.setVisibility(View.GONE);
            holder.iv_selectbox.setClickable(false);

            // The same placeholder is used for both loading and error.
            ImageUtil.loadWithBitmapListenerEx(mContext, url, placeHolder, placeHolder, listener);
        } else {
            // With neither a path nor a URL, clickability and select-box visibility stay as the
            // holder's previous bind left them.
            holder.iv_pic.setImageResource(R.drawable.icon_gridview_picture_normal);
        }
        // Runs after each of the three full-bind branches, so the icon always matches isSelected.
        holder.iv_selectbox.setImageResource(imageItem.isSelected() ? R.drawable.icon_chat_album_selected : R.drawable.icon_chat_album_unselected);
    }

    private static class MyBitmapListener implements SingleConfig.BitmapListenerEx {
        private GalleryImageAdapter.ViewHolder viewHolder;

        private MyBitmapListener(GalleryImageAdapter.ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
        }

        @Override
        public void onSuccess(Bitmap bitmap) {
            viewHolder.iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.iv_pic.setImageBitmap(bitmap);
            viewHolder.iv_pic.setClickable(true);
            viewHolder.iv_selectbox.setVisibility(View.VISIBLE);
            viewHolder.iv_selectbox.setClickable(true);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // On failure the error drawable is shown and the item stays unselectable until a later
            // bind.
            viewHolder.iv_pic.setClickable(false);
            viewHolder.iv_pic.setImageDrawable(errorDrawable);
            viewHolder.iv_selectbox.setVisibility(View.GONE);
            viewHolder.iv_selectbox.setClickable(false);
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
        }

        @Override
        public void onStop() {
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
