/*
 * Builds a ViewPager in code whose pages are zoomable PhotoViews, one per picture string, each
 * filled by a Glide bitmap load. Pictures, start page and initial scale type travel in the
 * arguments and are read back in onCreateView. An optional size listener picks each page's scale
 * type once its bitmap arrives, and a page-change listener may be set before or after the pager
 * exists.
 */
package com.cydetec.common.ui.gallery.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cydetec.common.ui.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen, zoomable pages of pictures (URLs or file paths), starting at a 1-based page. Each
 * loaded picture may get its own scale type from the size listener.
 */
public class PhotoPreviewFragment extends Fragment {

    private static final String KEY_PICTURES = "pictures";
    private static final String KEY_PAGE = "page";
    private static final String KEY_SCALE_TYPE = "scale_type";

    public interface OnPictureSizeListener {
        ImageView.ScaleType onLoadPicture(Bitmap bitmap);
    }

    /**
     * Replaced by the argument list in onCreateView; until then the fragment has no pages.
     */
    private List<String> mPictures = new ArrayList<>();
    private ViewPager mPager;
    private OnPictureSizeListener mPictureSizeListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;

    /**
     * page counts from 1; scaleType applies until a picture is loaded.
     */
    public static PhotoPreviewFragment newInstance(List<String> pictures, int page, ImageView.ScaleType scaleType) {
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();
        Bundle args = new Bundle();
        // Copied into a new list, so later changes to the caller's list do not reach the pages;
        // null becomes an empty list.
        args.putStringArrayList(KEY_PICTURES, pictures == null ? new ArrayList<String>() : new ArrayList<>(pictures));
        args.putInt(KEY_PAGE, page);
        args.putSerializable(KEY_SCALE_TYPE, scaleType);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPictureSizeListener(OnPictureSizeListener listener) {
        mPictureSizeListener = listener;
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Detaches the previous listener so only the latest one gets events; before the pager
        // exists the listener is only stored and onCreateView attaches it.
        if (mPager != null && mPageChangeListener != null) {
            mPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = listener;
        if (mPager != null && listener != null) {
            mPager.addOnPageChangeListener(listener);
        }
    }

    /**
     * The picture of the page shown; null before the pages exist.
     */
    public String getCurrentImageUrl() {
        // With no pictures there is no current item to index, so null is returned instead.
        if (mPager == null || mPictures.isEmpty()) {
            return null;
        }
        // getCurrentItem is 0-based, unlike the page given to newInstance.
        return mPictures.get(mPager.getCurrentItem());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        int page = 1;
        if (args != null) {
            List<String> pictures = args.getStringArrayList(KEY_PICTURES);
            if (pictures != null) {
                mPictures = pictures;
            }
            page = args.getInt(KEY_PAGE, 1);
            // The instanceof check also covers a missing key, leaving FIT_CENTER.
            if (args.getSerializable(KEY_SCALE_TYPE) instanceof ImageView.ScaleType) {
                mScaleType = (ImageView.ScaleType) args.getSerializable(KEY_SCALE_TYPE);
            }
        }
        mPager = new ViewPager(inflater.getContext());
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPictures.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the PhotoView itself as the page key, so a page matches
                // only its own view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                final PhotoView photoView = new PhotoView(container.getContext());
                // The given scale type shows until the bitmap arrives and the listener, if any,
                // picks another.
                photoView.setScaleType(mScaleType);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Glide.with on this fragment ties the load to the fragment's lifecycle, so
                // pending loads stop when the fragment is destroyed.
                Glide.with(PhotoPreviewFragment.this).asBitmap().load(mPictures.get(position))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (mPictureSizeListener != null) {
                                    // The scale type is set before the bitmap, so the picture is
                                    // first laid out with the chosen type.
                                    photoView.setScaleType(mPictureSizeListener.onLoadPicture(resource));
                                }
                                photoView.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                // Once Glide clears the load its bitmap may be reused, so the view
                                // drops it and shows the placeholder.
                                photoView.setImageDrawable(placeholder);
                            }
                        });
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (mPageChangeListener != null) {
            mPager.addOnPageChangeListener(mPageChangeListener);
        }
        if (!mPictures.isEmpty()) {
            // page is 1-based and clamped into range: page 5 of 3 pictures gives min(4, 2) = 2,
            // the third page; page 0 gives max(0, -1) = 0. Skipped when empty, since size - 1
            // would be -1.
            mPager.setCurrentItem(Math.max(0, Math.min(page - 1, mPictures.size() - 1)));
        }
        return mPager;
    }
}
