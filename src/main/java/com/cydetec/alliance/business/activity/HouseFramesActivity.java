/*
 * Displays a swipeable gallery of survey photos for a house, showing each page's confirming user,
 * date and a position counter. start packs the Survey list, the starting page and the title into
 * the intent. initData rebuilds the list and takes one image path per survey, and initView hands
 * those paths to the ImageBrowser. The page-change listener keeps pageIndex in step with the
 * visible page and calls updateText, so the text follows the survey whose image is shown.
 */
package com.cydetec.alliance.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.bean.add.Survey;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.gallery.GalleryAdapter;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.image.ImageBrowser;
import com.cydetec.alliance.common.view.photoview.PhotoViewAttacher;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.annotations.PageId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@PageId("home/house/shikaninformation")
public class HouseFramesActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener {

    private int pageIndex;
    private List<Survey> surveys = null;

    private List<String> imagePaths;
    private String title;

    private ImageBrowser imageBrowser;

    private TextView mConfirmPersonTV;
    private TextView mUpdateDateTV;
    private TextView mHousePageIndex;

    /**
     * data must be non-null: a null list fails the instanceof test and reaches the ArrayList copy
     * constructor, which throws NullPointerException.
     */
    public static void start(Context context, int carouselIndex, String title, List<Survey> data) {
        if (context == null) {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
            CustomerErrorUtil.simpleUpload("ParamsEmptyError", "Alliance/business/HouseFramesActivity", "context == null ? " + (context == null), "");
            return;
        }
        Intent intent = new Intent(context, HouseFramesActivity.class);
        // A list that is not Serializable is copied into an ArrayList so it can be stored as a
        // Serializable extra.
        if (data instanceof Serializable) {
            intent.putExtra("data", (Serializable) data);
        } else {
            intent.putExtra("data", new ArrayList<>(data));
        }
        intent.putExtra("pageIndex", carouselIndex);
        intent.putExtra("name", title);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_source_detail_frames);
        initData();
        initView();
    }

    protected void initData() {
        Intent intent = getIntent();
        // Defaults to the first page when no index was passed. The index is not checked against
        // the number of surveys.
        pageIndex = intent.getIntExtra("pageIndex", 0);
        title = intent.getStringExtra("name");
        surveys = (List<Survey>) intent.getSerializableExtra("data");

        imagePaths = new ArrayList<>();
        if (surveys != null) {
            for (int i = 0; i < surveys.size(); i++) {
                // imagePaths stays index-aligned with surveys, so gallery page N matches
                // surveys.get(N) in updateText.
                imagePaths.add(surveys.get(i).img);
            }
        }
    }

    private void initView() {
        LinkTitleBar link = (LinkTitleBar) findViewById(R.id.title_bar);
        link.setTitleText(title);

        mConfirmPersonTV = (TextView) findViewById(R.id.tv_confirm_person);
        mUpdateDateTV = (TextView) findViewById(R.id.tv_update_time);
        mHousePageIndex = (TextView) findViewById(R.id.tv_page_index);

        imageBrowser = (ImageBrowser) findViewById(R.id.image_browser);
        imageBrowser.setPointsVisible(false);
        if (imagePaths != null) {
            imageBrowser.setOnPageChangeListener(onPageChangeListener);
            imageBrowser.setPagerIndex(pageIndex);
            imageBrowser.setPagerAdapter(new GalleryAdapter(this, imagePaths, this), imagePaths.size());
        }

        updateText();
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            pageIndex = position;
            updateText();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    public void onPhotoTap(View view, float x, float y) {
    }

    private void updateText() {
        if (surveys == null || surveys.size() == 0) {
            return;
        }
        // pageIndex must be in range. For example, with three surveys and pageIndex 1, this reads
        // the second survey and the counter below shows 2/3.
        Survey survey = surveys.get(pageIndex);

        String confirmPerson = StringUtil.trim(survey.userName);
        // The holder view for the confirming user is hidden when the trimmed name is empty, and
        // shown otherwise.
        findViewById(R.id.tv_confirm_person_holder).setVisibility(TextUtils.isEmpty(confirmPerson) ? View.GONE : View.VISIBLE);
        mConfirmPersonTV.setText(confirmPerson);

        mUpdateDateTV.setText(StringUtil.trim(survey.createDate));

        mHousePageIndex.setText((pageIndex+1) + "/" + surveys.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops page callbacks from reaching updateText once the activity
        // is destroyed.
        imageBrowser.setOnPageChangeListener(null);
    }
}
