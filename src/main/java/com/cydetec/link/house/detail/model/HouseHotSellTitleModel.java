/*
 * Binds the hot-sell title row and a like control. After setting the title, it reads `showPoint`,
 * `pointed` and `pointNumber` from the card's `extData`. When already liked, it shows the count
 * with no listener. Otherwise it shows a fixed label, and a tap sends a click event and a
 * `postPointHouse` request. On a true result the callback increments `mPointNumber`, writes
 * `pointed` and the new count back into the same map, and updates the views, so a later bind of
 * this model shows the liked state.
 */
package com.cydetec.link.house.detail.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailCardVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Map;

import retrofit2.Response;

public class HouseHotSellTitleModel extends OrdinaryAdapter.AbstractModelWrapper {

    private HouseNewDetailCardVo mCardVo;
    private String mHouseId;
    /**
     * Parsed from `extData` on bind and incremented by the request callback. Because it is a
     * field, repeated successes build on the latest value.
     */
    private int mPointNumber;

    public HouseHotSellTitleModel(HouseNewDetailCardVo cardVo, String houseId) {
        mCardVo = cardVo;
        mHouseId = houseId;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView tv = (TextView) holder.findViewById(R.id.hot_sell_title_tv);
        String desTitle = mCardVo.desTitle;
        SensitiveDataMonitor.monitor(desTitle);
        tv.setText(desTitle);

        Map<String, Object> map = mCardVo.extData;
        // With no `extData`, the like views keep whatever an earlier bind left, and no exposure
        // event is sent.
        if (map == null) {
            return;
        }
        boolean showPoint = false;
        if (map.containsKey("showPoint")) {
            // The value must be a Boolean; unlike the `pointNumber` read below, this cast is not
            // inside the try block.
            showPoint = (boolean) map.get("showPoint");
        }

        boolean pointed = false;
        if (map.containsKey("pointed")) {
            pointed = (boolean) map.get("pointed");
        }

        try {
            double tempNumber = 0;
            if (map.containsKey("pointNumber")) {
                // The count is stored as a double, which matches the double the callback writes
                // back. If this cast throws, the catch leaves `mPointNumber` at its previous
                // value.
                tempNumber = (double) map.get("pointNumber");
            }
            // `intValue` truncates toward zero, so 12.0 becomes 12 and 7.9 becomes 7.
            mPointNumber = new Double(tempNumber).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout tagsLl = (LinearLayout) holder.findViewById(R.id.hot_sell_tags_ll);
        ImageView tagsIv = (ImageView) holder.findViewById(R.id.hot_sell_tags_iv);
        TextView tagsTv = (TextView) holder.findViewById(R.id.hot_sell_tags_tv);

        // This only toggles visibility; the liked or unliked state below is bound either way.
        if (showPoint) {
            tagsLl.setVisibility(View.VISIBLE);
        } else {
            tagsLl.setVisibility(View.GONE);
        }

        //处理点赞显示
        if (pointed) {
            // Liked state: finished icon and the count, with the listener removed so no further
            // requests can be sent.
            tagsIv.setImageResource(R.drawable.tags_finish);
            String tarText = String.valueOf(mPointNumber);
            SensitiveDataMonitor.monitor(tarText);
            tagsTv.setText(tarText);
            tagsLl.setOnClickListener(null);

        } else {
            tagsIv.setImageResource(R.drawable.tags_bg);
            tagsLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                    HouseDigStaticsManager.postHotSellPointClick(mHouseId);

                    HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
                    // The like request goes out on every tap until it succeeds. Success updates
                    // the count and the pointed state and removes this listener.
                    houseSourceApi.postPointHouse(mHouseId).enqueue(new LinkCallbackAdapter<Result>(tagsIv.getContext()) {
                        @Override
                        public void onResponse(Result result, Response<?> response, Throwable t) {
                            super.onResponse(result, response, t);
                            if (dataCorrect) {
                                if(result.data instanceof Boolean){
                                    boolean isPoint = (boolean)result.data;
                                    if(isPoint){
                                        tagsLl.setOnClickListener(null);
                                        mPointNumber++;
                                        // Writing back into the shared map means a rebind reads
                                        // the new state; for example, a count of 12 becomes 13 and
                                        // is stored as 13.0.
                                        map.put("pointed", true);
                                        map.put("pointNumber", (double) mPointNumber);
                                        tagsIv.setImageResource(R.drawable.tags_finish);
                                        String tarText = String.valueOf(mPointNumber);
                                        SensitiveDataMonitor.monitor(tarText);
                                        tagsTv.setText(tarText);
                                    }
                                }
                            }
                        }
                    });
                }
            });
            // Until a like succeeds, this fixed label is shown in place of the count.
            String tarText = "点赞";
            SensitiveDataMonitor.monitor(tarText);
            tagsTv.setText(tarText);
        }
        // Sent on every bind that gets past the null-map check, whether or not the like control is
        // visible.
        HouseDigStaticsManager.postHotSellExpo(mHouseId);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_house_detail_hot_sell_title;
    }
}
