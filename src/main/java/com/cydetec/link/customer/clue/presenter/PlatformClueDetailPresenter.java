/*
 * Specializes the clue detail presenter for platform clues: its overrides send remark writing and
 * the contact and duplicate check to the platform clue requests of CustomerApi, and hand
 * contacting to an optional PlatformContactHelper. It also wires the set-invalid button, whose
 * click passes the inherited clue id and a caller-supplied listener to the helper. It shows or
 * hides the inherited bottom layout based on the clue status in the loaded detail data. When the
 * helper is null, contacting and setting invalid do nothing.
 */
package com.cydetec.link.customer.clue.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.PlatformClueDetailVo;
import com.cydetec.link.customer.clue.util.PlatformContactHelper;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 公盘线索详情页
 * 1：展示数据
 * 2：设置无效
 */

public class PlatformClueDetailPresenter extends ClueDetailPresenter {

    private TextView mTvInvalid;
    private PlatformContactHelper mPlatformContactHelper;

    /**
     * The helper is kept as given and may be null. The invalid button is looked up in mainView, so
     * that layout must contain tv_set_invalid before toSetInvalid is called.
     */
    public PlatformClueDetailPresenter(Activity activity, View mainView, String clueId, String needToAutoContactMobile, PlatformContactHelper platformContactHelper) {
        super(activity, mainView, clueId, needToAutoContactMobile);
        this.mPlatformContactHelper = platformContactHelper;

        mTvInvalid = mainView.findViewById(R.id.tv_set_invalid);
    }

    @Override
    protected HttpCall<Result> getWriteRemarkLinkCall(String remark, String clueId) {
        // Pairs the remark text with the clue id in a platform clue remark request and returns it
        // for the caller to execute.
        return ServiceGenerator.createService(CustomerApi.class).addPlatformClueRemark(remark, clueId);
    }

    @Override
    protected HttpCall<Result> checkToTransformDelegate(String clueId) {
        // 公盘线索中的“联系方式”和判重逻辑
        return ServiceGenerator.createService(CustomerApi.class).checkPlatformClue("", clueId, 2);
    }

    @Override
    protected void goToContact(String clueId) {
        // A null helper means no contact request is made; otherwise the fixed "4" and request code
        // 2 are passed along with the clue id.
        if (null != mPlatformContactHelper) {
            mPlatformContactHelper.goToContactForResult("4", clueId, 2);
        }
    }

    /**
     * 点击设置无效。
     */
    public void toSetInvalid(final PlatformContactHelper.OnPostFeedbackListener listener) {
        // This only installs the listener, and nothing is sent until the button is tapped. Calling
        // it again replaces the earlier listener.
        mTvInvalid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click stops here and no request is
                // made.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (null != mPlatformContactHelper) {
                    // mClueId is read at tap time, so the request uses the inherited clue id as it
                    // is at that moment.
                    mPlatformContactHelper.requestSetInvalidNoBack(mClueId, listener);
                }
            }
        });
    }

    @Override
    public void setBottomBtn(PlatformClueDetailVo data) {
        // 状态为 5、8、7 时隐藏底部按钮
        if (null == data || null == data.baseInformation) {
            // Null data or missing base information returns early and leaves the bottom layout as
            // it was.
            return;
        }
        // Example: status 8 hides the bottom layout, while status 3 makes it visible, so a later
        // reload can show it again after it was hidden.
        if (5 == data.baseInformation.clueStatusCode
            || 8 == data.baseInformation.clueStatusCode
            || 7 == data.baseInformation.clueStatusCode
                ) {
            mLayoutBottom.setVisibility(View.GONE);
        } else {
            mLayoutBottom.setVisibility(View.VISIBLE);
        }
    }
}
