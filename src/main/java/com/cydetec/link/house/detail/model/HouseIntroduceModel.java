/*
 * Renders the introduction block of a house detail page as a row of tappable cards, one per
 * introduce item, and reports exposure and click analytics for them. The constructor caches the
 * item count. bindData either builds the cards or refills the existing ones, then posts one round
 * of exposures. setData fills a card and attaches a click handler that posts a click event and
 * opens the item's URL through SchemeAction. Both event paths try the standardized digData event
 * first and use URL-specific events only when no standardized event was posted.
 */
package com.cydetec.link.house.detail.model;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.base.dig.DigStatisticsManager;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.detail.bean.HouseIntroduceVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>详情页，适配器，房源描述</p >
 *
 */
public class HouseIntroduceModel extends OrdinaryAdapter.AbstractModelWrapper {
    private HouseIntroduceVo mHouseIntroduceVo;
    private String mHouseId;
    private int size;
    private boolean mIsHotSetHouse;

    public HouseIntroduceModel(HouseIntroduceVo houseIntroduceVo, String houseId) {
        mHouseIntroduceVo = houseIntroduceVo;
        mHouseId = houseId;
        // Read once here, so the Vo and its item list must be non-null at construction; bindData's
        // loops use this cached count rather than the list's current size.
        size = mHouseIntroduceVo.houseIntroduceItems.size();
        mIsHotSetHouse = mHouseIntroduceVo.hotSellHouse;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_house_detail_introduce_multi;
    }

