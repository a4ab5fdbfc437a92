/*
 * A card view that shows a follow-up assistant strategy group's count and name. When the data
 * carries a page URL, tapping the card reports the group code and then opens that URL. Every
 * constructor calls init, which inflates the layout into the card once. bindData may be called
 * again on the same card to rebind it.
 */
package com.cydetec.link.customer.newlist.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.newlist.bean.CustomerAssistantVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 跟进小助卡片
 */
public class AssistantCard extends LinearLayout {
    private Context mContext;
    private View mRootView;
    private TextView mTvCount;
    private TextView mTvDesc;

    public AssistantCard(Context context) {
        super(context);
        init(context);
    }

    public AssistantCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AssistantCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        // Inflating with this card as the root attaches the layout to it, so findViewById on the
        // returned view finds the two text views.
        mRootView = LayoutInflater.from(context).inflate(R.layout.assistant_card, this);
        mTvCount = mRootView.findViewById(R.id.count);
        mTvDesc = mRootView.findViewById(R.id.desc);
    }

    public void bindData(CustomerAssistantVo.StrategyCount data){
        // A null strategy leaves the card showing whatever an earlier binding set.
        if(null == data){
            return;
        }
        SensitiveDataMonitor.monitor(data.strategyGroupCount);
        mTvCount.setText(data.strategyGroupCount);
        SensitiveDataMonitor.monitor(data.strategyGroupName);
        mTvDesc.setText(data.strategyGroupName);
        // The click listener is set only when a URL is present. A card rebound with an empty URL
        // has any listener from an earlier binding cleared.
        if(!TextUtils.isEmpty(data.h5Url)) {
            mRootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the analytics bridge returns 1, the click is consumed, and neither the
                    // statistics post nor the navigation happens.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    // The statistics post goes out before navigation and uses the data that was
                    // bound when this listener was created.
                    CustomerDigStaticsManager.postFollowUpAssistant(data.strategyGroupCode);
                    SchemeAction.doUriAction(mContext, data.h5Url);
                }
            });
        } else {
            mRootView.setOnClickListener(null);
        }
    }
}
