/*
 * Builds the bottom action bar of a customer detail screen from a CustomerInfoVo and wires each
 * button to dialogs, network requests and navigation. setCustomerInfo must be called before any
 * button exists, because it clears the bar and adds buttons according to the user's manager role
 * and the customer's flags; every click handler then reads that stored customer. The "more" button
 * first asks the server for a gray switch, then builds a tagged option list, and a switch on the
 * tag routes each choice to its action. Data-changing outcomes reach the host through
 * CallBackListener, and onDestroy cancels the four HTTP calls kept in fields.
 */
package com.cydetec.link.customer.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.dialog.ImgListDialogBuilder;
import com.cydetec.alliance.common.dialog.ImgListDialogVo;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.AddBookShowActivity;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.utils.InputVisitHelper;
import com.cydetec.link.customer.common.utils.ShareCouponUtil;
import com.cydetec.link.customer.common.view.ContactDialog;
import com.cydetec.link.customer.common.view.CustomerConfirmDialog;
import com.cydetec.link.customer.common.view.ReportDecorationDialog;
import com.cydetec.link.customer.detail.activity.CustomerRecommendActivity;
import com.cydetec.link.customer.detail.model.CheckPhoneVo;
import com.cydetec.link.customer.detail.model.CustomerContactInfoVo;
import com.cydetec.link.customer.detail.model.CustomerInfoVo;
import com.cydetec.link.customer.detail.model.CustomerNewHouseConvertResult;
import com.cydetec.link.customer.detail.model.RecommendOverseaVo;
import com.cydetec.link.customer.detail.model.ReportDecorationResVo;
import com.cydetec.link.customer.detail.model.ReportDecorationVo;
import com.cydetec.link.customer.input.model.InputGraySwitchVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Shares one progress bar across several requests and keeps the latest call of four request types
 * in fields, so that onDestroy can cancel any of them still pending.
 */
public class CustomerBottomView extends BottomBtnsLayout {
    /**
     * Several handlers cast this to Activity or FragmentActivity (book visit, modify, coupon
     * share), so those actions need the view to be created with an activity context.
     */
    private Context mContext;
    /**
     * Null until setCustomerInfo runs; the click handlers read it without checks, which holds
     * because this class adds its buttons only from setCustomerInfo.
     */
    private CustomerInfoVo mCustomerInfo;
    /**
     * Shared spinner for the gray-switch check, the contact lookup and the oversea request;
     * postConversionToNewhouse and reportDecoration create their own local bars instead.
     */
    private MyProgressBar progressBar;
    /**
     * Optional host listener; every use checks for null first, so leaving it unset just drops the
     * refresh and delete notifications.
     */
    private CallBackListener mCallBackListener;
    private HttpCall<Result<ReportDecorationResVo>> mReportDecorationCall;
    private HttpCall<Result<RecommendOverseaVo>> mRecommendOverseaCall;
    private ReportDecorationDialog mRDecorationDialog;
    /**
     * Replaced on each more-button click after the previous call is cancelled if it is still live,
     * so a quick double tap does not leave two checks running.
     */
    private HttpCall<Result<InputGraySwitchVo>> mGraySwitchCall;
    /**
     * Set while a contact lookup is in flight and set back to null in its response.
     */
    private HttpCall<Result<CustomerContactInfoVo>> mGetCustomerMobileCall;

    public CustomerBottomView(Context context) {
        super(context);
        initView(context);
    }

    public CustomerBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomerBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor ends here, so the context and progress bar are ready whichever inflation
     * path was used.
     */
    private void initView(Context context) {
        mContext = context;
        progressBar = new MyProgressBar(mContext);
    }

    /**
     * Replaces the stored customer and rebuilds all buttons, so calling it again after a reload
     * shows buttons for the new flags.
     */
    public void setCustomerInfo(CustomerInfoVo customerInfo) {
        mCustomerInfo = customerInfo;
        initBtn();
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        mCallBackListener = callBackListener;
    }

