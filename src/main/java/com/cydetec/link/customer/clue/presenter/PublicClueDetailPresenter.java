/*
 * Drives the action area of a public clue detail screen: it binds a PublicClueDetailVo to the
 * header views and handles the transfer and call buttons. Transfer first asks the server, through
 * checkTransformDelegate, whether this clue may be moved, and only on success opens customer input
 * or house input depending on the clue type. Feedback is a chain: showFeedbackDialog loads the
 * options, the chosen option may need a second confirmation, and postFeedback then submits it and
 * notifies the OnRefreshDataListener. The constructor must run before fillView because it looks up
 * the views, and onDestroy cancels the list and check requests.
 */
package com.cydetec.link.customer.clue.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.ConnectFeedbackDialogFragment;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.PublicClueDetailVo;
import com.cydetec.link.customer.clue.util.DialHelper;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.input.activity.CustomerInputActivity;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 平台线索列表详情进展
 */
public class PublicClueDetailPresenter implements View.OnClickListener {


    private static final String FEEDBACK_DIALOG_TAG = "feedback_dialog_tag";

    /**
     * Fired only after a feedback submission succeeds, so the host can reload the clue detail.
     */
    public interface OnRefreshDataListener {
        void onRefreshData();
    }

    private Activity mActivity;

    private Button mBtnTransfer, mBtnConnect;
    private TextView mTvDetailTitle, mTvDetailLevel, mTvReleaseTime, mTvUpdateTime;
    private TextView mTvBizType, mTvIntentArea;

    private HttpCall<Result> mCheckClueCall;
    /**
     * Last data given to fillView. While it is null, transfer still launches but leaves name and
     * phone unset.
     */
    private PublicClueDetailVo mClueData;
    /**
     * Copied from clueTypeCode in fillView and used to pick the input screen. While it is null or
     * unknown, transfer opens nothing.
     */
    private String mClueType;
    private String mClueId;

    private OnRefreshDataListener mListener;
    private HttpCall<Result<ConnectFeedback>> mFeedbackListCall;
    /**
     * Kept so that a new submission cancels one still in flight.
     */
    private HttpCall<Result> postFeedbackCall;

    /**
     * The view must contain every id looked up in initSelfView. The clue id is sent with every
     * request this presenter makes.
     */
    public PublicClueDetailPresenter(Activity activity, View view, String clueId) {
        mActivity = activity;
        initSelfView(view);
        mClueId = clueId;
    }

    /**
     * A null argument is ignored and keeps the previous state. Reattaching the transfer listener
     * here restores clicks after transferToAddCustomerOrHouse removed them, and the enabled state
     * and background follow canTranscription.
     */
    public void fillView(PublicClueDetailVo data) {
        if (data == null) {
            return;
        }

        mClueData = data;
        mClueType = mClueData.clueTypeCode;

        mBtnTransfer.setBackgroundResource(data.canTranscription ?
                R.drawable.cu_public_clue_detail_btn_left : R.drawable.cu_public_clue_btn_gray);
        mBtnTransfer.setEnabled(data.canTranscription);
        mBtnTransfer.setOnClickListener(this);

        mTvDetailTitle.setText(data.clueName);

        // INVISIBLE rather than GONE, so the badge's space stays in the layout.
        if (TextUtils.isEmpty(data.clueLevelName)) {
            mTvDetailLevel.setVisibility(View.INVISIBLE);
        } else {
            mTvDetailLevel.setVisibility(View.VISIBLE);
            // Level code "0" gets a yellow background with color_ffa000 text. Any other code,
            // including null, gets grey with color_9297a6.
            boolean isS = "0".equals(data.clueLevelCode);
            mTvDetailLevel.setBackgroundResource(isS ?
                    R.drawable.cu_bg_clue_level_yellow : R.drawable.cu_bg_clue_level_grey);
            mTvDetailLevel.setTextColor(isS ? UIUtils.getColor(R.color.color_ffa000) :
                    UIUtils.getColor(R.color.color_9297a6));
            mTvDetailLevel.setText(data.clueLevelName);
        }

        mTvReleaseTime.setText(data.releaseTime);
        mTvUpdateTime.setText(data.updateTime);

        mTvBizType.setText(data.clueTypeName);
        mTvIntentArea.setText(data.districtIntention);
    }

