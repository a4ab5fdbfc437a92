/*
 * Shows a swipeable gallery of house-frame survey images handed over in the launching Intent.
 * Under the gallery, a caption panel describes the current page, and an optional button opens a
 * web page for a combined image. start packs the surveys and flags into extras, and onCreate
 * unpacks them in initData before initView builds the pager, so initView can read title,
 * imagePaths and the permission flag. The pageIndex field is shared: it starts from the extra, the
 * page listener rewrites it, and updateText reads it to pick which survey to describe.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.gallery.GalleryAdapter;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.image.ImageBrowser;
import com.cydetec.alliance.common.view.photoview.PhotoViewAttacher;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.link.house.detail.bean.Survey;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseFramesActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener, View.OnClickListener {

    private TextView mRoomTypeTV;
    private TextView typeInfo;
    private TextView mConfirmPersonTV;
    private TextView mUpdateDateTV;
    private TextView mHousePageIndex;
    private ImageBrowser imageBrowser;
    private int pageIndex;
    private String title;
    private List<String> imagePaths;
    private List<Survey> surveys = null;
    private LinearLayout mPicPuzzle;
    private boolean mMergePermision = false;
    private String mHouseId;
    /** 是否是好房*/
    private boolean mIsNiceHouse = false;

    /**
     * Extra keys written here must match the ones initData reads back. The surveys list becomes
     * the "data" extra.
     */
    public static void start(Context context, int pageIndex, String title, boolean merge_permission, String houseId, boolean niceHouse, List<Survey> surveys) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        Intent intent = new Intent(context, HouseFramesActivity.class);
        // A List that is already Serializable goes in as is; any other List is first copied into
        // an ArrayList so it can be stored as a Serializable extra.
        if (surveys instanceof Serializable) {
            intent.putExtra("data", (Serializable) surveys);
        } else {
            ArrayList<Survey> surveysList = new ArrayList<>(surveys);
            intent.putExtra("data", surveysList);
        }
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("name", title);
        intent.putExtra("merge_permission", merge_permission);
        intent.putExtra("house_id", houseId);
        intent.putExtra("nice_house", niceHouse);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_source_detail_frames);
        initData();
        initView();
    }

    /**
     * getSerializableExtra returns a plain Serializable, so the cast to List<Survey> below cannot
     * be checked.
     */
    @SuppressWarnings("unchecked")
    protected void initData() {
        Intent intent = getIntent();
        pageIndex = intent.getIntExtra("pageIndex", 0);
        title = intent.getStringExtra("name");
        mMergePermision = intent.getBooleanExtra("merge_permission", false);
        mHouseId = intent.getStringExtra("house_id");
        mIsNiceHouse = intent.getBooleanExtra("nice_house", false);

        // Null when no "data" extra was set; imagePaths then stays an empty list and updateText
        // shows nothing.
        surveys = (List<Survey>) intent.getSerializableExtra("data");
        imagePaths = new ArrayList<>();
        if (surveys != null) {
            // Paths are added in survey order, so pager position i maps to surveys.get(i) in
            // updateText.
            for (int i = 0; i < surveys.size(); i++) {
                imagePaths.add(UriUtil.getImageUrlForHouseFrames(surveys.get(i).img));
            }
        }
    }

    private void initView() {
        LinkTitleBar mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleText(title);
        typeInfo = findViewById(R.id.tv_house_type_info);
        mConfirmPersonTV = findViewById(R.id.tv_confirm_person);
        mUpdateDateTV = findViewById(R.id.tv_update_time);
        mHousePageIndex = findViewById(R.id.tv_page_index);
        mRoomTypeTV = findViewById(R.id.tv_room_type);
        imageBrowser = findViewById(R.id.image_browser);
        imageBrowser.setPointsVisible(false);
        if (imagePaths != null) {
            // The listener and the start index are given to the browser before the adapter, so the
            // opening page is pageIndex rather than the first image.
            imageBrowser.setOnPageChangeListener(onPageChangeListener);
            imageBrowser.setPagerIndex(pageIndex);
            GalleryAdapter adapter = new GalleryAdapter(this, imagePaths, this);
            imageBrowser.setPagerAdapter(adapter, imagePaths.size());
        }

        mPicPuzzle = findViewById(R.id.ll_share_pic_puzzle);
        // The button is shown only with merge permission, and its expose event is posted only in
        // that case.
        mPicPuzzle.setVisibility(mMergePermision ? View.VISIBLE : View.GONE);
        if (mMergePermision) {
            HouseDigStaticsManager.postImageDetailPuzzleExpose(mHouseId);
        }
        mPicPuzzle.setOnClickListener(this);

        updateText();
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
    }

    /**
     * Keeps pageIndex in step with the pager and refreshes the caption on each page change; scroll
     * callbacks are not needed.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            pageIndex = position;
            updateText();
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Fills the caption fields from the survey at pageIndex. With 3 surveys and pageIndex 0 the
     * counter reads "1/3". On a null or empty list it returns early and the layout's own text
     * stays.
     */
    private void updateText() {
        if (surveys == null || surveys.size() == 0) {
            return;
        }

        Survey survey = surveys.get(pageIndex);
        mRoomTypeTV.setText(StringUtil.trim(survey.title));
        typeInfo.setText(survey.description);
        mConfirmPersonTV.setText(StringUtil.trim(survey.userName));
        mUpdateDateTV.setText(StringUtil.trim(survey.createDate));
        mHousePageIndex.setText(pageIndex + 1 + "/" + surveys.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener so the browser no longer calls back into this activity once it is
        // destroyed.
        imageBrowser.setOnPageChangeListener(null);
    }

    /**
     * 去往户型拼图
     * */
    private void goToPuzzleImg() {
        // Falls back to an empty city id when no city code is stored.
        String city_id = ConfigSpUtils.getCityCodeVo() == null ? "" :ConfigSpUtils.getCityCodeVo().code;
        // house_type is "haofang" for a nice house and "frame" otherwise.
        String houseType = mIsNiceHouse ? "haofang" : "frame";
        // Uses the LINK header when LINK is the current channel, and the A_PLUS header in every
        // other case.
        String app = PackageChannel.LINK.isCurrentChannel() ? PackageChannel.LINK.getHeader() : PackageChannel.A_PLUS.getHeader();
        Map<String, String> map = new HashMap<>();
        map.put("house_code", mHouseId);
        map.put("city_id", city_id);
        map.put("house_type", houseType);
        map.put("app", app);
        map.put("from", "house_detail");
        map.put("agent_ucid", HouseUtil.getUserId());
        // Combines the fixed share page address with the map entries, then opens the result in the
        // common web view.
        String url = com.cydetec.alliance.common.util.UriUtil.appendParams("https://share.example/ershoufang/shareDetail", map);
        NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(this, url, "房源拼图");
    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1 the click is consumed here and no further handling
        // runs.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (view.getId() == R.id.ll_share_pic_puzzle) {
            HouseDigStaticsManager.postImageDetailPuzzleClick(mHouseId);
            goToPuzzleImg();
        }
    }
}
