/*
 * Shows a feature card's title, subtitle and description, plus an arrow when the card has a URL.
 * Building the model with a card and a non-empty house id starts exposure-duration reporting with
 * the card's extData. The first bind of each model instance posts a Module_View event read from
 * extData's digData map, using its expoEvtId and its action map; later binds only refresh the
 * views. Before the event is posted, whole-number doubles in the action map are turned into longs
 * so they are not printed in scientific notation.
 */
package com.cydetec.link.house.detail.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.base.dig.DigStatisticsManager;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailCardVo;
import com.cydetec.link.house.detail.manager.HouseExpoDurationManager;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.Map;
import java.util.Set;

/**
 * 特色卡片
 */
public class SpecialHouseModel extends OrdinaryAdapter.AbstractModelWrapper {

    private static final String TAG = "SpecialHouseModel";

    private final HouseNewDetailCardVo mCardVo;
    private final String mHouseId;
    /**
     * This flag is per instance. It is cleared after the first bind that has a card, even when
     * dispatchExpose posts nothing, so binding the same model again does not resend the exposure.
     */
    private boolean isFirstExpose = true;

    private static final String DIG_DATA_KEY = "digData";
    private static final String ACTION_KEY = "action";
    private static final String EXPO_EVT_ID_KEY = "expoEvtId";

    public SpecialHouseModel(HouseNewDetailCardVo cardVo, String houseId) {
        mCardVo = cardVo;
        mHouseId = houseId;
        if (cardVo != null && !TextUtils.isEmpty(houseId)) {
            HouseExpoDurationManager.startExpoDurationReporting(houseId, cardVo.extData);

        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_house_detail_card_title;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        super.bindData(holderWrapper);
        // With no card, the bind does nothing and the exposure flag stays set.
        if (mCardVo == null) {
            return;
        }

        initViews(holderWrapper);

        if (isFirstExpose) {
            dispatchExpose();
            isFirstExpose = false;
        }
    }


    private void initViews(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        TextView tvCommonCardTitle = (TextView) holderWrapper.findViewById(R.id.common_card_title);
        TextView tvCommonSubCardTitle = (TextView) holderWrapper.findViewById(R.id.common_card_sub_title);
        TextView tvCommonCardDesc = (TextView) holderWrapper.findViewById(R.id.common_card_desc);
        ImageView imageView = holderWrapper.findViewById(R.id.common_card_iv_arrow);
        SensitiveDataMonitor.monitor(mCardVo.desTitle);
        tvCommonCardTitle.setText(mCardVo.desTitle);
        SensitiveDataMonitor.monitor(mCardVo.subTitle);
        tvCommonSubCardTitle.setText(mCardVo.subTitle);
        SensitiveDataMonitor.monitor(mCardVo.desc);
        tvCommonCardDesc.setText(mCardVo.desc);

        imageView.setVisibility(TextUtils.isEmpty(mCardVo.url) ? View.GONE : View.VISIBLE);
    }

    private void dispatchExpose() {
        Map<String, Object> extData = getExtData();
        if (extData != null && extData.containsKey(DIG_DATA_KEY)) {
            Map digData = (Map) extData.get(DIG_DATA_KEY);
            // The digData value must be a Map for the cast above to succeed. Without an expoEvtId
            // no event is posted.
            if (!digData.containsKey(EXPO_EVT_ID_KEY)) {
                return;
            }
            // String.valueOf accepts any value type, and a key that is present but holds null
            // becomes "null".
            String expoEvtId = String.valueOf(digData.get(EXPO_EVT_ID_KEY));

            // The action map may be absent; the fix step ignores null, and the map is passed on as
            // it is.
            Map actionData = (Map) digData.get(ACTION_KEY);
            fixScientificNotationInMap(actionData);
            DigStatisticsManager.post(expoEvtId, "Module_View", actionData);
        }
    }

    /**
     * 修复Map中的科学计数法导致的超过精度后，以科学计数法的形式打印
     */
    private void fixScientificNotationInMap(Map<String, Object> jsonObject) {
        if (jsonObject == null) {
            return;
        }

        Set<Map.Entry<String, Object>> entrySet = jsonObject.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Double) {
                double doubleValue = (double) value;
                // For example, 1.23456789E8 equals its long cast 123456789, so it is replaced by
                // 123456789L, while 2.5 differs from 2 and stays a Double.
                if (doubleValue == (long) doubleValue) {
                    long longValue = (long) doubleValue;
                    // Calling put on a key that already exists only replaces that entry's value
                    // and adds no entries.
                    jsonObject.put(key, longValue);
                }
            }
        }
    }


    /**
     * This assumes a card is present; the path through bindData has already checked mCardVo for
     * null.
     */
    public Map<String, Object> getExtData() {
        return mCardVo.extData;
    }

}
