/*
 * Binds a hot-tips row. It rebuilds a container of tag views from `hotHouseTipsVO` and hides that
 * container when there are no tags. It then shows an optional jump text that opens `url` through
 * `SchemeAction`. `generateTagView` inflates each tag and picks one of two styles from
 * `isHotHouse()`.
 */
package com.cydetec.link.house.detail.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.SelfDesignTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailHotTipVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class HouseHotSellTipsModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * Must be non-null, since `bindData` reads its fields without a check.
     */
    private HouseNewDetailHotTipVo mHouseHotTipVo;

    public HouseHotSellTipsModel(HouseNewDetailHotTipVo houseHotTipVo) {
        mHouseHotTipVo = houseHotTipVo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_detail_house_hot_tip;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        LinearLayout containerLl = (LinearLayout) holder.findViewById(R.id.ll_hot_tips_container);
        // Existing children are removed first, then tag views are appended to the container on
        // each bind.
        containerLl.removeAllViews();
        List<HouseNewDetailHotTipVo.HotTipsTagVo> tags = mHouseHotTipVo.hotHouseTipsVO;
        // With no tags the container is hidden and, because of the `removeAllViews` call above,
        // left empty.
        if (CollectionUtil.isEmpty(tags)) {
            containerLl.setVisibility(View.GONE);
        } else {
            containerLl.setVisibility(View.VISIBLE);
            // One tag view is added per entry, in list order.
            for (HouseNewDetailHotTipVo.HotTipsTagVo tagsVo : tags) {
                View tagView = generateTagView(tagsVo, containerLl.getContext());
                containerLl.addView(tagView);
            }
        }
        TextView jumpTipsTv = (TextView) holder.findViewById(R.id.tv_hot_tips_jump);
        // A null or empty description hides the jump text, and its click listener is left as it
        // was.
        if (TextUtils.isEmpty(mHouseHotTipVo.urlDesc)) {
            jumpTipsTv.setVisibility(View.GONE);
        } else {
            jumpTipsTv.setVisibility(View.VISIBLE);
            String urlDesc = mHouseHotTipVo.urlDesc;
            SensitiveDataMonitor.monitor(urlDesc);
            jumpTipsTv.setText(urlDesc);
            // With a description but no url the text is shown but is not clickable. Any listener set
            // by an earlier bind is cleared.
            if (!TextUtils.isEmpty(mHouseHotTipVo.url)) {
                jumpTipsTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1, the click is consumed and no URI is
                        // opened.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        // The URL is read from the model at click time, not captured when the
                        // listener is set.
                        SchemeAction.doUriAction(jumpTipsTv.getContext(), mHouseHotTipVo.url);
                    }
                });
            } else {
                jumpTipsTv.setOnClickListener(null);
                jumpTipsTv.setClickable(false);
            }
        }
    }

    public View generateTagView(HouseNewDetailHotTipVo.HotTipsTagVo tagsVo, Context context) {
        // Inflating with a null root means the layout's root layout_ attributes are not applied,
        // so `addView` gives the tag the container's default layout params.
        View model = LayoutInflater.from(context).inflate(R.layout.hot_model_only_text_layout, null);
        SelfDesignTextView selfDesignTextView = (SelfDesignTextView) model.findViewById(R.id.stv_hot_special);
        // Hot tags get the special background with white text; all others get the common
        // background with `color_734C00` text.
        if (tagsVo.isHotHouse()) {
            selfDesignTextView.setBackground(UIUtils.getDrawable(R.drawable.hot_house_special_bg));
            selfDesignTextView.setTextColor(UIUtils.getColor(R.color.white));
        } else {
            selfDesignTextView.setBackground(UIUtils.getDrawable(R.drawable.hot_house_common_bg));
            selfDesignTextView.setTextColor(UIUtils.getColor(R.color.color_734C00));
        }
        selfDesignTextView.setText(tagsVo.text);
        return model;
    }
}
