/*
 * Pager adapter that shows one PhotoView per image path. Each new page receives the tap listeners
 * and scale action stored at that moment, and the image callback is then told which path the page
 * shows, so it can load the image. The callback is told again when the page is destroyed.
 */
package com.cydetec.common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.cydetec.common.ui.view.photoview.PhotoView;
import com.cydetec.common.ui.view.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */
public class PhotoCommonAdapter extends PagerAdapter {

    private List<String> mItems;
    private Context mContext;
    private PhotoViewAttacher.OnPhotoTapListener mOnClickListener;
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    private Runnable mScaleAction;
    private ImageCallback mImageCallback;

    public interface ImageCallback {
        void onItemInstantiate(String path, PhotoView photoView);

        void onItemDestroy(String path, PhotoView photoView);

    }

    public PhotoCommonAdapter(Context context, List<String> items) {
        mContext = context;
        // The list is copied, so later changes to the caller's list do not reach the pager; a null
        // list throws here.
        mItems = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        // Both branches give the number of paths, so the page count is exactly the path count.
        return getRealCount() == 1 ? 1 : getRealCount();
    }

    private int getRealCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mContext);
        // Listeners are read when a page is created, so setters called later affect only pages
        // created after them.
        if (mOnClickListener != null) {
            photoView.setOnPhotoTapListener(mOnClickListener);
        }
        if (mOnViewTapListener != null) {
            photoView.setOnViewTapListener(mOnViewTapListener);
        }
        if (mScaleAction != null) {
            photoView.setAction(mScaleAction);
        }
        if (mImageCallback != null) {
            // Positions stay below the path count, so with 3 paths position 2 maps to index 2.
            int realPosition = position % getRealCount();
            mImageCallback.onItemInstantiate(mItems.get(realPosition), photoView);
        }
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mImageCallback != null) {
            int realPosition = position % getRealCount();
            // The key is the PhotoView returned by instantiateItem.
            mImageCallback.onItemDestroy(mItems.get(realPosition), (PhotoView) object);
        }
        container.removeView((View) object);
    }

    public void setOnClickListener(PhotoViewAttacher.OnPhotoTapListener mOnPhotoTapListener) {
        mOnClickListener = mOnPhotoTapListener;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener onViewTapListener) {
        mOnViewTapListener = onViewTapListener;
    }

    public void setScaleAction(Runnable runnable) {
        mScaleAction = runnable;
    }

    public void setImageCallback(ImageCallback imageCallback) {
        mImageCallback = imageCallback;
    }

}