    /**
     * findViewById returns null for a missing id, so each button id must exist or
     * setOnClickListener throws.
     */
    private void initSelfView(View view) {

        mBtnTransfer = view.findViewById(R.id.public_clue_btn_transfer);
        mBtnTransfer.setOnClickListener(this);

        mBtnConnect = view.findViewById(R.id.public_clue_btn_connect);
        mBtnConnect.setOnClickListener(this);

        mTvDetailTitle = view.findViewById(R.id.public_clue_detail_title);
        mTvDetailLevel = view.findViewById(R.id.public_clue_detail_level);
        mTvReleaseTime = view.findViewById(R.id.public_clue_detail_release_time);
        mTvUpdateTime = view.findViewById(R.id.public_clue_detail_update_time);

        mTvBizType = view.findViewById(R.id.public_clue_detail_type);
        mTvIntentArea = view.findViewById(R.id.public_clue_detail_area);
    }

    /**
     * 转入客户或房源录入
     */
    public void transferToAddCustomerOrHouse() {
        // Types "0"/"1" build a customer input request carrying the clue id as allCustomerId.
        // Types "2"/"3" build a house form carrying the type and clue id. Any other type launches
        // nothing, but the button below is still greyed out.
        if (PublicClueDetailVo.CLUE_TYPE.QIUZU.equals(mClueType) ||
                PublicClueDetailVo.CLUE_TYPE.QIUGOU.equals(mClueType)) {
            CustomerInputReqVo customerInputReqVo = new CustomerInputReqVo();
            customerInputReqVo.convertType = "9";
            // 设置线索id
            customerInputReqVo.allCustomerId = mClueId;
            if (mClueData != null) {
                customerInputReqVo.name = mClueData.clueName;
                customerInputReqVo.phone = mClueData.contactPhone;
            }
            // 1011 here and 1012 in the house branch are the request codes handed to the two
            // launchers.
            CustomerInputActivity.startActivityForResultWithFixAndCoverPhone(mActivity,
                    customerInputReqVo, 1011);
        } else if (PublicClueDetailVo.CLUE_TYPE.CHUZU.equals(mClueType) ||
                PublicClueDetailVo.CLUE_TYPE.CHUSHOU.equals(mClueType)) {
            HouseDelAddForm houseDelAddForm = new HouseDelAddForm();
            houseDelAddForm.businessOpportunityType = mClueType;
            houseDelAddForm.businessOpportunityId = mClueId;
            if (mClueData != null) {
                houseDelAddForm.ownerName = mClueData.clueName;
                houseDelAddForm.ownerMobilePhone1 = mClueData.contactPhone;
            }

            CustomerBusUtil.startAddNewHouseActivityForResult(mActivity, houseDelAddForm,
                    1012);
        }
        // Removes the listener and greys the button so the same clue is not transferred twice.
        // setEnabled is left untouched, and a later fillView restores both.
        mBtnTransfer.setOnClickListener(null);
        mBtnTransfer.setBackgroundResource(R.drawable.cu_public_clue_btn_gray);
    }


    /**
     * 打电话给客户
     */
    public void toConnectCustomer() {
        // Delegates dialing to DialHelper with the clue id and a fixed 1.
        DialHelper dialHelper = DialHelper.create(mActivity);
        dialHelper.goToContactForResult(mClueId, 1);
    }

