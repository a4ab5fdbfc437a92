/*
 * Shows a list of pictures as swipeable, zoomable pages in a ViewPager, with the nested
 * UrlPagerAdapter building one PhotoView per page and loading its URL. setList must run before
 * getCurrentPosition, getCurrentUrl, getCurrentPicture or any listener setter, because those all
 * go through mUrlPagerAdapter, which is null until then. When the animation flag is passed, the
 * first page the adapter builds grows from the thumbnail's on-screen rectangle to full screen.
 * showExitAnim later shrinks that same view back to the rectangle. Tap and long-click wrappers are
 * shared by all pages and forward to whichever listener is set at the time of the event.
 */
package com.cydetec.link.platform.web.gallary.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.view.photoview.PhotoView;
import com.cydetec.alliance.common.view.photoview.PhotoViewAttacher;
import com.cydetec.common.browser.model.PhotoBrowserBean;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.web.gallary.adapter.BasePagerAdapter;
import com.cydetec.link.platform.web.gallary.bean.ImageLocInfo;

import java.util.List;

public class SchoolImageBrowser extends RelativeLayout {

    private List<PhotoBrowserBean.PicBean> mImgList;
    public ViewPager mViewPager;
    public UrlPagerAdapter mUrlPagerAdapter;

    public SchoolImageBrowser(Context context) {
        super(context);
        init();
    }

    public SchoolImageBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SchoolImageBrowser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setCurrentItem(int index, boolean isNeedScroll) {
        mViewPager.setCurrentItem(index, isNeedScroll);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener){
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    private void init() {
        // Inflates into this layout itself, so the pager and the hidden viewGroup become children
        // of the browser.
        View.inflate(getContext(), R.layout.view_image_browser, this);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        findViewById(R.id.viewGroup).setVisibility(View.GONE);
    }

    /**
     * imgBean must be non-null, since its position is read here for the enter and exit animations.
     * Each call builds a new adapter, so listeners set on the previous adapter are lost.
     */
    public void setList(List<PhotoBrowserBean.PicBean> list, boolean isShowAnim, PhotoBrowserBean imgBean) {
        mImgList = list;
        mUrlPagerAdapter = new UrlPagerAdapter(getContext(), mImgList, isShowAnim, imgBean.getPosition());
        setAdapter(mUrlPagerAdapter);
    }

    public List<PhotoBrowserBean.PicBean> getList(){
        return mImgList;
    }

    /**
     * Delegates to the adapter, so it throws NullPointerException if called before setList.
     */
    public int getCurrentPosition() {
        return mUrlPagerAdapter.getCurrentPosition();
    }

    /**
     * Uses the adapter's position to index the browser's own list, which is the same list the
     * adapter was built with.
     */
    public String getCurrentUrl(){
        return mImgList.get(getCurrentPosition()).getUrl();
    }

    public PhotoBrowserBean.PicBean getCurrentPicture(){
        return mImgList.get(getCurrentPosition());
    }

    /**
     * Overrides View's own setter, so the listener fires on long presses of the pages rather than
     * of this layout.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        mUrlPagerAdapter.setLongClickListener(listener);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener clickListener) {
        mUrlPagerAdapter.setClickListener(clickListener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener viewTapListener) {
        mUrlPagerAdapter.setOnViewTapListener(viewTapListener);
    }

    private void setAdapter(UrlPagerAdapter urlPagerAdapter) {
        mViewPager.setAdapter(urlPagerAdapter);
    }

    public static class UrlPagerAdapter extends BasePagerAdapter {

        PhotoViewAttacher.OnViewTapListener mViewTapListener;
        private LayoutInflater mInflater;
        private PhotoView mPhotoView;
        /**
         * Every page holds these same wrapper instances, so a listener set later through the
         * setters also reaches pages that already exist.
         */
        onLongClickWrap monLongClickWrap = new onLongClickWrap();
        onClickWrap monClickWrap = new onClickWrap();
        /**
         * Cleared inside the first instantiateItem call, so at most one page per adapter plays the
         * enter animation.
         */
        private boolean isShowAnimation = false;
        /**
         * Coordinates are multiplied by display density before use, so they are
         * density-independent values. The Y value also gets the status bar height added.
         */
        private PhotoBrowserBean.Position imgPosition;

        public UrlPagerAdapter(Context context, List<PhotoBrowserBean.PicBean> list, boolean isShowAnimation, PhotoBrowserBean.Position position) {
            super(context, list);
            mInflater = LayoutInflater.from(context);
            this.isShowAnimation = isShowAnimation;
            this.imgPosition = position;
        }

        public void setLongClickListener(OnLongClickListener listener) {
            monLongClickWrap.mOnLongClickListener = listener;
        }

        public void setClickListener(PhotoViewAttacher.OnPhotoTapListener listener) {
            monClickWrap.mOnClickListener = listener;
        }

        /**
         * Read only in instantiateItem, so pages created before this call never receive the
         * listener.
         */
        public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener viewTapListener) {
            mViewTapListener = viewTapListener;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView view = new PhotoView(mContext);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            container.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            view.setOnLongClickListener(monLongClickWrap);
            view.setOnPhotoTapListener(monClickWrap);
            // Left unset when null, so the PhotoView's default view-tap handling stays in place.
            if (mViewTapListener != null)
                view.setOnViewTapListener(mViewTapListener);
            LJImageLoader.with(mContext).url(mResources.get(position).getUrl()).scale(2).into(view);
            view.setClickable(true);
            // Traced example: at density 2, a thumbnail 50 units wide becomes 100px. On a
            // 1080px-wide screen, scaleLow is then 100/1080 ≈ 0.093. The translation is the
            // thumbnail's centre minus the screen centre, so the page starts small over the
            // thumbnail and slides and scales to its resting place.
            if (isShowAnimation) {
                isShowAnimation = false;
                DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                ImageLocInfo locInfo = new ImageLocInfo(
                        (int) (imgPosition.getX() * metrics.density),
                        (int) (imgPosition.getY() * metrics.density + DeviceUtil.getStatusBarHeight(mContext)),
                        (int) (imgPosition.getWidth() * metrics.density),
                        (int) (imgPosition.getHeight() * metrics.density)
                );
                int width = DeviceUtil.getScreenWidth(mContext);
                int height = DeviceUtil.getScreenHeight(mContext);
                int translationX = locInfo.getXCenter() - width / 2;
                int translationY = locInfo.getYCenter() - height / 2;
                ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(view, "translationX", translationX, 0);
                ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view, "translationY", translationY, 0);
                // The width ratio is used for both axes, so the enter animation keeps the page's
                // aspect ratio rather than matching the thumbnail's height.
                float scaleLow = locInfo.getWidth() * 1f / width;
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", scaleLow, 1.0f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", scaleLow, 1.0f);

