/*
 * Shows a swipeable gallery of house-frame images. The image list arrives as a JSON string in the
 * Intent, while the title, the nice-house flag and the merge-permission flag come from a network
 * request. onCreate runs initData, which reads the extras, parses the images into imagePaths and
 * enqueues the request, and then initView builds the pager from those paths. The puzzle button is
 * set up only when the request returns usable data; until then its visibility is whatever the
 * layout gives it. pageIndex is shared between the page listener and updateText. goToPuzzleImg
 * builds the share page URL from the house id, stored city code, flags, channel and VR state.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.gallery.GalleryAdapter;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.image.ImageBrowser;
import com.cydetec.alliance.common.view.photoview.PhotoViewAttacher;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailExtData;
import com.cydetec.link.house.detail.bean.newdetail.PictureItemVo;
import com.cydetec.link.house.detail.helper.ModelHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class HouseNewFramesActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener, View.OnClickListener {

    private TextView mRoomTypeTV;
    private TextView typeInfo;
    private TextView mConfirmPersonTV;
    private TextView mUpdateDateTV;
    private TextView mHousePageIndex;
    private ImageBrowser imageBrowser;
    private int pageIndex;
    private List<String> imagePaths;
    private List<PictureItemVo.ImageVo> images = null;
    private LinearLayout mPicPuzzle;
    private boolean mMergePermission = false;
    private String mHouseId;
    /** 是否是好房*/
    private boolean mIsNiceHouse = false;

    /**
     * Only the images, start index and house id are passed; everything else is fetched in
     * getExtData.
     */
    public static void start(Context context, int pageIndex, String houseId, List<PictureItemVo.ImageVo> images) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        Intent intent = new Intent(context, HouseNewFramesActivity.class);
        // Images are sent as a JSON string and parsed back in getExtData with
        // GsonUtils.getListData.
        intent.putExtra("data", GsonUtils.toJson(images));
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("house_id", houseId);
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
     * Parses the images at once, so imagePaths is full before initView builds the adapter. The
     * extra-data request finishes later and only updates the title and the puzzle button.
     */
    private void getExtData() {
        images = GsonUtils.getListData(getIntent().getStringExtra("data"), PictureItemVo.ImageVo.class);
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                // Paths keep the order of images, so pager position i matches images.get(i) in
                // updateText.
                imagePaths.add(UriUtil.getImageUrlForHouseFrames(images.get(i).img));
            }
        }
        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        // The callback adapter is given this activity. super.onResponse runs first, and then the
        // flags and title are updated only if dataCorrect is true and data is present.
        houseSourceApi.getExtData(mHouseId).enqueue(new LinkCallbackAdapter<Result<HouseNewDetailExtData>>(this){
            @Override
            public void onResponse(Result<HouseNewDetailExtData> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (dataCorrect && result.data != null) {
                    mIsNiceHouse = result.data.isNiceHouse;
                    mMergePermission = result.data.mergePermission;
                    // An empty block name leaves the title bar text unchanged.
                    if (!TextUtils.isEmpty(result.data.resblockName)) {
                        LinkTitleBar linkTitleBar = findViewById(R.id.title_bar);
                        linkTitleBar.setTitleText(result.data.resblockName);
                    }
                    // Reached only on the success path, so without a good response the button
                    // keeps its layout visibility and has no click listener.
                    initPuzzleBtn();
                }
            }
        });
    }

    protected void initData() {
        Intent intent = getIntent();
        mHouseId = intent.getStringExtra("house_id");
        pageIndex = intent.getIntExtra("pageIndex", 0);
        mHouseId = intent.getStringExtra("house_id");
        // Must be created before getExtData, which adds paths to this list.
        imagePaths = new ArrayList<>();
        getExtData();
    }

    private void initPuzzleBtn() {
        mPicPuzzle = findViewById(R.id.ll_share_pic_puzzle);
        // The expose event is posted only when permission is granted, before the visibility is
        // set.
        if (mMergePermission) {
            HouseDigStaticsManager.postImageDetailPuzzleExpose(mHouseId);
        }
        mPicPuzzle.setVisibility(mMergePermission ? View.VISIBLE : View.GONE);
        mPicPuzzle.setOnClickListener(this);

    }

    private void initView() {
        typeInfo = findViewById(R.id.tv_house_type_info);
        mConfirmPersonTV = findViewById(R.id.tv_confirm_person);
        mUpdateDateTV = findViewById(R.id.tv_update_time);
        mHousePageIndex = findViewById(R.id.tv_page_index);
        mRoomTypeTV = findViewById(R.id.tv_room_type);
        imageBrowser = findViewById(R.id.image_browser);
        imageBrowser.setPointsVisible(false);
        if (imagePaths != null) {
            imageBrowser.setOnPageChangeListener(onPageChangeListener);
            imageBrowser.setPagerIndex(pageIndex);
            GalleryAdapter adapter = new GalleryAdapter(this, imagePaths, this);
            imageBrowser.setPagerAdapter(adapter, imagePaths.size());
        }

        updateText();
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
    }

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

    private void updateText() {
        // Skips the update for a null or empty list. For example, pageIndex 2 of 5 images shows
        // "3/5".
        if (CollectionUtil.isNotEmpty(images)) {
            PictureItemVo.ImageVo imageVo = images.get(pageIndex);
            mRoomTypeTV.setText(StringUtil.trim(imageVo.title));
            typeInfo.setText(imageVo.description);
            mConfirmPersonTV.setText(StringUtil.trim(imageVo.userName));
            mUpdateDateTV.setText(StringUtil.trim(imageVo.createDate));
            mHousePageIndex.setText(pageIndex + 1 + "/" + images.size());
        }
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
        String cityId = ConfigSpUtils.getCityCodeVo() == null ? "" :ConfigSpUtils.getCityCodeVo().code;
        // Reads the flag set by the extra-data response, so it stays false if that response has
        // not arrived.
        String houseType = mIsNiceHouse ? "haofang" : "frame";
        String app = PackageChannel.LINK.isCurrentChannel() ? PackageChannel.LINK.getHeader() : PackageChannel.A_PLUS.getHeader();
        Map<String, String> map = new HashMap<>();
        map.put("house_code", mHouseId);
        map.put("city_id", cityId);
        map.put("house_type", houseType);
        map.put("app", app);
        map.put("from", "house_detail");
        map.put("agent_ucid", HouseUtil.getUserId());
        // Adds vr_info as "vr_house" or "normal", based on ModelHelper.isVRHouse().
        map.put("vr_info", ModelHelper.isVRHouse() ? "vr_house" : "normal");
        // Chooses the test or production share address by UriUtil.isDebug(), then appends the map
        // as parameters.
        String url = com.cydetec.alliance.common.util.UriUtil.appendParams(UriUtil.isDebug() ? "http://test-share.example/ershoufang/shareDetail" : "https://share.example/ershoufang/shareDetail" , map);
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
