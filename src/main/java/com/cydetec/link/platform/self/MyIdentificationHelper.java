/*
 * Shows an identification tag for the logged-in agent and reports its status. A caller creates it
 * with a TextView, which starts hidden, may set an OnIdentifyResponse listener, and calls
 * onResume. onResume fetches the agent detail through FjhApi, using the id of the stored
 * AgentInfoVo. A response with data may update the stored city, then shows or hides the tag view
 * and passes the identify status to the listener.
 */
package com.cydetec.link.platform.self;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.MethodRouterUri;
import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.api.FjhApi;
import com.cydetec.link.platform.model.FjhAgentInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class MyIdentificationHelper {

    private TextView mTvIdentified;
    private OnIdentifyResponse mOnIdentifyResponse;

    public MyIdentificationHelper(TextView tv) {
        mTvIdentified = tv;
        mTvIdentified.setVisibility(View.GONE);
    }

    private void requestFjhUserDetail(Context context) {
        AgentInfoVo agentInfo = ConfigSpUtils.getAgentInfoVo();
        // With no stored agent, nothing is requested and the view keeps its current state.
        if (agentInfo == null) {
            return;
        }

        final String agentId = agentInfo.id;
        FjhApi fjhApi = ServiceGenerator.createService(FjhApi.class);
        fjhApi.getUserDetail(agentId).enqueue(new LinkCallbackAdapter<Result<FjhAgentInfoVo>>(context) {
            @Override
            public void onResponse(Result<FjhAgentInfoVo> data, Response<?> response, Throwable t) {
                super.onResponse(data, response, t);
                // Null data or a null payload leaves both the view and the listener untouched.
                if (data == null || data.data == null) {
                    return;
                }

                FjhAgentInfoVo infoVo = data.data;
                updataCityCode(infoVo.cityCode, infoVo.cityName);

                checkIdentfiedVisible(data.data);
                // The listener is told only when identify is present, always with false as the
                // second argument.
                if (mOnIdentifyResponse != null && infoVo.identify != null) {
                    mOnIdentifyResponse.identifyResponse(infoVo.identify.status, false);
                }
            }
        });
    }

    private void updataCityCode(String cityCode, String cityName) {
        AgentInfoVo agentInfo = ConfigSpUtils.getAgentInfoVo();
        // The stored agent info is rewritten only on the FJH channel, with a non-empty city code
        // that differs from the stored one. cityName is copied along without its own check.
        if (PackageChannel.FJH.isCurrentChannel() && !TextUtils.isEmpty(cityCode) && agentInfo != null
                && !TextUtils.equals(cityCode, agentInfo.cityCode)) {
            agentInfo.cityCode = cityCode;
            agentInfo.cityName = cityName;
            SPManager.getInstance().save("com.torneza.config.LINK_LOGIN_INFO_KEY_212", agentInfo);
        }
    }

    public static void sendIdentityCancelEvent() {

    }

    private void checkIdentfiedVisible(FjhAgentInfoVo infoVo) {
        if (mTvIdentified == null) {
            return;
        }

        // A non-empty tag shows the view and makes a click open the customer identification dialog
        // through the method router. Otherwise the view is hidden and its click listener is
        // removed.
        if (infoVo.identify != null && !TextUtils.isEmpty(infoVo.identify.tag)) {
            mTvIdentified.setVisibility(View.VISIBLE);
            mTvIdentified.setText(infoVo.identify.tag);
            mTvIdentified.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int temp = AnalyticsEventsBridge.onViewClick(v, this);
                    // A result of 1 from the analytics bridge cancels the dialog call.
                    if (Integer.valueOf(1).equals(temp))return;
                    MethodRouterUtil.call(MethodRouterUri.NewHouse.CUSTOMER_IDENTIFICATION_DIALOG_METHOD);
                }
            });
        } else {
            mTvIdentified.setVisibility(View.GONE);
            mTvIdentified.setOnClickListener(null);
        }
    }

    /**
     * Told the identify status of each answer (the answer has no risk flag).
     */
    public void setOnIdentifyListener(OnIdentifyResponse onIdentifyResponse) {
        mOnIdentifyResponse = onIdentifyResponse;
    }

    /**
     * Each call starts a new request, and its response is applied whenever it arrives.
     */
    public void onResume(Context context) {
        requestFjhUserDetail(context);
    }

    public void onDestory() {

    }
}
