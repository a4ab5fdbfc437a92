/*
 * A ViewPager adapter that shows a list of image paths as zoomable PhotoView pages. Each page is
 * built fresh in instantiateItem, given whichever tap listeners and scale action were supplied,
 * added to the container at full size, then filled through ImageUtil with a shared placeholder. In
 * cycle mode the page position is reduced modulo the list size, so the large page count maps back
 * onto the same images. The page view itself serves as the pager's item key.
 */
package com.cydetec.alliance.common.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.view.photoview.PhotoView;
import com.cydetec.alliance.common.view.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.List;

public class GalleryAdapter extends PagerAdapter {

    private List<String> imagePaths;

    private Context context;
    private boolean isCycle;

    /***
     * 默认图片
     */
    private Drawable.ConstantState defaultDrawableState;
    private PhotoViewAttacher.OnPhotoTapListener onClickListener;
    private PhotoViewAttacher.OnViewTapListener onViewTapListener;
    private Runnable mScaleAction;

    /**
     * Defaults to cycle mode with no view-tap listener.
     */
    public GalleryAdapter(Context context, List<String> paths, PhotoViewAttacher.OnPhotoTapListener onClickListener) {
        this(context, paths, true, onClickListener, null);
    }

    public GalleryAdapter(Context context, List<String> paths, boolean isCycle, PhotoViewAttacher.OnPhotoTapListener onClickListener) {
        this(context, paths, isCycle, onClickListener, null);
    }

    public GalleryAdapter(Context context, List<String> paths, boolean isCycle, PhotoViewAttacher.OnPhotoTapListener onClickListener,
                          PhotoViewAttacher.OnViewTapListener onViewTapListener) {
        this.context = context;
        this.imagePaths = paths;
        this.isCycle = isCycle;
        this.onClickListener = onClickListener;
        this.onViewTapListener = onViewTapListener;
    }

    @Override
    public int getCount() {
        if (imagePaths != null) {
            // In cycle mode with more than one image, a page count of 1,000,000 lets the pager
            // scroll as if endless; a single image stays one page so it cannot be swiped. An empty
            // list reports no pages.
            return isCycle ? (imagePaths.size() > 1 ? 100 * 100 * 100 : imagePaths.size()) : imagePaths.size();
        }
        return 0;
    }

    /**
     * The action is applied only in instantiateItem, so pages that already exist keep whatever
     * action they were built with.
     */
    public void setScaleAction(Runnable action) {
        mScaleAction = action;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        if (onViewTapListener != null) {
            photoView.setOnViewTapListener(onViewTapListener);
        }

        if (mScaleAction != null) {
            photoView.setAction(mScaleAction);
        }
        if (onClickListener != null) {
            photoView.setOnPhotoTapListener(onClickListener);
        }
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With 3 images, position 500000 gives index 500000 % 3 = 2. getCount returns 0 for an
        // empty list, so this division by the size is not reached then.
        String imagePath = imagePaths.get(position % imagePaths.size());
        // The placeholder is loaded once and kept as a ConstantState, so newDrawable can hand each
        // page, and each of the two placeholder slots, its own Drawable instance instead of
        // sharing one.
        if (defaultDrawableState == null) {
            Drawable tmp = context.getDrawable(R.drawable.icon_gridview_picture_normal);
            if (tmp != null) {
                defaultDrawableState = tmp.getConstantState();
            }
        }

        if (!TextUtils.isEmpty(imagePath)) {
            // Paths starting with "/" are treated as local files and loaded only if they are
            // regular files. A missing file leaves the page blank. Any other non-empty path goes
            // to ImageUtil as a string.
            if (imagePath.startsWith("/")) {
                File file = new File(imagePath);
                if (file.isFile()) {
                    ImageUtil.loadCenterInside(context, file, defaultDrawableState.newDrawable(), defaultDrawableState.newDrawable(), photoView);
                }
            } else {
                ImageUtil.loadCenterInside(context, imagePath, defaultDrawableState.newDrawable(), defaultDrawableState.newDrawable(), photoView);
            }
        }
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the PhotoView itself as the
        // key.
        return view == object;
    }
}
