/*
 * Binds list rows that hold advertisement lists to an auto-playing banner. isForViewType claims
 * only HouseListOtherTypeVo items flagged as ad lists. convert feeds each ad's image URL to the
 * banner and installs a listener. The listener reports exposure when a slide is shown. On a click
 * it reports the click and then opens the ad's toUrl through SchemeAction. Both reports read city,
 * type, agent id and an event id from the ad's extData.digData, and send empty strings when that
 * chain is incomplete.
 */
package com.cydetec.link.house.search.adapter;

import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.model.house.HouseListOtherTypeVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.search.view.AutoPlayBannerView;

import java.util.ArrayList;
import java.util.List;

public class HouseAdListBannerItemBinding implements BaseRvItemBindingItf<HouseSourceListVo> {
    /**
     * Kept to open the ad's target URI when a slide is clicked.
     */
    private final Context context;

    public HouseAdListBannerItemBinding(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.house_source_ad_list_banner_item;
    }

    @Override
    public boolean isForViewType(HouseSourceListVo item, int position) {
        // The instanceof test guards the cast in convert. Other HouseListOtherTypeVo kinds are
        // left to other delegates.
        return item instanceof HouseListOtherTypeVo && ((HouseListOtherTypeVo) item).isAdListItem();
    }

    @Override
    public void convert(BaseRvViewHolder holder, HouseSourceListVo item, int position) {
        // The cast is valid only because isForViewType accepted this item.
        HouseListOtherTypeVo houseListOtherTypeVo = (HouseListOtherTypeVo) item;
        List<HouseListOtherTypeVo> advertiseList = houseListOtherTypeVo.advertiseList;
        AutoPlayBannerView bannerView = holder.itemView.findViewById(R.id.banner_view);
        // A null or empty list hides the banner and drops the previous item's listener before
        // returning.
        if (advertiseList == null || advertiseList.isEmpty()) {
            bannerView.setVisibility(View.GONE);
            bannerView.setOnBannerListener(null);
            return;
        }
        // A recycled row may have been hidden by an earlier empty item, so visibility is restored
        // on every bind.
        bannerView.setVisibility(View.VISIBLE);
        // Builds one URL per ad, in list order, so a banner position indexes advertiseList
        // directly. For example, position 2 is the third ad. A null imageUrl is added as is.
        List<String> bannerUrls = new ArrayList<>();
        for (int i = 0; i < advertiseList.size(); i++) {
            bannerUrls.add(advertiseList.get(i).imageUrl);
        }
        bannerView.setBannerUrl(bannerUrls);
        bannerView.setOnBannerListener(new AutoPlayBannerView.OnBannerListener() {
            @Override
            public void onBannerItemClick(int position) {
                // Ads whose toUrl is null or empty ignore the click entirely, and no click event
                // is reported for them.
                if (advertiseList.get(position).toUrl != null && !advertiseList.get(position).toUrl.isEmpty()) {
                    // The click is reported before navigation starts.
                    postHouseAdBannerClick(advertiseList, position);
                    SchemeAction.doUriAction(context, advertiseList.get(position).toUrl);
                }
            }

            @Override
            public void onBannerItemShow(int position) {
                // Every time a slide is shown, the exposure report is sent, with no deduplication
                // here.
                postHouseAdBannerExpo(advertiseList, position);
            }
        });
    }

    /**
     * 广告轮播图 - 曝光
     */
    private void postHouseAdBannerExpo(List<HouseListOtherTypeVo> advertiseList, int position) {
        // Empty-string defaults mean the exposure event is always posted, even without tracking
        // data.
        String agentUcid = "";
        String expoEvtId = "";
        String cityName = "";
        String type = "";
        // Each link of item, extData, digData and action is checked in turn. All four values are
        // read only when the whole chain exists.
        if (advertiseList.get(position) != null && advertiseList.get(position).extData != null
                && advertiseList.get(position).extData.digData != null && advertiseList.get(position).extData.digData.action != null) {
            cityName = advertiseList.get(position).extData.digData.action.city_name;
            type = advertiseList.get(position).extData.digData.action.type;
            agentUcid = advertiseList.get(position).extData.digData.action.agent_ucid;
            expoEvtId = advertiseList.get(position).extData.digData.expoEvtId;
        }
        // Sends exposure values taken from the ad at this position.
        HouseDigStaticsManager.postHouseAdBannerExpo(agentUcid, cityName, type, expoEvtId);
    }

    /**
     * 广告轮播图 - 点击
     */
    private void postHouseAdBannerClick(List<HouseListOtherTypeVo> advertiseList, int position) {
        // The click report mirrors the exposure report but sends digData.clickEvtld as the event
        // id.
        String agentUcid = "";
        String clickEvtld = "";
        String cityName = "";
        String type = "";
        // Only extData, digData and action are tested here. The ad element itself is used
        // directly.
        if (advertiseList.get(position).extData != null
                && advertiseList.get(position).extData.digData != null && advertiseList.get(position).extData.digData.action != null) {
            cityName = advertiseList.get(position).extData.digData.action.city_name;
            type = advertiseList.get(position).extData.digData.action.type;
            agentUcid = advertiseList.get(position).extData.digData.action.agent_ucid;
            clickEvtld = advertiseList.get(position).extData.digData.clickEvtld;
        }
        HouseDigStaticsManager.postHouseAdBannerClick(agentUcid, cityName, type, clickEvtld);
    }
}
