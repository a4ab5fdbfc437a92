/*
 * Lets the user page through a list of recommended poster URLs and turn the one on screen into a
 * puzzle-template input. onCreate takes the URL list from the "image_url" extra and, only when it
 * is non-empty, binds the views, sizes the pages and attaches the adapter, the page listener and
 * the confirm listener. The page listener keeps mCurrPos in step with the pager. The confirm
 * button uses that index in savePoster, which reuses an already saved copy or downloads the image,
 * then opens the puzzle-template route with the saved file.
 */
package com.cydetec.link.platform.puzzle;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.CycleGalleryViewPager;
import com.cydetec.imageloader2.imagei.ILoadListener;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 推荐海报页面
 */
public class PuzzlePosterSelectActivity extends BaseActivity {

    /**
     * Index of the selected page in mPosterUrls; it stays 0 until the pager reports a selection,
     * and savePoster reads it.
     */
    private int mCurrPos = 0;
    private CycleGalleryViewPager mViewPager;
    private TextView mTvPosterIndex, mTvPosterTotal;
    private TextView mTvConfirm;

    /**
     * Replaced in onCreate by the list from the intent; the adapter reads the field live, so its
     * size is the page count.
     */
    private List<String> mPosterUrls = new ArrayList<>();

    /**
     * Width of each page as a fraction of the pager width, set in initUi before the adapter is
     * attached; values below 1 let the neighbouring posters show at the sides.
     */
    private float mItemRatio;

    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mPosterUrls.size();
        }

        @Override
        public float getPageWidth(int position) {
            return mItemRatio;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is built for every position the pager requests and is added to the
            // container before its load starts; the view itself is returned as the page key.
            ImageView imageView = new ImageView(PuzzlePosterSelectActivity.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(imageView);

            LJImageLoader.with(PuzzlePosterSelectActivity.this)
                    .dontAnimate()
                    .placeHolder(UIUtils.getDrawable(R.drawable.bg_holder_default))
                    .url(mPosterUrls.get(position))
                    .listener(new ILoadListener() {
                        @Override
                        public boolean onException(Exception e, String tag) {
                            // Only a failed load gets a reaction here, the puzzle_poster_again
                            // toast.
                            ToastUtilWrapper.toast(R.string.puzzle_poster_again);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, String tag) {
                            return false;
                        }
                    }).into(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object passed in is the view that instantiateItem returned, so removing it
            // undoes that add.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view as its own
            // key.
            return view == object;
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Pager positions are 0-based and the label is 1-based: selecting position 2 of five
            // posters shows 3 beside /5.
            mCurrPos = i;
            mTvPosterIndex.setText(String.valueOf(mCurrPos + 1));
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A bridge result of 1 stops the click before any save.
            if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                return;
            }
            int i = v.getId();
            if (i == R.id.poster_confirm_btn) {
                savePoster();

            }
        }
    };

    /**
     * The list travels as a Serializable extra under "image_url", the key onCreate casts back to
     * List<String>.
     */
    public static void startActivity(Context fromActivity, ArrayList<String> posterList) {
        Intent intent = new Intent(fromActivity, PuzzlePosterSelectActivity.class);
        intent.putExtra("image_url", posterList);
        fromActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_poster_select_layout);
        // The unchecked cast matches the ArrayList<String> that startActivity stores. With a
        // missing or empty list, onCreate returns before bindView and initUi, so the screen gets
        // no adapter and no click listener.
        mPosterUrls = (List<String>) getIntent().getSerializableExtra("image_url");
        if (mPosterUrls == null || mPosterUrls.size() == 0) {
            return;
        }
        bindView();
        initUi();

    }

    private void bindView() {
        mViewPager = findViewById(R.id.poster_view_pager);
        mTvPosterIndex = findViewById(R.id.poster_index);
        mTvPosterTotal = findViewById(R.id.poster_total);
        // The total label is set once, for example /4 for four URLs; the index label starts at 1
        // to match position 0.
        mTvPosterTotal.setText("/" + mPosterUrls.size());
        mTvPosterIndex.setText(String.valueOf(1));
        mTvConfirm = findViewById(R.id.poster_confirm_btn);
    }

    private void initUi() {

        //每页宽度占屏幕宽度的比例
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: if dip2px returns 840 on a 1080-pixel-wide screen, mItemRatio is 840 / 1080 ≈
        // 0.78. The float cast on screenWidth makes this a float division even if dip2px returns
        // an int.
        mItemRatio = UIUtils.dip2px(this, 280f) / (float) screenWidth;
        // The ratio is computed before setAdapter, so getPageWidth already returns it when the
        // first pages are laid out.
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        mTvConfirm.setOnClickListener(mOnClickListener);
    }

    private void savePoster() {
        // Stops without saving when the storage-permission helper returns false.
        if (!PermissionHelper.tryCheckStoragePermissionWithSavePic(this)) {
            return;
        }

        // Takes the URL of the selected page; an empty URL ends with the save_failed toast.
        String url = mPosterUrls.get(mCurrPos);
        if (TextUtils.isEmpty(url)) {
            ToastUtilWrapper.toast(R.string.save_failed);
            return;
        }
        // If the image was already saved, its existing save path is used directly with no download
        // and no toast; otherwise it is downloaded under a name derived from the URL.
        boolean imageExist = ImageUtil.isImageDuplicates(this, url);
        if (imageExist) {
            goToPuzzleTemplate(ImageUtil.getImageSavePath(this, url), true);
        } else {
            ImageUtil.saveImageFromUrl(this, url, ImageUtil.getImageSaveName(url), new ImageUtil.SaveListener() {

                @Override
                public void onSuccess(File file) {
                    ToastUtilWrapper.toast(R.string.save_success);
                    // The media-scanner broadcast lets the new file show up in the device gallery;
                    // navigation follows only on a successful save.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    goToPuzzleTemplate(file, true);

                }

                @Override
                public void onFailed() {
                    // On failure the user stays on this screen and may confirm again.
                    ToastUtilWrapper.toast(R.string.save_failed);
                }
            });
        }

    }


    /**
     * Builds the route bundle with type "file", the absolute path under "data", "from" set to 3
     * and the can_add flag; every call in this class passes canAdd as true.
     */
    private void goToPuzzleTemplate(File file, boolean canAdd) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "file");//file类型
        bundle.putString("data", file.getAbsolutePath());
        bundle.putInt("from", 3);
        bundle.putBoolean("can_add", canAdd);
        NewCommonBusUtil.doActionGoToActivity(this, "lianjiaatom://platform/puzzleTemplate", bundle);
    }
}
