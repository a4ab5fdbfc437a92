/*
 * Builds an attribution panel row. Each bind clears the row's LinearLayout and inflates one
 * equally weighted child per additional item, showing its title and subtitle with optional colors
 * given as strings. A subtitle is bold when it is non-empty and differs from the 'none yet'
 * string. Items with a URL get a click handler that first lets the analytics bridge consume the
 * click, then posts tracking events chosen by item type, and finally opens the URL as a scheme
 * action. The tracking events use the city code captured at construction and the house id.
 */
package com.cydetec.link.house.detail.model;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.detail.bean.newdetail.MergeExplainItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 归因面板
 */

public class NewExplainItemModel extends OrdinaryAdapter.AbstractModelWrapper {
    private MergeExplainItemVo mMergeItem;
    private String mCityCode;
    private String houseId;

    public NewExplainItemModel(MergeExplainItemVo mMergeItem,String houseId) {
        // The city code is read once, when the model is built. A missing config gives an empty
        // string, so click events later send "" rather than null.
        mCityCode = ConfigSpUtils.getCityCodeVo() == null ? "" : ConfigSpUtils.getCityCodeVo().code;
        this.mMergeItem = mMergeItem;
        this.houseId = houseId;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.new_house_detail_explain_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        super.bindData(holderWrapper);
        LinearLayout root = (LinearLayout) holderWrapper.itemView;
        // Without clearing, a second bind to the same root would append another full set of item
        // views after the old ones.
        root.removeAllViews();
        for (final MergeExplainItemVo.AdditionalItem additionalItem : mMergeItem.additionalItems) {
            // The view is inflated with a null parent, so the layout params of its XML root are
            // not applied; that is why params are set explicitly below.
            View view = LayoutInflater.from(holderWrapper.itemView.getContext()).inflate(R.layout.item_house_detail_explain, null);
            TextView tv_title = view.findViewById(R.id.tv_explain_title);
            TextView tv_tips = view.findViewById(R.id.tv_explain_info);
            // A width of 0 with weight 1 splits the row equally. For example, three items each get
            // a third of the width left after their 10dp left margins.
            LinearLayout.LayoutParams parent = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            parent.weight = 1;
            parent.leftMargin = UIUtils.dip2px(UIUtils.getContext(), 10);
            view.setLayoutParams(parent);
            SensitiveDataMonitor.monitor(additionalItem.title);
            tv_title.setText(additionalItem.title);
            if (!TextUtils.isEmpty(additionalItem.titleColor)) {
                // Color.parseColor throws on a malformed string; catching the exception keeps the
                // default title color and lets the bind continue.
                try {
                    tv_title.setTextColor(Color.parseColor(additionalItem.titleColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String tips = additionalItem.subtitle;
            if (!TextUtils.isEmpty(additionalItem.subtitleColor)) {
                // As with the title, a subtitle color that cannot be parsed leaves the default
                // color in place.
                try {
                    tv_tips.setTextColor(Color.parseColor(additionalItem.subtitleColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // For example, an empty subtitle or one equal to the placeholder string stays regular
            // weight, and any other text is bold.
            if (!TextUtils.isEmpty(tips) && !UIUtils.getString(R.string.str_house_none_yet).equals(tips)) {
                tv_tips.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                tv_tips.setTypeface(Typeface.DEFAULT);
            }

            SensitiveDataMonitor.monitor(tips);
            tv_tips.setText(tips);
            if (!TextUtils.isEmpty(additionalItem.url)) {
                tv_tips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1, the click stops here: no tracking
                        // events are posted and no navigation happens.
                        if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                            return;
                        }

                        if ("holder_level".equals(additionalItem.type)) {
                            // The level click event is posted only when the URL has a ucId query
                            // parameter. The maintainer click event is posted for every
                            // holder_level item.
                            if (Uri.parse(additionalItem.url).getQueryParameterNames()
                                    .contains("ucId")) {
                                HouseDigStaticsManager
                                        .postHouseMaintainLevelClick(Uri.parse(additionalItem.url).getQueryParameter("ucId"));
                            }
                            HouseDigStaticsManager.postHouseInformationMaintainerClick(houseId);
                        } else if ("price_change".equals(additionalItem.type)) {
                            HouseDigStaticsManager.postHousePriceChangeLogClick(houseId);
                            //房源详情_房源价格信息_调整建议_点击
                            HouseDigStaticsManager.postHouseAdjustPriceClick(mCityCode,houseId);
                        } else if ("house_score".equals(additionalItem.type)) {
                            //房源详情_房源价格信息_房源分_点击
                            HouseDigStaticsManager.postHouseScoreClick(mCityCode,houseId);
                        } else if ("maintain_percentage".equals(additionalItem.type)) {
                            // 详情_房源可维护性指数_百分比_点击
                            HouseDigStaticsManager.postHouseMaintainabilityClick(houseId);
                            //房源详情-核心数据-维护度-点击
                            HouseDigStaticsManager.postHouseMaintenanceClick(mCityCode,houseId);
                        }
                        // Navigation runs after tracking for every type, including types that
                        // match none of the branches above.
                        SchemeAction.doUriAction(v.getContext(), additionalItem.url);
                    }
                });
            }
            ((LinearLayout) holderWrapper.itemView).addView(view);
        }
    }
}
