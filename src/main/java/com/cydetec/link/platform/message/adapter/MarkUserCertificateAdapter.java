/*
 * Drives a grid of certificate images being picked and uploaded, plus a trailing camera slot for
 * adding more. Right after construction or setDatas, mDatas ends with an entry that has no local
 * path, and getItemViewType treats any such entry as the camera slot. getCount caps the cells
 * shown at mMaxSize, which hides that slot once the limit is filled. The data setters and getters
 * keep or strip that slot so callers see only real images. Taps on remove, the fail mask, a
 * finished image or the camera slot are forwarded to an ItemClickListener.
 */
package com.cydetec.link.platform.message.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cydetec.alliance.common.fileupload.FileUploadEntity;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class MarkUserCertificateAdapter extends BaseAdapter {

    private static final int TYPE_PIC = 1;
    private static final int TYPE_CAMERA = 2;

    private List<FileUploadEntity> mDatas = new ArrayList<>();
    private final LayoutInflater mInflator;
    private ItemClickListener mItemClickListener;
    private int mMaxSize;

    public MarkUserCertificateAdapter(Activity mContext, int maxsize) {
        mInflator = LayoutInflater.from(mContext);
        mMaxSize = maxsize;
        // Starts with just the camera slot, so an empty adapter shows one cell.
        mDatas.add(new FileUploadEntity());
    }

    @Override
    public int getCount() {
        // Example with mMaxSize 3: two images plus the slot give 3 cells. Three images plus the
        // slot give size 4, which is capped to 3, so the slot drops out of view.
        if (mDatas.size() > mMaxSize) {
            return mMaxSize;
        }
        return mDatas.size();
    }
    
    public int getRealItemCount(){
        // Counts images only, discounting the last entry when it is the camera slot; for example,
        // two images plus the slot give 2.
        if(mDatas.size() > 0){
            if(getItemViewType(mDatas.size() - 1) == TYPE_PIC){
                return mDatas.size();
            } else {
                return mDatas.size() - 1;
            }
        }
        return 0;
    }

    @Override
    public FileUploadEntity getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        FileUploadEntity item = getItem(position);
        // An entry with an empty local path is the camera slot, and anything with a path is an
        // image.
        if (TextUtils.isEmpty(item.getFileLocalPath())) {
            return TYPE_CAMERA;
        }
        return TYPE_PIC;
    }


    public void setDatas(List<FileUploadEntity> images) {
        mDatas.clear();
        mDatas.addAll(images);
        mDatas.add(new FileUploadEntity());
        notifyDataSetChanged();
    }

    public void addDatas(List<FileUploadEntity> images) {
        // When the camera slot is last, new images go in before it so it stays at the end.
        // Otherwise they are appended.
        if (getItemViewType(mDatas.size() - 1) == TYPE_PIC) {
            mDatas.addAll(images);
        } else {
            mDatas.addAll(mDatas.size() - 1, images);
        }
        notifyDataSetChanged();
    }

    public List<FileUploadEntity> getRealDatas() {
        if (getItemViewType(mDatas.size() - 1) == TYPE_PIC) {
            // Both branches return a subList view backed by mDatas rather than a copy, so later
            // changes to the adapter's list show through it.
            return mDatas.subList(0, mDatas.size());
        }
        return mDatas.subList(0, mDatas.size() - 1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.pl_user_mark_cetificate_pic, null);
        }
        ImageView certificateImage = (ImageView) convertView.findViewById(R.id.iv_user_mark_certificate);
        View remove = convertView.findViewById(R.id.iv_user_mark_certificate_remove);
        View camera = convertView.findViewById(R.id.iv_user_mark_certificate_camera);
        View uploaded = convertView.findViewById(R.id.iv_upload_fail_mask);
        // Recycled views may carry the image click from an earlier successful row, so it is
        // cleared before binding.
        certificateImage.setOnClickListener(null);
        if (getItemViewType(position) == TYPE_PIC) {
            camera.setVisibility(View.GONE);
            certificateImage.setVisibility(View.VISIBLE);
            remove.setVisibility(View.VISIBLE);
            // Any status other than SUCCESS shows the fail mask, and only that mask's click leads
            // to onRetryClick. Image preview clicks are wired only for successful uploads.
            if (getItem(position).status == FileUploadEntity.STATUS.SUCCESS) {
                uploaded.setVisibility(View.GONE);
            } else {
                uploaded.setVisibility(View.VISIBLE);
            }
            ImageUtil.loadCenterCrop(convertView.getContext(), getItem(position).getFileLocalPath(), R.drawable.img_default, R.drawable.img_default, certificateImage);
            // Listeners capture the bound position and read the item again on click, so they
            // report whatever entry sits at that index at that time.
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onViewClick(v,this)) {
                        return;
                    }
                    if (mItemClickListener != null) {
                        mItemClickListener.onRemoveClick(getItem(position), position);
                    }
                }
            });
            uploaded.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onViewClick(v,this)) {
                        return;
                    }
                    if (mItemClickListener != null) {
                        mItemClickListener.onRetryClick(getItem(position), position);
                    }
                }
            });
            if (getItem(position).status == FileUploadEntity.STATUS.SUCCESS) {
                certificateImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onViewClick(v,this)) {
                            return;
                        }
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(getItem(position), position);
                        }
                    }
                });
            }
        } else {
            certificateImage.setVisibility(View.GONE);
            remove.setVisibility(View.GONE);
            uploaded.setVisibility(View.GONE);
            camera.setVisibility(View.VISIBLE);
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onViewClick(v,this)) {
                        return;
                    }
                    if (mItemClickListener != null) {
                        mItemClickListener.onPickPicClick();
                    }
                }
            });
        }
        return convertView;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Callbacks for the four tap targets. The first three receive the entry and its index in the
     * list.
     */
    public interface ItemClickListener {

        void onRemoveClick(FileUploadEntity path, int position);

        void onItemClick(FileUploadEntity path, int position);

        void onRetryClick(FileUploadEntity path, int position);

        void onPickPicClick();
    }

    public void remove(int position) {
        // Positions at or past the list size are ignored without notifying.
        if (mDatas.size() > position) {
            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }
}
