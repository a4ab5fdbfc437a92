/*
 * Shows a read-only grid of images from a list of path or address strings. It reuses the editable
 * adapter's cell layout with every control except the image hidden. setDatas replaces the whole
 * list and refreshes. No camera slot or size cap is applied, so every string given becomes one
 * cell.
 */
package com.cydetec.link.platform.message.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 展示的图片
 */
public class ShowMarkUserCertificateAdapter extends BaseAdapter {

    private List<String> mDatas = new ArrayList<>();
    private final LayoutInflater mInflator;
    private int mMaxSize;

    public ShowMarkUserCertificateAdapter(Activity mContext, int maxsize) {
        mInflator = LayoutInflater.from(mContext);
        mMaxSize = maxsize;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public String getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    /**
     * The given list is copied into the adapter's own list, so later changes to the caller's list
     * do not alter the cells.
     */
    public void setDatas(List<String> images) {
        mDatas.clear();
        mDatas.addAll(images);
        notifyDataSetChanged();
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

        // The shared layout carries remove, fail and camera views. All three are hidden on every
        // bind so a recycled cell never shows them.
        remove.setVisibility(View.GONE);
        uploaded.setVisibility(View.GONE);
        camera.setVisibility(View.GONE);
        certificateImage.setVisibility(View.VISIBLE);

        // Each string is handed to the image loader, with the default image as both placeholder
        // and error image.
        ImageUtil.loadCenterCrop(convertView.getContext(), getItem(position), R.drawable.img_default, R.drawable.img_default, certificateImage);
        return convertView;
    }

}
