/*
 * Builds the photo gallery at the top of a house detail page from one PictureItemVo and the house
 * id. bindData sorts the VR, survey and floor-plan images into one ordered list, with VR first,
 * and records where each section starts. fillViewPager then builds pager banners in that same
 * order. The pager callbacks use those start indexes to turn a page position into a tab name, an
 * image-screen offset, a "n/total" counter and the VR share and quick-look buttons. Tab clicks use
 * the same indexes to jump the pager, and the share and quick-look handlers read fields that
 * bindData fills.
 */
package com.cydetec.link.house.detail.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.threadpool.LJThreadPool;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.link.house.detail.activity.HouseNewFramesActivity;
import com.cydetec.link.house.detail.bean.newdetail.PictureItemVo;
import com.cydetec.link.house.detail.helper.HouseLiveShareHelper;
import com.cydetec.link.house.detail.helper.ModelHelper;
import com.cydetec.link.house.detail.view.HouseDetailViewPager;
import com.cydetec.link.house.detail.view.detail.PictureTabLayout;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DetailPictureModel extends OrdinaryAdapter.AbstractModelWrapper {

    private static final String SURVEY_PICTURE = "图片";
    private static final String HOUSE_TYPE_PICTURE = "户型";
    private static final String VR_PICTURE = "VR";

    //VR缓存配置url
    private static final String URL_VR = "lianjiaatom://vr/common/setVrCacheConfig";
    private static final String KEY_PARAM = "param";

    /**
     * Holds every VR entry, then survey images, then floor plans, in the same order as the pager
     * pages. Because of this, a pager position is also an index into this list.
     */
    private List<PictureItemVo.ImageVo> mTotalList = new ArrayList<>();
    private List<String> mTabList = new ArrayList<>();
    private List<PictureItemVo.ImageVo> mVrList = new ArrayList<>(); //VR
    private List<PictureItemVo.ImageVo> mSurveyList = new ArrayList<>(); //实勘图
    private List<PictureItemVo.ImageVo> mHouseTypeList = new ArrayList<>(); //户型图

    /**
     * A value of -1 means the section is absent. getNameByPos then checks the empty range [-1,
     * -1), so no position can match it.
     */
    private int mSurveyIndex = -1; //实勘图索引起始index;
    private int mHouseTypeIndex = -1; //户型图索引起始index

    private TextView mQuickLookTv;

    private TextView mShareVrTv;

    /**
     * Comes from the first VR item that carries a share object. Later items only show the share
     * button again.
     */
    private PictureItemVo.VrLiveShare mVrShareVo;

    private String mTitlePictureUrl; //VR秒看标题图

    private PictureTabLayout mTabs;

    private PictureItemVo mPictureItemVo;
    private HouseDetailViewPager mViewPager;

    private TextView mImageNumberTv;
    private ImageView mDefaultIv;

    /**
     * Makes sure the quick-look exposure event is posted at most once for this model instance,
     * however often VR pages come into view.
     */
    private boolean mHasExpose = false;

    private String mHouseId;

    public DetailPictureModel(PictureItemVo vo, String houseId) {
        mPictureItemVo = vo;
        mHouseId = houseId;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_source_detail_viewpager;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        // This view is looked up before the null check because the fallback image needs it. When
        // the data is null, the other view fields stay unset.
        mDefaultIv = (ImageView) holder.findViewById(R.id.house_source_detail_default_img);

        //清除VR标志
        ModelHelper.setVRHouse(false);

        // With no picture data, the page shows only the default image, and the pager, tabs and
        // counter are never set up.
        if (mPictureItemVo == null) {
            mDefaultIv.setImageDrawable(UIUtils.getDrawable(R.drawable.house_detail_default_img));
            return;
        }
        mTabs = (PictureTabLayout) holder.findViewById(R.id.ll_tab_container);
        mViewPager = (HouseDetailViewPager) holder.findViewById(R.id.house_source_detail_layout_viewpager);
        mImageNumberTv = (TextView) holder.findViewById(R.id.house_source_detail_count_tv);
        mQuickLookTv = (TextView) holder.findViewById(R.id.house_source_detail_layout_quick_look);
        mShareVrTv = (TextView) holder.findViewById(R.id.house_source_detail_layout_share_vr);

        // These lists are cleared so that a repeated bind does not duplicate entries. The survey
        // and floor-plan lists are replaced by assignment further down instead.
        mTotalList.clear();
        mTabList.clear();
        mVrList.clear();

        if (CollectionUtil.isNotEmpty(mPictureItemVo.vrViews)) {
            for (PictureItemVo.ImageVo vo : mPictureItemVo.vrViews) {
                // Only VR items with a non-empty url count as VR pages. The share and preload
                // checks below still run for every item.
                if (!TextUtils.isEmpty(vo.url)) {
                    mVrList.add(vo);
                }

                // Within one item, vrLiveShareNew is used before vrLiveShare. Either one makes the
                // share button visible.
                if (vo.vrLiveShareNew != null) {
                    if (mVrShareVo == null) {
                        mVrShareVo = vo.vrLiveShareNew;
                        mTitlePictureUrl = vo.titlePictureUrl;
                    }
                    changeShareVrTv(true);
                } else if (vo.vrLiveShare != null) {
                    if (mVrShareVo == null) {
                        mVrShareVo = vo.vrLiveShare;
                        mTitlePictureUrl = vo.titlePictureUrl;
                    }
                    changeShareVrTv(true);
                }

                // Each item's preload payload is sent under the "param" key to the VR cache-config
                // route, one call per item.
                if (!TextUtils.isEmpty(vo.preloadingContent)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_PARAM, vo.preloadingContent);
                    MethodRouterUtil.call(URL_VR, bundle);
                }
            }

            mTotalList.addAll(mVrList);
            if (CollectionUtil.isNotEmpty(mVrList)) {
                mTabList.add(VR_PICTURE);
                ModelHelper.setVRHouse(true);
            }
        }

        if (CollectionUtil.isNotEmpty(mPictureItemVo.surveyList)) {
            mSurveyList = mPictureItemVo.surveyList;
            // The section starts at the current size of the combined list. For example, with 2 VR
            // items, survey starts at 2, and after 3 survey images the floor plans start at 5.
            mSurveyIndex = CollectionUtil.size(mTotalList);
            mTotalList.addAll(mPictureItemVo.surveyList);
            mTabList.add(SURVEY_PICTURE);
        }
        if (CollectionUtil.isNotEmpty(mPictureItemVo.houseTypeList)) {
            mHouseTypeList = mPictureItemVo.houseTypeList;
            mHouseTypeIndex = CollectionUtil.size(mTotalList);
            mTotalList.addAll(mPictureItemVo.houseTypeList);
            mTabList.add(HOUSE_TYPE_PICTURE);
        }

        fillViewPager();
        updateTab();
    }

    /**
     * Builds the banners for survey and floor-plan images from their img URLs, then puts the VR
     * banners in front. It also wires the click and page-change callbacks, which share the final
     * bannerModels list.
     */
    private void fillViewPager(){
        List<String> normalImageUrlList = new ArrayList<>();
        List<PictureItemVo.ImageVo> normalImageList = new ArrayList<>();
        normalImageList.addAll(mSurveyList);
        normalImageList.addAll(mHouseTypeList);
        if(CollectionUtil.isNotEmpty(normalImageList)){
            for (PictureItemVo.ImageVo imageVo : normalImageList) {
                normalImageUrlList.add(imageVo.img);
            }
        }

        List<String> imageUrlList = getImageUrls(normalImageUrlList);
        final List<HouseDetailViewPager.BannerModel> bannerModels = HouseDetailViewPager.convertUrl2BannerModel(imageUrlList);
        if(CollectionUtil.isNotEmpty(mVrList)) {
            List<HouseDetailViewPager.VrBannerModel> vrViewPagerModels = new ArrayList<>();
            for(PictureItemVo.ImageVo vo : mVrList){
                String pic = vo.img;
                // A VR item with no cover image borrows the first processed normal image. If there
                // are no normal images, the empty value is kept.
                if(TextUtils.isEmpty(pic) && CollectionUtil.size(imageUrlList) >= 1){
                    pic = imageUrlList.get(0);
                }
                String vrDecorationIconUrl = null;
                String vrDecorationUrl = null;
                String decorationPictureUrl = null;
                if(vo.futureHome != null){
                    vrDecorationIconUrl = vo.futureHome.vrDecorationIconUrl;
                    vrDecorationUrl = vo.futureHome.vrDecorationUrl;
                    decorationPictureUrl = vo.futureHome.decorationPictureUrl;
                }
                if(!TextUtils.isEmpty(vo.url)) {
                    // Every VR banner is created with type 2, which the callbacks use to tell VR
                    // pages from normal images.
                    HouseDetailViewPager.VrBannerModel vrBannerModel = new HouseDetailViewPager.VrBannerModel(
                            pic,
                            vo.url,
                            vrDecorationIconUrl,
                            vrDecorationUrl,
                            decorationPictureUrl,
                            2);
                    vrBannerModel.vrIconUrl = vo.iconUrl;
                    vrViewPagerModels.add(vrBannerModel);
                }
            }
            if(CollectionUtil.isNotEmpty(vrViewPagerModels)) {
                // Inserting at index 0 puts the VR pages before the images, which matches the
                // order of mTotalList.
                bannerModels.addAll(0, vrViewPagerModels);
            }
        }
        // The default image is shown whenever there are no normal images, even if VR pages exist.
        if(CollectionUtil.isEmpty(imageUrlList)) {
            mDefaultIv.setImageDrawable(UIUtils.getDrawable(R.drawable.house_detail_default_img));
        }
        mViewPager.setData(bannerModels);
        // The counter is hidden when only VR pages exist.
        mImageNumberTv.setVisibility(CollectionUtil.isNotEmpty(imageUrlList) ? View.VISIBLE : View.GONE);
        mViewPager.setCallback(new HouseDetailViewPager.Callback() {
            @Override
            public void onClick(int position) {
                if(CollectionUtil.isEmpty(bannerModels)){
                    return;
                }
                HouseDetailViewPager.BannerModel bannerModel = bannerModels.get(position);
                if(bannerModel.type == 2) {
                    HouseDigStaticsManager.postVrIconClick(mHouseId,bannerModel.schemeUrl);
                    NewCommonBusUtil.startVRActivity(mViewPager.getContext(), bannerModel.schemeUrl);
                }else if(bannerModel.type == 1){
                    // Normal images come after the VR pages, so the VR count is removed. For
                    // example, with 2 VR pages, position 3 opens index 1 of the
                    // survey-plus-floor-plan list.
                    int realPos = position;
                    if(CollectionUtil.isNotEmpty(mVrList)) {
                        realPos = position - mVrList.size();
                    }
                    HouseNewFramesActivity.start(mViewPager.getContext(),realPos,mHouseId,normalImageList);
                }
            }
            @Override
            public void onPageChange(int position) {
                // On VR pages the quick-look entry and share button are shown. On any other page
                // both are hidden.
                if(bannerModels.get(position).type == 2){
                    showNavCard(position);
                    if(mVrShareVo != null) {
                        changeShareVrTv(true);
                    }
                }else{
                    mQuickLookTv.setVisibility(View.GONE);
                    changeShareVrTv(false);
                }

                // For example, the third of 9 banners shows "3/9". The total counts VR pages too.
                mImageNumberTv.setText(String.format(Locale.US, "%d/%d", position + 1, CollectionUtil.size(bannerModels)));

                //更新View
                String name = getNameByPos(position);
                mTabs.slid2CurrentTab(name);
            }
        });
    }

    //展示加载VR秒看
    private void showNavCard(final int index) {
        // The index here is a pager position. Since VR pages come first in both lists, it also
        // points to the matching VR entry in mTotalList and mVrList.
        if (mTotalList.get(index).vrNavigationCard == null ||
                TextUtils.isEmpty(mTotalList.get(index).vrNavigationCard.actionUrl)
                ) {
            mQuickLookTv.setVisibility(View.GONE);
            return;
        }

        //埋点（只需执行一次）
        if (!mHasExpose) {
            // The exposure statistic is posted on the thread pool, and the flag is set right away.
            // Later VR pages therefore skip posting it again.
            LJThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    HouseDigStaticsManager.postQuickLookExpose(mHouseId);
                }
            });

            mHasExpose = true;
        }

        mQuickLookTv.setVisibility(View.VISIBLE);
        mQuickLookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps the index of the page that set it, and each new VR page
                // replaces the listener.
                SchemeAction.doUriAction(mViewPager.getContext(), mVrList.get(index).vrNavigationCard.actionUrl);
                //埋点
                if (!TextUtils.isEmpty(mVrList.get(index).vrNavigationCard.evtId)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("housedel_id", mHouseId);
                    DigStatisticsManager.post(mVrList.get(index).vrNavigationCard.evtId, "AppClick", map);
                }
            }
        });
    }

    private void changeShareVrTv(boolean isNeedShowVr) {
        if (isNeedShowVr) {
            // The "online look" text is set only for the new share type. Otherwise the layout's
            // existing text is kept.
            if (mVrShareVo != null && mVrShareVo instanceof PictureItemVo.VrLiveShareNew) {
                mShareVrTv.setText(UIUtils.getString(R.string.house_source_detail_layout_share_online_look_string));
            }
            mShareVrTv.setVisibility(View.VISIBLE);
            mShareVrTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareVrLook(mShareVrTv.getContext());
                }
            });
        } else {
            mShareVrTv.setVisibility(View.GONE);
        }
    }

    //分享虚拟看房
    private void shareVrLook(Context context) {
        // When sharing is not allowed, the server's reject reason is shown as a toast and nothing
        // is shared.
        if (!mVrShareVo.isAllowShare) {
            ToastUtilWrapper.toast(mVrShareVo.rejectReason);
            return;
        }
        // Sharing needs an Activity, so a non-Activity context silently does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        if (mVrShareVo instanceof PictureItemVo.VrLiveShareNew) {
            PictureItemVo.DigData data = ((PictureItemVo.VrLiveShareNew) mVrShareVo).digData;
            if (data != null) {
                DigStatisticsManager.post(data.evt, data.event, data.pid, data.uicode, null);
            }
        }
        HouseLiveShareHelper.getImageAndShare((Activity) context, mVrShareVo, mTitlePictureUrl);
    }

    /**
     * Maps each raw URL through the house-detail image URL helper. A null or empty input returns
     * an immutable empty list.
     */
    private List<String> getImageUrls(List<String> list) {
        if (list == null || list.size() == 0) {
            return Collections.emptyList();
        }

        List<String> imageUrlList = new ArrayList<>(list.size());
        for (String url : list) {
            imageUrlList.add(UriUtil.getImageUrlForHouseDetail(url));
        }
        return imageUrlList;
    }

    /**
     * 根据index获取当前tab名称
     */
    private String getNameByPos(int position) {
        // Each check is a half-open range. For example, with 2 VR, 3 survey and 4 floor plans,
        // position 6 falls in [5, 9) and gives the floor-plan tab.
        if (position >= 0 && position < CollectionUtil.size(mVrList)) {
            return VR_PICTURE;
        } else if (position >= mSurveyIndex && position < mSurveyIndex + CollectionUtil.size(mSurveyList)) {
            return SURVEY_PICTURE;
        } else if (position >= mHouseTypeIndex && position < mHouseTypeIndex + CollectionUtil.size(mHouseTypeList)) {
            return HOUSE_TYPE_PICTURE;
        }

        // A position that matches no range falls back to the survey tab.
        return SURVEY_PICTURE;
    }

    /**
     * 更新tab
     */
    private void updateTab() {
        mTabs.initViewWithData(mTabList);
        mTabs.setOnTabClickListener(new PictureTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(String name) {
                // VR always starts at 0. Any name other than VR or survey is treated as the
                // floor-plan tab and jumps to its start index.
                int index = 0;
                if (name.equals(VR_PICTURE)) {
                    index = 0;
                } else if (name.equals(SURVEY_PICTURE)) {
                    index = mSurveyIndex;
                } else {
                    index = mHouseTypeIndex;
                }

                mViewPager.setItemSelected(index);
            }
        });
    }
}
