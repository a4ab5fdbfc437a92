/*
 * Adds a house to the quantity share list through one static API client, showing a progress bar
 * while the request runs. The call is tied to the lifecycle of the context when it is a
 * BaseActivity, otherwise to the given fragment if there is one. On a valid response it either
 * opens the share list directly or, when the server flags the house as already added or the list
 * as over its agreed size, shows a dialog with the server's suggestion whose confirm button opens
 * the list.
 */
package com.cydetec.link.house.quantityshare.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.quantityshare.model.HouseQuantityShareAddResultVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class QuantityShareTools {

    /**
     * Created once when the class loads and reused by every request.
     */
    private static HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

    /**
     * Uses the fragment's activity as the context, and the fragment for lifecycle binding when
     * that activity is not a BaseActivity.
     */
    public static void addToShareList(final BaseHttpCallFragment fragment, String houseID) {
        addToShareList(fragment, fragment.getActivity(), houseID);
    }

    /**
     * With no fragment, the call is bound to a lifecycle only when context is a BaseActivity.
     */
    public static void addToShareList(final Context context, String houseID) {
        addToShareList(null, context, houseID);
    }

    public static void addToShareList(final BaseHttpCallFragment fragment, final Context context, final String houseID) {
        // A null or empty ID returns before any progress bar or request.
        if (TextUtils.isEmpty(houseID)) {
            return;
        }
        final MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();
        HttpCall<Result<HouseQuantityShareAddResultVo>> call = houseSourceApi.addShareHouseList(houseID);
        // The activity's lifecycle takes precedence; the fragment is used only when context is not
        // a BaseActivity.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).lifeCycle(call);
        } else if (fragment != null) {
            fragment.lifeCycle(call);
        }
        call.enqueue(new LinkCallbackAdapter<Result<HouseQuantityShareAddResultVo>>(context) {
            @Override
            public void onResponse(Result<HouseQuantityShareAddResultVo> house, Response<?> response, Throwable error) {
                // The base adapter handles the response first and sets dataCorrect, which is read
                // below.
                super.onResponse(house, response, error);
                progressBar.dismiss();
                // When the result is not valid or carries no data, the progress bar is only
                // dismissed and nothing else happens.
                if (dataCorrect && house.data != null) {
                    // Example: isRepeated true with isExceedAgreedSize false shows the dialog with
                    // the enter-list button; isExceedAgreedSize true shows the manage-list button.
                    // A missing inner data object, or both flags false, opens the list directly.
                    if (house.data.data != null && (house.data.data.isRepeated || house.data.data.isExceedAgreedSize)) {
                        onCallResponse(context, house.data.data, houseID);
                    } else {//推送成功后，跳转量推列表
                        HouseBusUtil.gotoShareListActivity(context, houseID);
                    }
                }
            }
        });
    }

    /**
     * context is cast to Activity, so this path needs an Activity context.
     */
    private static void onCallResponse(final Context context, final HouseQuantityShareAddResultVo.AddResultVo data, final String houseId) {
        new MyAlertDialog((Activity) context, LibConfig.getContext())
                .setMessage(data.suggest)
                .setPositiveButton(data.isExceedAgreedSize ? R.string.house_quantity_share_manage_list :R.string.house_quantity_share_enter_list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        // The list screen also receives the over-limit flag, which the direct path
                        // after a plain success does not pass.
                        HouseBusUtil.gotoShareListActivity(context, houseId,data.isExceedAgreedSize);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
