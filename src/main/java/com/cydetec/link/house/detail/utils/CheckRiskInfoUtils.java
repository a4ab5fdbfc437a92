/*
 * Checks with the house-source service whether a user action, identified by a module code, is
 * under a risk penalty, then either lets the action go on or shows a blocking dialog.
 * checkRiskDialog fetches the risk info. When the response marks a punishment and has alert
 * content, it hands off to showRiskDialog instead of calling the caller's callback. The dialog's
 * business button runs applyCapacity, which posts an apply request with the same code and house
 * code and shows a toast on success. Each kind of request is held in a field, so a new call
 * cancels a pending one of the same kind.
 */
package com.cydetec.link.house.detail.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.CheckCommonDialog;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.detail.bean.RiskInfoVoNew;

import retrofit2.Response;

/**
 * @description: 审核等级违规处理
 */
public class CheckRiskInfoUtils {


    public static CheckRiskInfoUtils newInstance() {
        return new CheckRiskInfoUtils();
    }

    /**
     * Pending apply request, kept so that a repeated applyCapacity cancels the earlier one before
     * starting another.
     */
    private HttpCall<Result> mApplyCapacityCall;
    /**
     * Pending risk lookup, kept so that a new checkRiskDialog can cancel it before replacing it.
     */
    private HttpCall<Result<RiskInfoVoNew>> mRiskInfoCall;
    /**
     * Created once in the constructor and shared by both the risk lookup and the apply request.
     */
    private final HouseSourceApi mHouseApi;
    /**
     * 查看地址
     */
    public static final String SEE_ADDRESS_INFO_NEW = "1001001001";
    /**
     * 查看电话
     */
    public static final String SEE_TELEPHONE_NUMBER_NEW = "1001001002";
    /**
     * 查看楼层
     */
    public static final String SEE_FLOOR_INFO_NEW = "1001001003";

    /**
     * 查看历史回执
     */
    public static final String SEE_HISTORY_DELEGATE_NEW = "1001001004";

    /**
     * 查看房源
     */
    public static final String SEARCH_HOUSE = "1001001005";

    public CheckRiskInfoUtils() {
        mHouseApi = ServiceGenerator.createService(HouseSourceApi.class);
    }

    /**
     * Called only when no risk dialog is shown, so the caller's action goes on; once the dialog
     * appears, this is never called, even after the user applies.
     */
    public interface OnCheckRiskNextCallback{
        void checkRiskNextStep();
    }

    /**
     * 根据模块code判断风控 处理异步问题
     *
     * @param activity
     * @param code
     */
    public void checkRiskDialog(final Activity activity, final String code, final String housedelCode, final OnCheckRiskNextCallback callback) {
        if (activity == null) return;
        // A lookup still in flight is cancelled before the new one replaces the field.
        if (mRiskInfoCall != null) {
            mRiskInfoCall.cancel();
        }
        mRiskInfoCall = mHouseApi.getRiskInfoNew(HouseUtil.getUserId(), code, housedelCode);
        // Only a BaseActivity can have the call registered with its lifeCycle; other activities
        // run the call without it.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).lifeCycle(mRiskInfoCall);
        }
        mRiskInfoCall.enqueue(new LinkCallbackAdapter<Result<RiskInfoVoNew>>(activity) {
            @Override
            public void onResponse(Result<RiskInfoVoNew> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // dataCorrect is the adapter's flag, set during super.onResponse, so the super
                // call must come first. The dialog needs a non-null data, punish true and
                // non-empty alertContent. For example, punish true with empty content falls
                // through and the callback runs, as do failed or null results.
                if (result != null&&dataCorrect) {
                    if (result.data != null && result.data.punish && !TextUtils.isEmpty(result.data.alertContent)) {
                        showRiskDialog(activity, result.data, code, housedelCode);
                        return;
                    }
                }
                if (callback != null) {
                    callback.checkRiskNextStep();
                }
            }
        });
    }

    /**
     * 处理风控弹框 并根据用户选择处理业务
     *
     * @param activity
     * @param value
     */
    public void showRiskDialog(final Activity activity, RiskInfoVoNew value, final String code, final String housedelCode) {
        if (activity == null) return;
        // The dialog context pairs the activity with the library's application context from
        // LibConfig.
        final CheckCommonDialog dialog = CheckCommonDialog.newInstance(new PluginDialogContext(activity, LibConfig.getContext()));
        DialogVo dialogVo = new DialogVo();
        dialogVo.reasonTitle = value.alertTitle;
        dialogVo.reason = value.alertContent;
        // The server-supplied button list decides which callback each button fires: dismiss, jump
        // to the button's url, or business handling.
        dialogVo.buttons = value.buttonVoList;
        dialog.setData(dialogVo);
        dialog.setCallBack(new CheckCommonDialog.CallBack() {
            @Override
            public void onDialogDismiss(DialogVo.ButtonVo button, DialogVo vo) {
                dialog.dismiss();
            }

            @Override
            public void onJumpPage(Context context, DialogVo.ButtonVo button, DialogVo vo) {
                dialog.dismiss();
                CheckCommonDialog.doUrlAction(context, button.url);
            }

            @Override
            public void onBusinessHandler(Context context, DialogVo.ButtonVo button, DialogVo vo) {
                dialog.dismiss();
                // Applies with the same module code and house code that triggered the risk check.
                applyCapacity(activity, code, housedelCode);
            }
        });
        dialog.show();
    }

    /**
     * 申请部分采集规范
     *
     * @param activity
     */
    private void applyCapacity(final Activity activity, String code, String housedelCode) {
        // Shown before the request is queued, and dismissed in onResponse whatever the outcome.
        final MyProgressBar progressBar = new MyProgressBar(activity);
        progressBar.show();
        if (mApplyCapacityCall != null) {
            mApplyCapacityCall.cancel();
        }
        mApplyCapacityCall = mHouseApi.applyCapacity(HouseUtil.getUserId(), code, housedelCode);
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).lifeCycle(mApplyCapacityCall);
        }
        mApplyCapacityCall.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // The progress bar is dismissed on every response; the success toast is shown
                // only when the call succeeded, as reported by dataCorrect.
                progressBar.dismiss();
                if (result != null && dataCorrect) {
                    ToastUtilWrapper.toast(R.string.submit_success);
                }
            }
        });
    }


}
