/*
 * Fills a BaseViewStubCard with the entrance text from HouseVerifyEntranceVo and a button that
 * reports clicks through CallBack. create sets the stub id, and the chained setters context,
 * parentView, data and setCallBack each store one value and return the card. initView looks up
 * both text views, so it must run before fillViewWithData. isCardShow is true only when data is
 * present and isNeedVerify holds.
 */
package com.cydetec.link.house.verify.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseViewStubCard;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bean.HouseVerifyEntranceVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseVerifyEntranceViewCard extends BaseViewStubCard<HouseVerifyEntranceVo, HouseVerifyEntranceViewCard> {
    private TextView mTvVerify;
    private TextView mTvVerifyBtn;

    private CallBack mListener;

    public static HouseVerifyEntranceViewCard create(int viewStubId) {
        return new HouseVerifyEntranceViewCard().viewStubId(viewStubId);
    }

    @Override
    public HouseVerifyEntranceViewCard viewStubId(int viewStubId) {
        mViewStubId = viewStubId;
        return this;
    }

    public HouseVerifyEntranceViewCard setCallBack(CallBack listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    protected void initView(Context context, View view) {
        mTvVerify = view.findViewById(R.id.tv_verify_text);
        mTvVerifyBtn = view.findViewById(R.id.tv_verify_btn);
    }

    @Override
    protected void fillViewWithData() {
        mTvVerify.setText(mData.detail);
        mTvVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click stops here and the callback is
                // not invoked.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // mListener is read at click time, so a callback set after the card is filled
                // still receives clicks; with none set, the click does nothing.
                if (mListener != null) {
                    mListener.onHouseVerifyEntrance();
                }
            }
        });
    }

    @Override
    public boolean isCardShow() {
        return mData != null && mData.isNeedVerify();
    }

    @Override
    protected int getRootViewId() {
        return R.id.cl_house_verify_entrance;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.house_verification_entrance_layout;
    }

    @Override
    public HouseVerifyEntranceViewCard context(Context context) {
        mContext = context;
        return this;
    }

    @Override
    public HouseVerifyEntranceViewCard parentView(View parentView) {
        mParentView = parentView;
        return this;
    }

    @Override
    public HouseVerifyEntranceViewCard data(HouseVerifyEntranceVo houseVerifyEntranceVo) {
        mData = houseVerifyEntranceVo;
        return this;
    }

    public interface CallBack {
        void onHouseVerifyEntrance();
    }
}
