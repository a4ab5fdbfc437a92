/*
 * Abstract image browser started with a list of paths and a start index in Intent extras. onCreate
 * reads the extras, then adds any overlay views from the subclass and attaches an adapter whose
 * callback loads each path as a local file or as a URL. Page changes and page creation and
 * destruction are forwarded to overridable methods that do nothing by default.
 */
package com.cydetec.common.ui.gallery.acvivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.cydetec.common.ui.R;
import com.cydetec.common.ui.adapter.PhotoCommonAdapter;
import com.cydetec.common.ui.base.BaseActivity;
import com.cydetec.common.ui.view.ImageBrowser;
import com.cydetec.common.ui.view.photoview.PhotoView;
import com.cydetec.imageloader2.loader.LJImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class PhotoCommonActivity extends BaseActivity {

    /**
     * A static TAG that hides BaseActivity's instance TAG within this class.
     */
    private static final String TAG = PhotoCommonActivity.class.getSimpleName();
    private static final String IMAGES = "images";
    private static final String INDEX = "index";
    private PhotoCommonAdapter mGalleryAdapter;
    private ImageBrowser mImageBrowser;
    private int mPageIndex;
    private List<String> mImagePaths;

    /**
     * The subclass is passed in, so the Intent starts that concrete activity.
     */
    protected static void startPhotoActivity(Context ctx, Class<? extends PhotoCommonActivity>
            cs, ArrayList<String> items, int index) {
        Intent intent = new Intent(ctx, cs);
        intent.putStringArrayListExtra(IMAGES, items);
        intent.putExtra(INDEX, index);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_ui_gallery_layout);
        // initData must run first, because initView reads mImagePaths and mPageIndex.
        initData();
        initView();
    }

    private void initView() {
        RelativeLayout root = (RelativeLayout) this.findViewById(R.id.root_gallery_common);
        mImageBrowser = (ImageBrowser) this.findViewById(R.id.ib_gallery_common);

        LinkedHashMap<View, RelativeLayout.LayoutParams> views = inflateViews();
        // Views are inserted at indices 0, 1, ... in the map's insertion order, so they sit
        // beneath the layout's existing children; skipped null entries do not advance the index.
        if (views != null && views.size() > 0) {
            int index = 0;
            for (Map.Entry<View, RelativeLayout.LayoutParams> entry : views.entrySet()) {
                View view = entry.getKey();
                RelativeLayout.LayoutParams layoutParams = entry.getValue();
                if (view == null || layoutParams == null) {
                    continue;
                }
                root.addView(view, index, layoutParams);
                index++;
            }
        }

        // Without an image list no adapter is set, and the browser stays empty.
        if (mImagePaths == null) {
            return;
        }

        mGalleryAdapter = new PhotoCommonAdapter(this, mImagePaths);
        mGalleryAdapter.setImageCallback(mImageCallback);
        // The path count and showIndicator are passed with the adapter; the start page is set only
        // afterwards.
        mImageBrowser.setPagerAdapter(mGalleryAdapter, mImagePaths.size(), showIndicator());
        mImageBrowser.setPagerIndex(mPageIndex);
        mImageBrowser.setOnPageChangeListener(mPageChangeListener);
    }

    //从intent 中取得mImagePaths
    private void initData() {
        Intent intent = getIntent();
        // With no index extra, browsing starts at page 0.
        mPageIndex = intent.getIntExtra(INDEX, 0);
        mImagePaths = intent.getStringArrayListExtra(IMAGES);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mImageBrowser is always set in onCreate, so detaching the listener and clearing the
        // callback here is safe from null references.
        mImageBrowser.setOnPageChangeListener(null);
        if (mGalleryAdapter != null) {
            mGalleryAdapter.setImageCallback(null);
        }
    }

    /**
     * 是否显示页面标志
     */
    protected boolean showIndicator() {
        return false;
    }

    /**
     * Subclasses return views mapped to layout params for the root RelativeLayout; the null
     * default adds nothing.
     */
    protected LinkedHashMap<View, RelativeLayout.LayoutParams> inflateViews() {
        return null;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onItemCreated(String paths, PhotoView photoView) {
    }

    public void onItemDestroy(String paths, PhotoView photoView) {
    }

    /**
     * Forwards each pager event to the matching activity method, so subclasses override those
     * methods instead of registering a listener.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int
                positionOffsetPixels) {
            PhotoCommonActivity.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            PhotoCommonActivity.this.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            PhotoCommonActivity.this.onPageScrollStateChanged(state);
        }
    };

    private PhotoCommonAdapter.ImageCallback mImageCallback = new PhotoCommonAdapter.ImageCallback() {
        @Override
        public void onItemInstantiate(String path, PhotoView photoView) {
            File file = new File(path);
            // A path naming an existing regular file is loaded from disk; any other path is
            // treated as a network URL.
            if (file.isFile() && file.exists()) {
                LJImageLoader.with(PhotoCommonActivity.this).file(file).placeHolder(R.drawable
                        .icon_gridview_picture_placeholder).error(R.drawable.title_back_black)
                        .scale(1).into(photoView);
            } else {//网络图片
                LJImageLoader.with(PhotoCommonActivity.this).url(Uri.parse(path).toString())
                        .placeHolder(R.drawable.icon_gridview_picture_placeholder).error(R
                        .drawable.title_back_black).scale(1).into
                        (photoView);
            }
            // The subclass hook runs after the load request has been made for this page.
            onItemCreated(path, photoView);
        }

        @Override
        public void onItemDestroy(String path, PhotoView photoView) {
            PhotoCommonActivity.this.onItemDestroy(path, photoView);
        }
    };

}