    /**
     * 展示反馈dialog
     */
    public void showFeedbackDialog() {
        // A fresh service and call are made each time. The call is stored only so onDestroy can
        // cancel it.
        final CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        mFeedbackListCall = api.getPublicClueFeedback();
        mFeedbackListCall.enqueue(new LinkCallbackAdapter<Result<ConnectFeedback>>(mActivity) {
            @Override
            public void onResponse(Result<ConnectFeedback> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // When dataCorrect is false or data is null, nothing further is done here.
                if (dataCorrect && result.data != null) {
                    if (CollectionUtil.isNotEmpty(result.data.listData)) {
                        // Skips showing when the activity is going away, since a fragment
                        // transaction on a dead activity would fail.
                        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                            return;
                        }
                        final ConnectFeedbackDialogFragment dialogFragment = ConnectFeedbackDialogFragment.newInstance(result.data);

                        dialogFragment.setCallback(new ConnectFeedbackDialogFragment.Callback() {
                            @Override
                            public void onConfirm(@Nullable ConnectFeedback.Feedback feedback) {
                                if (feedback != null) {
                                    // Options with needConfirm go through showConfirmDialog first.
                                    // Others close the dialog and submit at once.
                                    if (feedback.needConfirm) {
                                        showConfirmDialog(dialogFragment, feedback.code);
                                    } else {
                                        removeDialog(dialogFragment);
                                        postFeedback(feedback.code);
                                    }
                                }
                            }

                            public void onCancel() {

                            }
                        });

                        // The cast requires the host Activity to be a FragmentActivity.
                        // commitAllowingStateLoss lets the add go through even after state was
                        // saved, at the cost of the dialog possibly not surviving a restore.
                        FragmentTransaction transaction = ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction();
                        transaction.add(dialogFragment, FEEDBACK_DIALOG_TAG);
                        transaction.commitAllowingStateLoss();
                    } else {
                        // An empty option list shows no dialog and instead uploads an error report
                        // with the serialized result.
                        CustomerErrorUtil.simpleUpload("showFeedbackDialog",
                                "AlliancePlugin/m_customer/PublicClueDetailPresenter",
                                "showFeedbackDialog接口返回反馈列表数据为空",
                                GsonUtils.toJson(result));
                    }
                }
            }
        });
    }

    /**
     * 移除dialog
     */
    private void removeDialog(ConnectFeedbackDialogFragment dialogFragment) {
        // The same FragmentActivity cast and state-loss-tolerant commit as when the dialog was
        // added.
        FragmentTransaction transaction = ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction();
        transaction.remove(dialogFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 选择反馈后的二次弹窗确认
     */
    private void showConfirmDialog(final ConnectFeedbackDialogFragment dialogFragment, final int feedbackCode) {
        // Not cancellable, so the user must choose a button. Confirm removes the feedback dialog
        // and submits. Cancel closes only this alert and leaves the feedback dialog open for
        // another choice.
        MyAlertDialog dialog = new MyAlertDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setMessage(UIUtils.getString(R.string.cu_platform_clue_confirm_dialog_message)).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // When the analytics bridge returns 1, the button press is not handled further.
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                    return;
                }
                removeDialog(dialogFragment);
                postFeedback(feedbackCode);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                    return;
                }
                dialogInterface.cancel();
            }
        }).show();
    }

    /**
     * Cancels any earlier submission before starting a new one. The progress bar is dismissed on
     * every response, but the toast and listener refresh happen only when dataCorrect is true.
     */
    private void postFeedback(final int feedbackCode) {
        final MyProgressBar progressBar = new MyProgressBar(mActivity);
        progressBar.show();
        if (postFeedbackCall != null) {
            postFeedbackCall.cancel();
        }
        final CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        postFeedbackCall = api.postFeedback(mClueId, String.valueOf(feedbackCode));
        postFeedbackCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                progressBar.dismiss();
                if (dataCorrect) {
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.submit_success));
                    if (mListener != null) {
                        mListener.onRefreshData();
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1, the click is dropped. Otherwise the view id selects
        // transfer or call.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        int resId = view.getId();
        if (resId == R.id.public_clue_btn_transfer) {
            checkTransformDelegate();
        } else if (resId == R.id.public_clue_btn_connect) {
            toConnectCustomer();
        }
    }

    /**
     * Shows progress while the server checks whether this clue may be transferred. Only when
     * dataCorrect is true does transferToAddCustomerOrHouse run, so a refused check leaves the
     * button clickable.
     */
    private void checkTransformDelegate() {
        final MyProgressBar progressBar = new MyProgressBar(mActivity);
        progressBar.show();
        final CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        mCheckClueCall = api.checkTransformDelegateFromPublic(mClueId);
        mCheckClueCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {

            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                // Dismissed before super.onResponse, so the bar closes even when the adapter's own
                // handling reports an error.
                progressBar.dismiss();
                super.onResponse(result, response, throwable);
                if (dataCorrect) {
                    transferToAddCustomerOrHouse();
                }
            }
        });
    }

    /**
     * Replaces any previous listener. Passing null stops the refresh notification.
     */
    public void setOnRefreshListener(OnRefreshDataListener listener) {
        mListener = listener;
    }

    /**
     * Cancels the feedback-list and transfer-check requests, which keeps their callbacks from
     * running after the screen is gone.
     */
    public void onDestroy() {
        if (mFeedbackListCall != null) {
            mFeedbackListCall.cancel();
        }

        if (mCheckClueCall != null) {
            mCheckClueCall.cancel();
        }
    }
}
