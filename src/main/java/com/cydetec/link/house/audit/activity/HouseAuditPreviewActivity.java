/*
 * Full-screen image viewer that pages through a list of image paths passed in the launching
 * Intent, starting at a given index and showing a 1-based position counter. startActivity packs
 * the paths, start index and optional title into extras. onCreate reads them back through
 * initData, binds the views, then feeds the paths to the ImageBrowser through a GalleryAdapter
 * with cycling and page dots turned off. onPageSelected keeps pageIndex and the counter in step as
 * the user swipes.
 */
package com.cydetec.link.house.audit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.gallery.GalleryAdapter;
import com.cydetec.alliance.common.view.image.ImageBrowser;
import com.cydetec.alliance.common.view.photoview.PhotoViewAttacher;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.house.R;

import java.util.ArrayList;
import java.util.List;

public class HouseAuditPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        PhotoViewAttacher.OnPhotoTapListener {

    private final static String DATA_LIST = "data_list";
    private final static String PAGE_INDEX = "page_index";
    private final static String TITLE_TEXT = "title_text";

    private TextView tvNumber;
    private TextView tvIndex;

    private ImageBrowser imageBrowser;
    private List<String> imagePaths;
    private int pageIndex;
    private String titleText;

    /**
     * The three extra keys must match the ones initData reads; title may be null, in which case
     * the title bar keeps its default text.
     */
    public static void startActivity(final Context context, String title, final int pagerIndex, final ArrayList<String> paths) {
        Intent intent = new Intent(context, HouseAuditPreviewActivity.class);
        intent.putStringArrayListExtra(DATA_LIST, paths);
        intent.putExtra(PAGE_INDEX, pagerIndex);
        intent.putExtra(TITLE_TEXT, title);
        context.startActivity(intent);
    }

    private void initData() {
        final Intent intent = getIntent();
        imagePaths = intent.getStringArrayListExtra(DATA_LIST);
        // Falls back to the first page when no index was passed.
        pageIndex = intent.getIntExtra(PAGE_INDEX, 0);
        titleText = intent.getStringExtra(TITLE_TEXT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_source_audit_preview_layout);
        initData();
        // findViews must follow initData, because it applies titleText to the title bar.
        findViews();
        imageBrowser.setPointsVisible(false);
        // With no paths extra the browser stays empty, and neither the counter nor the page
        // listener is set.
        if (imagePaths != null) {
            imageBrowser.setPagerAdapter(new GalleryAdapter(this, imagePaths, false, this), imagePaths.size());
            imageBrowser.setIsCycle(false);
            imageBrowser.setPagerIndex(pageIndex);
            tvNumber.setText("/" + imagePaths.size());
            // The counter is 1-based: a starting index of 2 over 5 images shows 3 and /5.
            tvIndex.setText("" + (pageIndex + 1));
            imageBrowser.setOnPageChangeListener(this);
        }
    }

    private void findViews() {
        tvIndex = (TextView) findViewById(R.id.tv_index);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        imageBrowser = (ImageBrowser) findViewById(R.id.imageBrowser);
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        if (!TextUtils.isEmpty(titleText)) {
            titleBar.setTitleText(titleText);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stores the newly shown page and updates only the index text; the total stays as set in
        // onCreate.
        pageIndex = position;
        tvIndex.setText("" + (pageIndex + 1));
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {

    }

}