    @Override
    public void bindData(final OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        super.bindData(holderWrapper);
        LinearLayout llCenter = (LinearLayout) holderWrapper.findViewById(R.id.ll_introduces);

        // Cards are rebuilt when the container is empty or its child count differs from the item
        // count. Otherwise the holder already carries one card per item, and they are only
        // refilled in place without inflating again.
        if(llCenter.getChildCount() <= 0|| llCenter.getChildCount() != mHouseIntroduceVo.houseIntroduceItems.size()) {
            // =1 单项
            // >1 分行展示
            llCenter.removeAllViews();
            for (int i = 0; i < size; i++) {
                // One item uses the single-card layout at full content width, which is screen
                // width minus UIUtils.getPixel(30). Two items split that width equally. Three or
                // more each take 85% of the screen halved, e.g. a 1080 px screen gives (int)(1080
                // * 0.85 / 2) = 459 px per card.
                if (size == 1) {
                    RelativeLayout introduceView = (RelativeLayout) LayoutInflater.from(llCenter.getContext()).inflate(R.layout.view_house_detail_introduce_one, null);
                    llCenter.addView(introduceView,
                            new LinearLayout.LayoutParams(
                                    UIUtils.getScreenWidth() - UIUtils.getPixel(30), ViewGroup.LayoutParams.WRAP_CONTENT));
                    setData(mHouseIntroduceVo.houseIntroduceItems.get(i), introduceView);
                } else {
                    RelativeLayout introduceView = (RelativeLayout) LayoutInflater.from(llCenter.getContext()).inflate(R.layout.view_house_detail_introduce_item, null);
                    if (size == 2) {
                        llCenter.addView(introduceView,
                                new LinearLayout.LayoutParams(
                                        (UIUtils.getScreenWidth() - UIUtils.getPixel(30)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
                    } else {
                        llCenter.addView(introduceView,
                                new LinearLayout.LayoutParams(
                                        (int) (UIUtils.getScreenWidth() * 0.85 / 2), ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    setData(mHouseIntroduceVo.houseIntroduceItems.get(i), introduceView);
                }
            }
        }else{
            // Child i is cast to RelativeLayout and paired with item i, which relies on the
            // container holding the cards built above in item order.
            for (int i = 0; i < size; i++) {
                setData(mHouseIntroduceVo.houseIntroduceItems.get(i), (RelativeLayout) llCenter.getChildAt(i));
            }
        }

        if(mHouseIntroduceVo!=null && mHouseIntroduceVo.houseIntroduceItems!=null){
            for(HouseIntroduceVo.HouseIntroduceItem item:mHouseIntroduceVo.houseIntroduceItems){
                // The standardized exposure goes first, and its result suppresses the fallback
                // events below, so each item reports at most one exposure per bind. Exposures are
                // posted on every bindData call, including rebinds of the same holder.
                boolean isPosted = postExpoEvt(item.extData);
                if(item.url!=null && !item.url.isEmpty()){
                    // Items are classified by substring match on the URL. For the evaluation link
                    // the house code comes from the housedelCode query parameter, and nothing is
                    // posted when that parameter is absent.
                    if(item.url.contains("alliance/house/detail/smart_evaluation")){
                        // ==埋点 AI价格评估
                        Set<String> keySet = Uri.parse(item.url).getQueryParameterNames();
                        if(!isPosted && keySet.contains("housedelCode")){
                            String housedelCode = Uri.parse(item.url).getQueryParameter("housedelCode");
                            HouseDigStaticsManager.postHouseAIPriceExpo(housedelCode);
                        }
                    }else if(item.url.contains("soldier/housesign") || item.url.contains("cooperate/houselist")){
                        // ==埋点 好赞约房 曝光
                        if(!isPosted)
                            HouseDigStaticsManager.postHouseHaoZanSignEntryExpo(mHouseId,item.title,item.tip==null?"":item.tip);
                    }
                }
            }
        }
    }

    /**
     * Every field is reset on each call, with empty subtitle text and the tip hidden, because
     * cards are reused across binds and would otherwise keep the previous item's values.
     */
    private void setData(final HouseIntroduceVo.HouseIntroduceItem item, RelativeLayout view) {
        final Context context = view.getContext();

        ImageView imageView = view.findViewById(R.id.iv_icon);
        TextView tvTitle = view.findViewById(R.id.introduce_one_title);
        TextView tvContent = view.findViewById(R.id.introduce_one_subtitle);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge ends the click here, with no
                // events and no navigation.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                boolean isPosted = postClickEvt(item.extData);
                // A null URL becomes an empty string, so doUriAction always receives a non-null
                // value. The fallback click events follow the same URL rules as the exposures in
                // bindData.
                StringBuilder builder = new StringBuilder(item.url == null ? "" : item.url);
                if(item.url!=null && !item.url.isEmpty()){
                    if(item.url.contains("alliance/house/detail/smart_evaluation")){
                        // ==埋点 AI价格评估
                        Set<String> keySet = Uri.parse(item.url).getQueryParameterNames();
                        if(!isPosted && keySet.contains("housedelCode")){
                            String housedelCode = Uri.parse(item.url).getQueryParameter("housedelCode");
                            HouseDigStaticsManager.postHouseAIPriceClick(housedelCode);
                        }
                    }else if(item.url.contains("soldier/housesign") || item.url.contains("cooperate/houselist")){
                        // ==埋点 好赞约房 点击
                        if(!isPosted)
                            HouseDigStaticsManager.postHouseHaoZanSignEntryClick(mHouseId,item.title,item.tip==null?"":item.tip);
                    }
                }
                SchemeAction.doUriAction(context, builder.toString());
            }
        });

        ImageUtil.loadFitCenter(context, item.iconUrl, null, null, imageView);
        {
            String text = item.title;
            SensitiveDataMonitor.monitor(text);
            tvTitle.setText(text);
        }

        if(item.subtitle != null && !item.subtitle.isEmpty()) {
            // The subtitle is parsed as HTML, so markup in it renders as styled text.
            Spanned spanned = Html.fromHtml(item.subtitle);
            SensitiveDataMonitor.monitor(spanned);
            tvContent.setText(spanned);
        }else{
            SensitiveDataMonitor.monitor("");
            tvContent.setText("");
        }

        TextView tvTip = view.findViewById(R.id.tv_introduce_tip);
        // The tip row is shown only for a non-empty tip and is removed from layout (GONE)
        // otherwise.
        if (item.tip != null && !item.tip.isEmpty()) {
            String text = item.tip;
            SensitiveDataMonitor.monitor(text);
            tvTip.setText(text);
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }

    }

    /**
     * Posts a click event when extData holds a digData map with a clickEvtId key. The event
     * carries the id as a string, the "Module_Click" type, the digData action map and the detail
     * page key. It returns true only when posted, which tells callers to skip fallback events. A
     * digData or action value that is not a Map throws ClassCastException.
     */
    private boolean postClickEvt(final Map<String,Object> extDataMap){
        //==数据分析标准化埋点（点击）
        if(extDataMap!=null) {
            Map<String, Object> digData = (Map<String, Object>) extDataMap.get("digData");
            if (digData != null && digData.containsKey("clickEvtId")) {
                DigStatisticsManager.post(
                        String.valueOf(digData.get("clickEvtId")),
                        "Module_Click",
                        (Map<String, Object>) digData.get("action"),
                        "ershoufang/xiangqing");
                return true;
            }
        }
        return false;
    }

    /**
     * Exposure counterpart of postClickEvt, keyed by expoEvtId and sent with the "Module_View"
     * type, with the same return rule.
     */
    private boolean postExpoEvt(final Map<String,Object> extDataMap){
        //==数据分析标准化埋点（曝光）
        if(extDataMap!=null){
            Map<String,Object> digData = (Map<String,Object>)extDataMap.get("digData");
            if(digData!=null && digData.containsKey("expoEvtId")) {
                DigStatisticsManager.post(
                        String.valueOf(digData.get("expoEvtId")),
                        "Module_View",
                        (Map<String, Object>) digData.get("action"),
                        "ershoufang/xiangqing");
                return true;
            }
        }
        return false;
    }
    /**
     * Copies the digData action map into a new HashMap, or returns an empty map when extData,
     * digData or action is missing, so the result can be changed without touching the item data.
     */
    private Map<String,Object> parseDigActions(final Map<String,Object> extDataMap){
        Map<String,Object> actionMap = new HashMap<>();
        if(extDataMap!=null){
            Map<String,Object> digData = (Map<String,Object>)extDataMap.get("digData");
            if(digData!=null){
                Map<String,Object> actionsMap = (Map<String,Object>)digData.get("action");
                if(actionsMap!=null){
                    actionMap.putAll(actionsMap);
                }
            }
        }
        return actionMap;
    }
}
