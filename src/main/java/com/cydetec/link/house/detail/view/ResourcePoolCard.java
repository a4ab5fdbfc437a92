/*
 * Shows a house's resource-pool details as a card of labeled rows: pool name, maintenance store,
 * entry time, entry reason, true status, an optional responsible store, an optional change warning
 * and an optional recommendation reason. Callers configure it through chained setters (view stub
 * id, context, parent view, house id, data) that only store values. initView binds the row views,
 * and fillViewWithData copies mData into them. The two store rows can open
 * HouseMaintainStoreListActivity with the stored house id and one of the TYPE codes, and also post
 * a statistics call. The responsible-store row also opens a question dialog built from its
 * DialogVo.
 */
package com.cydetec.link.house.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseViewStubCard;
import com.cydetec.alliance.common.dialog.CheckCommonDialog;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bean.ResourcePoolVo;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.view.HouseItemView;
import com.cydetec.link.house.detail.activity.HouseMaintainStoreListActivity;

public class ResourcePoolCard extends BaseViewStubCard<ResourcePoolVo, ResourcePoolCard> {
    //维修门店
    public static final String TYPE_MAINTAIN_STORE = "1";
    //责任门店
    public static final String TYPE_DUTY_STORE = "2";

    private HouseItemView mPoolTypeView;
    private HouseItemView mMaintainStoreInfoView;
    private HouseItemView mPoolTrueStatusView;
    private HouseItemView mEnterPoolTimeView;
    private HouseItemView mEnterPoolReasonView;
    private HouseItemView mDutyStoreInfoView;
    private TextView mPoolChangeWarnTv;
    private HouseItemView mRecommendReasonView;
    /**
     * The house id is read only inside the store-row click handlers, so it may be set at any time
     * before a click; a null here is passed to the activity unchanged.
     */
    private String mHouseId;

    /**
     * Returns a card with nothing set; view stub id, context, parent view, house id and data are
     * then supplied through the chained setters.
     */
    public static ResourcePoolCard create() {
        return new ResourcePoolCard();
    }

    @Override
    public ResourcePoolCard viewStubId(int viewStubId) {
        mViewStubId = viewStubId;
        return this;
    }

    @Override
    public ResourcePoolCard context(Context context) {
        mContext = context;
        return this;
    }

    @Override
    public ResourcePoolCard parentView(View parentView) {
        mParentView = parentView;
        return this;
    }

    public ResourcePoolCard houseId(String houseId) {
        mHouseId = houseId;
        return this;
    }

    @Override
    public ResourcePoolCard data(ResourcePoolVo data) {
        mData = data;
        return this;
    }