    /**
     * Managers get only contact and remark; other users get more, input visit, contact, a
     * book-visit button only when isBookShow is true, and remark. removeAllBtn runs first so a
     * repeated call does not stack duplicate buttons.
     */
    private void initBtn() {
        removeAllBtn();
        if (CommonMethodRouterUtil.isManager()) {
            addContact();
            addRemark();
        } else {
            addMore();
            addInputVisit();
            addContact();
            if (mCustomerInfo.isBookShow) {
                addBookVisit();
            }
            addRemark();
        }
    }

    private void addMore() {
        addLeftBtn(R.drawable.icon_more, R.string.more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click ends without any action; each
                // click handler in this class starts with this same check.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Shown before the request and dismissed in the response whatever its outcome,
                // because the dialog opens in both branches.
                progressBar.show();
                if (mGraySwitchCall != null && !mGraySwitchCall.isCanceled()) {
                    mGraySwitchCall.cancel();
                }
                // Sends the current agent's id and the constant 1; the returned switch decides
                // whether the push-to-new-house option can appear.
                mGraySwitchCall = ServiceGenerator.createService(CustomerApi.class).checkGraySwitch(ConfigSpUtils.getAgentInfoVo().id, 1);
                mGraySwitchCall.enqueue(new LinkCallbackAdapter<Result<InputGraySwitchVo>>(mContext) {
                    @Override
                    public void onResponse(Result<InputGraySwitchVo> result, Response<?> rawResponse, Throwable throwable) {
                        super.onResponse(result, rawResponse, throwable);
                        progressBar.dismiss();
                        // A failed request, missing data or a false switch all fall back to false,
                        // so the dialog still opens with the push option eligible.
                        if (dataCorrect && result.data != null && result.data.graySwitch) {
                            showMoreDialog(true);
                        } else {
                            showMoreDialog(false);
                        }
                    }
                });
            }
        });
    }

    private void addInputVisit() {
        addLeftBtn(R.drawable.icon_input_visit, R.string.cu_input_visit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The permission check runs before the analytics event but the follow check runs
                // after it, so clicks on unfollowed customers are still counted.
                if (!mCustomerInfo.isVisitShowing) {
                    ToastUtilWrapper.toast(R.string.no_permission);
                    return;
                }
                CustomerDigStaticsManager.postCustomerDetailBookShowInput(mCustomerInfo.uid);
                if (!mCustomerInfo.isAttention) {
                    ToastUtilWrapper.toast(R.string.cu_unfollow_hint);
                    return;
                }
                checkCellPhone();
            }
        });
    }

    private void checkCellPhone() {
        // Input proceeds only when the response has data whose result flag is false; a true flag
        // or null data shows the check-failed toast, and when dataCorrect is false nothing more
        // happens here.
        ServiceGenerator.createService(CustomerApi.class).getCheckPhoneResult(mCustomerInfo.id).enqueue(new LinkCallbackAdapter<Result<CheckPhoneVo>>(mContext) {
            @Override
            public void onResponse(Result<CheckPhoneVo> result, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(result, rawResponse, throwable);
                if (dataCorrect) {
                    if (result.data != null && !result.data.result) {
                        InputVisitHelper.inputVisit(mContext, mCustomerInfo.uid, mCustomerInfo.id);
                    } else {
                        ToastUtilWrapper.toast(R.string.cu_check_phone_failed);
                    }
                }
            }
        });
    }

    private void addContact() {
        addLeftBtn(R.drawable.cu_call, R.string.cu_go_to_contact, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                CustomerDigStaticsManager.postCustomerDetailContact(mCustomerInfo.uid);
                // The dialog receives the customer's delete-type value from getDigDelType along
                // with both the uid and the id.
                ContactDialog contactDialog = new ContactDialog(mContext, mCustomerInfo.getDigDelType(), mCustomerInfo.uid, mCustomerInfo.id);
                contactDialog.show();
            }
        });
    }

    private void addBookVisit() {
        addRightBtn(R.string.cu_book_visit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Requires both isVisitDaikan and isAttention; each missing condition shows its
                // own toast and stops before the analytics event.
                if (!mCustomerInfo.isVisitDaikan) {
                    ToastUtilWrapper.toast(R.string.no_permission);
                    return;
                }
                if (!mCustomerInfo.isAttention) {
                    ToastUtilWrapper.toast(R.string.cu_unfollow_hint);
                    return;
                }
                CustomerDigStaticsManager.postClickBookShowFromCustomerDetail();
                // The cast requires an Activity context; the booking screen reports back to that
                // activity with request code 5, not to this view.
                AddBookShowActivity.startActivityForResult((Activity) mContext, mCustomerInfo.id, mCustomerInfo.uid, mCustomerInfo.name,5);
            }
        });
    }

    private void addRemark() {
        addRightBtn(R.string.cu_write_remark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (!mCustomerInfo.isAttention) {
                    ToastUtilWrapper.toast(R.string.cu_unfollow_hint);
                    return;
                }
                // The builder's empty-alert text handles blank input; on confirm the remark is
                // posted, and on success the message carried in result.error is toasted and the
                // host is asked to reload.
                EnterTextDialogBuilder builder = new EnterTextDialogBuilder(mContext)
                        .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {

                            @Override
                            public void onConfirm(final String text) {
                                // Save and cancel each post their own analytics event from the two
                                // dialog callbacks.
                                CustomerDigStaticsManager.postCustomerRemarkSave(mCustomerInfo.uid);
                                ServiceGenerator.createService(CustomerApi.class).addCustomerRemark(mCustomerInfo.id, text).enqueue(new LinkCallbackAdapter<Result>(mContext) {
                                    @Override
                                    public void onResponse(Result result, Response<?> rawResponse, Throwable throwable) {
                                        super.onResponse(result, rawResponse, throwable);
                                        if (dataCorrect) {
                                            ToastUtilWrapper.toast(result.error);
                                            if (mCallBackListener != null) {
                                                mCallBackListener.onDataChange();
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                                CustomerDigStaticsManager.postCustomerRemarkCancel(mCustomerInfo.uid);
                            }
                        });
                builder.setTitle(getResources().getString(R.string.cu_write_remark));
                builder.setHint(getResources().getString(R.string.cu_remark_hint));
                builder.setEmptyAlertText(getResources().getString(R.string.cu_remark_null));
                builder.show();
            }
        });
    }

    /**
     * Links each option built in getShowMoreOptions to its branch in showMoreDialog; a tag added
     * in one place without a matching case does nothing when tapped.
     */
    private interface MORE_DIALOG_TAG {
        String MODIFY_INFORMATION = "MODIFY";
        String RECOMMEND_DETAIL = "DETAIL";
        String TRANS_NEW_HOUSE_CUSTOMER = "NEW_HOUSE_CUSTOMER";
        String RECOMMEND_OVERSEA = "RECOMMEND_OVERSEA";
        String PUSH_NEW_HOUSE = "NEW_HOUSE";
        String REPORT_DECORATION = "REPORT_DECORATION";
        String SHARE_COUPON = "SHARE_COUPON";
        String LAUNCH_INTERVIEW = "LAUNCH_INTERVIEW";
        String VR_SHOW = "VR_SHOW";
    }

    /**
     * Adds options in a fixed order, each gated by its own condition, and may return an empty
     * list. Example: a non-manager with isModified true and graySwitch true gets modify but never
     * push-new-house. Building the list also posts the coupon and VR exposure events.
     */
    private List<ImgListDialogVo> getShowMoreOptions(boolean graySwitch) {
        List<ImgListDialogVo> imgListDialogVoList = new ArrayList<>();
        if (mCustomerInfo.isModified) {
            imgListDialogVoList.add(new ImgListDialogVo(R.drawable.cu_modify, mContext.getString(R.string.cu_modify), MORE_DIALOG_TAG.MODIFY_INFORMATION));
        }
        if (mCustomerInfo.isRecommend) {
            imgListDialogVoList.add(new ImgListDialogVo(R.drawable.cu_recommend_detail, mContext.getString(R.string.cu_recommend_detail), MORE_DIALOG_TAG.RECOMMEND_DETAIL));
        }
        // Transfer to new house needs both the current package channel and the customer's
        // recommendPermission.
        if (PackageChannel.LINK.isCurrentChannel() && mCustomerInfo.recommendPermission) {
            imgListDialogVoList.add(new ImgListDialogVo(R.drawable.cu_push_new_house, mContext.getString(R.string.cu_trans_new_house), MORE_DIALOG_TAG.TRANS_NEW_HOUSE_CUSTOMER));
        }
        // Push to new house needs any one of the three new-house abilities, a non-manager user and
        // a false gray switch; a true gray switch hides it even when all three abilities are
        // present.
        if ((ManagerPredictor.hasCustomerNewHouseCustomer() || ManagerPredictor.hasCusetomerNewHouseBusiness() || ManagerPredictor.hasCustomerXinXuanCustomer() )&& !CommonMethodRouterUtil.isManager() && !graySwitch) {
            imgListDialogVoList.add(new ImgListDialogVo(R.drawable.cu_push_new_house, mContext.getString(R.string.cu_push_new_house), MORE_DIALOG_TAG.PUSH_NEW_HOUSE));
        }
        if (mCustomerInfo.decorateConfirm) {
            imgListDialogVoList.add(new ImgListDialogVo(R.drawable.cu_icon_report_decorate, mContext.getString(R.string.cu_report_decorate), MORE_DIALOG_TAG.REPORT_DECORATION));
        }
        if (mCustomerInfo.isOverseaShow) {
            imgListDialogVoList.add(new ImgListDialogVo(R.drawable.cu_recommend_oversea, mContext.getString(R.string.cu_recommend_oversea), MORE_DIALOG_TAG.RECOMMEND_OVERSEA));
        }
        if (mCustomerInfo.isSupplyCoupon) {
            // Posted each time the list is built with this option, that is, once per opening of
            // the more dialog.
            CustomerDigStaticsManager.postCustomerDetailCouponShow();
            imgListDialogVoList.add(new ImgListDialogVo(R.drawable.cu_share_coupon, UIUtils.getString(R.string.cu_share_coupon_name), MORE_DIALOG_TAG.SHARE_COUPON));
        }

        // talkCard may be null, so it is checked before isShow is read.
        if (null != mCustomerInfo.talkCard && mCustomerInfo.talkCard.isShow) {
            imgListDialogVoList.add(new ImgListDialogVo(R.drawable.cu_launch_interview, UIUtils.getString(R.string.cu_more_interview), MORE_DIALOG_TAG.LAUNCH_INTERVIEW));
        }
        //vr show
        if (mCustomerInfo.vrShow&&!TextUtils.isEmpty(mCustomerInfo.vrShowUrl)) {
            CustomerDigStaticsManager.postSecondVrShowExpo(mCustomerInfo.id);
            imgListDialogVoList.add(new ImgListDialogVo(R.drawable.cu_vr_show, UIUtils.getString(R.string.cu_vr_show), MORE_DIALOG_TAG.VR_SHOW));
        }
        return imgListDialogVoList;
    }

    /**
     * The option list is rebuilt on every call, so flags changed since the last opening are
     * reflected; cancelling the dialog does nothing.
     */
    private void showMoreDialog(boolean graySwitch) {
        new ImgListDialogBuilder(mContext, getShowMoreOptions(graySwitch)).setImgListDialogCallback(new ImgListDialogBuilder.ImgListDialogCallback() {
            @Override
            public void onItemClick(View view, int which, ImgListDialogVo imgListDialogVo) {
                // A String switch with no default, so an unlisted tag falls through silently.
                switch (imgListDialogVo.tag) {
                    case MORE_DIALOG_TAG.MODIFY_INFORMATION:
                        modifyCustomer();
                        CustomerDigStaticsManager.postCustomerHouseDetailMoreDetailEvent(mCustomerInfo.uid, mCustomerInfo.getDigDelType());
                        break;
                    case MORE_DIALOG_TAG.RECOMMEND_DETAIL:
                        // Opens the recommend list with the customer id under the extra key "id".
                        Intent intent = new Intent(mContext, CustomerRecommendActivity.class);
                        intent.putExtra("id", mCustomerInfo.id);
                        mContext.startActivity(intent);
                        break;
                    case MORE_DIALOG_TAG.TRANS_NEW_HOUSE_CUSTOMER: //推荐新房
                        // Xinxuan builds fetch the customer's phone numbers and hand them over in
                        // a Bundle; other builds open recommendNewHouseUrl only if it is
                        // non-empty.
                        if (ManagerPredictor.isXinxuan()) {
                            progressBar.show();
                            if (mGetCustomerMobileCall != null && mGetCustomerMobileCall.isExecuted()) {
                                return; //正在请求
                            }
                            mGetCustomerMobileCall = ServiceGenerator.createService(CustomerApi.class).getCustomerContact(mCustomerInfo.id);
                            mGetCustomerMobileCall.enqueue(new LinkCallbackAdapter<Result<CustomerContactInfoVo>>(getContext()) {
                                @Override
                                public void onResponse(Result<CustomerContactInfoVo> result, Response<?> rawResponse, Throwable throwable) {
                                    super.onResponse(result, rawResponse, throwable);
                                    // 取消菊花
                                    progressBar.dismiss();
                                    // Cleared before the result is checked, whatever the outcome,
                                    // so a later click starts from an empty field.
                                    mGetCustomerMobileCall = null;
                                    if (dataCorrect) {
                                        // A null or empty phone list shows the no-data toast
                                        // instead of leaving the screen.
                                        if (result.data != null && result.data.getPhoneInfo() != null && result.data.getPhoneInfo().size() > 0) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("source", 2);
                                            // Joins every number with a comma and no space; for
                                            // example entries 111 and 222 become "111,222".
                                            StringBuilder phone = new StringBuilder();
                                            for (int i = 0; i < result.data.getPhoneInfo().size(); i++) {
                                                if (i != 0) {
                                                    phone.append(",");
                                                }
                                                phone.append(result.data.getPhoneInfo().get(i).phone);
                                            }
                                            bundle.putString("phone", phone.toString());
                                            bundle.putString("customer_name", mCustomerInfo.name);
                                            bundle.putString("customer_id", mCustomerInfo.id);
                                            // Posts the fixed event code with its fixed click
                                            // value before the transfer starts.
                                            Map<String, Object> accountInfoMap = new HashMap<>();
                                            accountInfoMap.put("linkxinfangapp_click", "10075");
                                            DigStatisticsManager.post("10240", accountInfoMap);
                                            CustomerBusUtil.transToXinxuanCustomer(getContext(), bundle);
                                        } else {
                                            ToastUtilWrapper.toast(R.string.error_no_data);
                                        }
                                    }
                                }
                            });
                        } else {
                            if (!TextUtils.isEmpty(mCustomerInfo.recommendNewHouseUrl)) {
                                SchemeAction.doUriAction(mContext, mCustomerInfo.recommendNewHouseUrl);
                            }
                        }
                        break;
                    case MORE_DIALOG_TAG.PUSH_NEW_HOUSE: //推荐新房
                        CustomerDigStaticsManager.postCustomerDetailToNewHouse(mCustomerInfo.uid);
                        // Two confirmations in a row: the first dialog only opens the second,
                        // where cancel converts with isJoin false and sure converts with isJoin
                        // true, so both buttons start a conversion.
                        DialogUtils.showComfirmDialog(mContext, mContext.getString(R.string.cu_to_newhouse_hint_one), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                new MyAlertDialog(mContext)
                                        .setMessage(mContext.getString(R.string.cu_to_newhouse_hint_two))
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                    return;
                                                }
                                                postConversionToNewhouse(false);
                                            }
                                        })
                                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                    return;
                                                }
                                                postConversionToNewhouse(true);
                                            }
                                        }).show();
                            }
                        });
                        break;
                    case MORE_DIALOG_TAG.REPORT_DECORATION:
                        // Kept in a field so the response in reportDecoration can close this
                        // dialog once the request ends.
                        mRDecorationDialog = new ReportDecorationDialog(mContext, new ReportDecorationDialog.IDialog() {
                            @Override
                            public void onCheckOption(String id) {
                                reportDecoration(id);
                            }
                        });
                        // isDecoration selects the repeat-report title over the first-report
                        // title.
                        mRDecorationDialog.setTitle(mCustomerInfo.isDecoration ? UIUtils.getString(R.string.cu_decoration_duplicate_report) : UIUtils.getString(R.string.cu_decoration_report));
                        mRDecorationDialog.show();
                        break;
                    case MORE_DIALOG_TAG.RECOMMEND_OVERSEA:
                        // The spinner closes in the response; a redirect opens only when the data
                        // carries a non-empty redirectUrl, otherwise nothing further happens.
                        progressBar.show();
                        mRecommendOverseaCall = ServiceGenerator.createService(CustomerApi.class).getRecommendOversea(mCustomerInfo.id);
                        mRecommendOverseaCall.enqueue(new LinkCallbackAdapter<Result<RecommendOverseaVo>>(getContext()) {
                            @Override
                            public void onResponse(Result<RecommendOverseaVo> result, Response<?> rawResponse, Throwable throwable) {
                                super.onResponse(result, rawResponse, throwable);
                                progressBar.dismiss();
                                if (dataCorrect && result.data != null && !TextUtils.isEmpty(result.data.redirectUrl)) {
                                    SchemeAction.doUriAction(mContext, result.data.redirectUrl);
                                }
                            }
                        });
                        break;
                    case MORE_DIALOG_TAG.SHARE_COUPON:
                        CustomerDigStaticsManager.postCustomerDetailCouponClick();
                        // Sharing needs a FragmentActivity context for its fragment manager and a
                        // non-empty couponUrl; the click event above is posted even when these
                        // conditions fail.
                        if (mContext instanceof FragmentActivity && null != mCustomerInfo && !TextUtils.isEmpty(mCustomerInfo.couponUrl)) {
                            CustomerDigStaticsManager.postShareCouponDialogShow();
                            // Only share execution is tracked; the success callback is empty and
                            // the last two arguments are null.
                            ShareCouponUtil.showShareCouponDialog(mCustomerInfo.couponUrl, (Activity) mContext, ((FragmentActivity) mContext).getSupportFragmentManager(), new ShareDialog.IShareStateListener() {
                                @Override
                                public void onShareExecute(ShareConstants.ShareChannel channel, ShareDialog.ShareToThirdAppBean shareToThirdAppBean) {
                                    CustomerDigStaticsManager.postClickShareCouponDialog();
                                }

                                @Override
                                public void onShareSucc(ShareConstants.ShareChannel channel, List<String> data) {

                                }
                            }, null, null);
                        }
                        break;
                    case MORE_DIALOG_TAG.LAUNCH_INTERVIEW:
                        CustomerDigStaticsManager.postCustomerDetailMoreToInterview();
                        // Opens talkCard.iconUrl as a scheme URI; a null card or empty URL does
                        // nothing beyond the analytics event.
                        if (null != mCustomerInfo && null != mCustomerInfo.talkCard && !TextUtils.isEmpty(mCustomerInfo.talkCard.iconUrl)) {
                            SchemeAction.doUriAction(mContext, mCustomerInfo.talkCard.iconUrl);
                        }
                        break;
                    case MORE_DIALOG_TAG.VR_SHOW:
                        if(mCustomerInfo!=null){
                            CustomerDigStaticsManager.postSecondVrShowClick(mCustomerInfo.id);
                            CustomerBusUtil.start(mContext,mCustomerInfo.vrShowUrl,null);
                        }
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Opens the add-customer screen with both ids and the value 0; the cast needs an Activity
     * context.
     */
    private void modifyCustomer() {
        CustomerBusUtil.startAddCustomerActivity((Activity) mContext, mCustomerInfo.id, mCustomerInfo.uid, 0);
    }

    /**
     * Uses its own spinner, dismissed in the response. On success with data it toasts the
     * description if present, and with isJoin false tells the host the customer was deleted; with
     * isJoin true the screen stays as it is.
     */
    private void postConversionToNewhouse(boolean isJoin) {
        final MyProgressBar progressBar = new MyProgressBar(mContext);
        progressBar.show();
        // Sends the customer id, the constant 1 and the join choice.
        ServiceGenerator.createService(CustomerApi.class).getSecondCustomerConvertNew(mCustomerInfo.id, 1, isJoin).enqueue(new LinkCallbackAdapter<Result<CustomerNewHouseConvertResult>>(mContext) {
            @Override
            public void onResponse(Result<CustomerNewHouseConvertResult> result, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(result, rawResponse, throwable);
                progressBar.dismiss();
                if (dataCorrect) {
                    if (result.data != null) {
                        if (result.data.description != null) {
                            ToastUtilWrapper.toast(result.data.description);
                        }
                        if (!isJoin) {
                            if (mCallBackListener != null) {
                                mCallBackListener.onCustomerDelete();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * An empty option id from the dialog returns before any spinner or request.
     */
    private void reportDecoration(String selectId) {
        if (TextUtils.isEmpty(selectId)) {
            return;
        }
        final MyProgressBar progressBar = new MyProgressBar(mContext);
        progressBar.show();

        // The customer id and the chosen option are sent together as a single JSON string.
        ReportDecorationVo reportDecorationVo = new ReportDecorationVo(mCustomerInfo.id, selectId);
        mReportDecorationCall = ServiceGenerator.createService(CustomerApi.class).reportDecoration(GsonUtils.toJson(reportDecorationVo));
        mReportDecorationCall.enqueue(new LinkCallbackAdapter<Result<ReportDecorationResVo>>(mContext) {
            @Override
            public void onResponse(Result<ReportDecorationResVo> result, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(result, rawResponse, throwable);
                progressBar.dismiss();
                mRDecorationDialog.dismiss();
                if (dataCorrect) {
                    if (result.data == null || mRDecorationDialog == null) {
                        return;
                    }
                    // An empty link means the report is complete, so a success toast and a refresh
                    // follow; a link instead opens a confirm dialog holding that text to copy,
                    // which triggers the refresh through its callback.
                    if (TextUtils.isEmpty(result.data.link)) {
                        ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_report_succ));
                        refreshDetailData();
                    } else {
                        CustomerConfirmDialog customerConfirmDialog = new CustomerConfirmDialog(mContext, new CustomerConfirmDialog.IConfirmDialog() {
                            @Override
                            public void onRefreshView() {
                                refreshDetailData();
                            }
                        });
                        customerConfirmDialog.setCopyContent(result.data.link).show();
                    }

                }
            }
        });
    }

    /**
     * Notifies the host only when a listener is set and the stored customer's isDecoration is
     * false, so a report on a customer already marked as decorated requests no reload.
     */
    private void refreshDetailData() {
        if (mCallBackListener != null && !mCustomerInfo.isDecoration) {
            mCallBackListener.onDataChange();
        }
    }


    /**
     * onDataChange asks the host to reload after a remark or a decoration report; onCustomerDelete
     * follows a new-house conversion made without joining.
     */
    public interface CallBackListener {
        void onDataChange();

        void onCustomerDelete();
    }

    /**
     * Meant for the host's teardown; it cancels each stored call that is not already cancelled.
     * Calls kept only in local scope, such as the phone check, the remark and the conversion
     * requests, are not covered here.
     */
    public void onDestroy() {
        if (mReportDecorationCall != null && !mReportDecorationCall.isCanceled()) {
            mReportDecorationCall.cancel();
        }
        if (mRecommendOverseaCall != null && !mRecommendOverseaCall.isCanceled()) {
            mRecommendOverseaCall.cancel();
        }
        if (mGraySwitchCall != null && !mGraySwitchCall.isCanceled()) {
            mGraySwitchCall.cancel();
        }
        if (mGetCustomerMobileCall != null && !mGetCustomerMobileCall.isCanceled()) {
            mGetCustomerMobileCall.cancel();
        }

    }

}