                AnimatorSet set = new AnimatorSet();
                set.setDuration(400);
                set.playTogether(translationXAnimator, translationYAnimator, scaleXAnimator, scaleYAnimator);
                set.start();
                // Kept only when the enter animation ran; otherwise mPhotoView stays null and
                // showExitAnim does nothing.
                mPhotoView = view;
            }
            return view;
        }

        /**
         * The view animated here is the page that played the enter animation, not necessarily the
         * page now on screen. Translation starts from the view's current offset and ends at the
         * thumbnail's centre.
         */
        public void showExitAnim() {
            if (mPhotoView != null && mPhotoView.getDisplayRect() != null) {
                DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                ImageLocInfo locInfo = new ImageLocInfo(
                        (int) (imgPosition.getX() * metrics.density),
                        (int) (imgPosition.getY() * metrics.density + DeviceUtil.getStatusBarHeight(mContext)) ,
                        (int) (imgPosition.getWidth() * metrics.density),
                        (int) (imgPosition.getHeight() * metrics.density)
                );
                int width = DeviceUtil.getScreenWidth(mContext);
                int height = DeviceUtil.getScreenHeight(mContext);
                int translationX = locInfo.getXCenter() - width / 2;
                int translationY = locInfo.getYCenter() - height / 2;
                ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(mPhotoView, "translationX", mPhotoView.getTranslationX(), translationX);
                ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(mPhotoView, "translationY", mPhotoView.getTranslationY(), translationY);
                float scaleLow = locInfo.getWidth() * 1f / width;
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mPhotoView, "scaleX", 1f, scaleLow);
                // The vertical scale uses the displayed image's height, not the view height.
                // Example: a 600px-tall drawn image and a 100px-tall thumbnail give about 0.167,
                // so the image lands on the thumbnail even when letterboxed.
                float scaleYLow = (locInfo.getHeight() * 1f) / (mPhotoView.getDisplayRect().bottom - mPhotoView.getDisplayRect().top);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mPhotoView, "scaleY", 1f, scaleYLow);
                // Every keyframe is 1, so alpha stays fully opaque for the whole 300 ms.
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mPhotoView, "alpha", 1f, 1f, 1f, 1f, 1f, 1f);
                AnimatorSet set = new AnimatorSet();
                set.setDuration(300);
                set.playTogether(translationXAnimator, translationYAnimator, scaleXAnimator, scaleYAnimator, alphaAnimator);
                set.start();
            }
        }

        private static class onLongClickWrap implements OnLongClickListener {

            OnLongClickListener mOnLongClickListener;

            /**
             * Has the same effect as the adapter's setter, which writes the field directly.
             */
            public void setCallBack(OnLongClickListener listener) {
                mOnLongClickListener = listener;
            }

            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed when no listener is set.
                // Otherwise the press is consumed whatever the delegate returns.
                if (null == mOnLongClickListener) {
                    return false;
                }
                mOnLongClickListener.onLongClick(v);
                return true;
            }
        }

        private static class onClickWrap implements PhotoViewAttacher.OnPhotoTapListener {
            PhotoViewAttacher.OnPhotoTapListener mOnClickListener;

            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Taps are ignored until a listener is set through setOnPhotoTapListener.
                if (null != mOnClickListener) {
                    mOnClickListener.onPhotoTap(view, x, y);
                }
            }
        }

        /**
         * Callback carrying a single string value.
         */
        public interface onDesignerClickListener{
            void onDesignerClick(String val);
        }
    }
}