    /**
     * mData is not null-checked here; isCardShow reports the card hidden when mData is null. The
     * row views must already be bound by initView.
     */
    @Override
    protected void fillViewWithData() {
        //资源池类型显示
        mPoolTypeView.setCardDesc(mData.resourcePoolName);
        //维修门店显示
        mMaintainStoreInfoView.setCardDesc(mData.orgInfo);
        //录入时间
        mEnterPoolTimeView.setCardDesc(mData.dataInfo);
        //入池原因
        //房源本次进入当前资源池具体原因说明
        mEnterPoolReasonView.setCardDesc(mData.intoPoolReason);

        // Clickability and the listener are set together on every bind, so a row rebound with
        // orgInfoCanClick false loses the listener from an earlier bind.
        mMaintainStoreInfoView.setCardClickable(mData.orgInfoCanClick);
        if (mData.orgInfoCanClick) {
            mMaintainStoreInfoView.setOnCardClickListener(new HouseItemView.OnCardClickListener() {
                @Override
                public void onClick() {
                    HouseMaintainStoreListActivity.start(mContext, mHouseId, TYPE_MAINTAIN_STORE,
                            mData.resourcePoolName);
                    // Each store row posts its own fixed code together with the pool name; the
                    // responsible-store row uses a different code.
                    HouseDigStaticsManager.postPoolInfoClick("21980", mData.resourcePoolName);
                }
            });
        } else {
            mMaintainStoreInfoView.setOnCardClickListener(null);
        }

        //责任门店信息，为空时隐藏
        if (mData.dutyOrgInfo == null) {
            // A null dutyOrgInfo hides the whole responsible-store row. The later branch makes it
            // visible again when a rebind brings the info back.
            mDutyStoreInfoView.setVisibility(View.GONE);
        } else {
            mDutyStoreInfoView.setVisibility(View.VISIBLE);
            //责任门店
            mDutyStoreInfoView.setCardDesc(mData.dutyOrgInfo.orgName);

            mDutyStoreInfoView.setOnQuestionClickListener(new HouseItemView.OnQuestionClickListener() {
                @Override
                public void onQuestionClick() {
                    // The DialogVo is read from mData at click time, so the dialog reflects the
                    // most recently bound data.
                    showQuestionDialog(mData.dutyOrgInfo.dutyDescDialoy);
                }
            });

            // 原处理组织名称是否可以点击跳转
            mDutyStoreInfoView.setCardClickable(mData.dutyOrgInfo.orgNameCanClick);
            // As with the maintenance row, a false flag clears the click listener so a stale one
            // cannot fire.
            if (mData.dutyOrgInfo.orgNameCanClick) {
                mDutyStoreInfoView.setOnCardClickListener(new HouseItemView.OnCardClickListener() {
                    @Override
                    public void onClick() {
                        HouseMaintainStoreListActivity.start(mContext, mHouseId, TYPE_DUTY_STORE,
                                mData.resourcePoolName);
                        HouseDigStaticsManager.postPoolInfoClick("22782", mData.resourcePoolName);
                    }
                });
            } else {
                mDutyStoreInfoView.setOnCardClickListener(null);
            }
        }

        //入池变更提示
        if (!TextUtils.isEmpty(mData.resourcePoolChangeWarn)) {
            mPoolChangeWarnTv.setVisibility(View.VISIBLE);
            mPoolChangeWarnTv.setText(mData.resourcePoolChangeWarn);
        } else {
            mPoolChangeWarnTv.setVisibility(View.GONE);
        }
        //房源真实状态
        mPoolTrueStatusView.setCardDesc(mData.trueHouseTask);
        // Hidden when empty, and shown again when the row is rebound with a reason.
        if (TextUtils.isEmpty(mData.recommendReason)) {
            // An empty or null reason hides the row. A non-empty one shows it again and sets the
            // text.
            mRecommendReasonView.setVisibility(View.GONE);
        } else {
            mRecommendReasonView.setVisibility(View.VISIBLE);
            mRecommendReasonView.setCardDesc(mData.recommendReason);
            // This raises the description's line limit to 100 so a long reason can wrap instead of
            // being cut short.
            mRecommendReasonView.getDescTitle().setMaxLines(100);
        }
    }

    /**
     * Builds a CheckCommonDialog from the given DialogVo and shows it. The callback ignores which
     * button ended the dialog and only dismisses it.
     */
    private void showQuestionDialog(DialogVo dialogVo) {
        CheckCommonDialog questionDialog = CheckCommonDialog.newInstance(mContext).setData(dialogVo);
        questionDialog.setCallBack(new CheckCommonDialog.CallBack() {
            @Override
            public void onDialogDismiss(DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
                questionDialog.dismiss();
            }
        });
        questionDialog.show();
    }

    @Override
    public boolean isCardShow() {
        // The card counts as shown whenever data was given, even if every field inside it is
        // empty.
        return mData != null;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.house_detail_pool_info_card;
    }

    @Override
    protected int getRootViewId() {
        return R.id.pool_info_layout;
    }

    @Override
    protected void initView(Context context, View rootView) {
        // These lookups must run before fillViewWithData, which uses every one of these fields
        // without a null check.
        mPoolTypeView = rootView.findViewById(R.id.pool_type_view);
        mPoolTrueStatusView = rootView.findViewById(R.id.pool_true_status);
        mMaintainStoreInfoView = rootView.findViewById(R.id.maintain_store_info_view);
        mEnterPoolTimeView = rootView.findViewById(R.id.enter_pool_time_view);
        mEnterPoolReasonView = rootView.findViewById(R.id.enter_pool_reason_view);
        mDutyStoreInfoView = rootView.findViewById(R.id.duty_store_info_view);
        mPoolChangeWarnTv = rootView.findViewById(R.id.tv_pool_change_warn);
        mRecommendReasonView = rootView.findViewById(R.id.pool_recommend_reason);
    }

}
