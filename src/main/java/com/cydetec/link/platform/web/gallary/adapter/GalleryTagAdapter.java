/*
 * Binds each picture group to a tag row in a RecyclerView. One group index is selected, and its
 * row text carries the 1-based picture number set by setSelectPos, while the others show their
 * picture count. Changing the selection rebinds every row. Taps are handed to the
 * IGalleryTagListener by position, and the adapter never changes the selection itself, so the
 * listener must call setSelectPos.
 */
package com.cydetec.link.platform.web.gallary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.browser.model.PhotoBrowserBean;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.web.gallary.interf.IGalleryTagListener;

import java.util.List;

/**
 * The picture groups as tags with their picture counts; the selected one is marked and shows which
 * of its pictures is showing ("2/5").
 */
public class GalleryTagAdapter extends RecyclerView.Adapter<GalleryTagAdapter.TagHolder> {

    private final Context mContext;
    private final List<PhotoBrowserBean.Photos> mPhotos;
    /**
     * Starts at 0, so before setSelectPos the first tag shows as selected with picture number 0.
     */
    private int mSelectPos;
    private int mSelectCount;
    private IGalleryTagListener mListener;

    public GalleryTagAdapter(Context context, List<PhotoBrowserBean.Photos> photos) {
        mContext = context;
        mPhotos = photos;
    }

    /**
     * Marks the tag at position, showing its count-th picture (1-based).
     */
    public void setSelectPos(int position, int count) {
        mSelectPos = position;
        mSelectCount = count;
        // The whole list is rebound, since both the old and the new selected rows change their
        // text.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(IGalleryTagListener listener) {
        mListener = listener;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gallery_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(TagHolder holder, final int position) {
        PhotoBrowserBean.Photos photos = mPhotos.get(position);
        // A null group from the page shows as an unnamed empty one.
        String name = photos == null ? "" : photos.name;
        int size = photos == null || photos.mPictureInfoList == null ? 0 : photos.mPictureInfoList.size();
        // For a group "Living" of 5 pictures, selected with count 2 it reads "Living 2/5";
        // unselected it reads "Living(5)".
        holder.tvTag.setText(position == mSelectPos ? name + " " + mSelectCount + "/" + size : name + "(" + size + ")");
        holder.tvTag.setSelected(position == mSelectPos);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the position captured when the row was bound.
                    mListener.onClickPosition(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhotos == null ? 0 : mPhotos.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView tvTag;

        TagHolder(View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }
}
