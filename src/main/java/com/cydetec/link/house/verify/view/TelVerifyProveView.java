/*
 * Phone proof row: a tap shows a progress bar, asks the verify API for the owner's contact for
 * this user, house and task, and when at least one owner phone comes back opens
 * HousePhoneVerifyDialog listing those numbers under a title with the owner's name.
 */
package com.cydetec.link.house.verify.view;

import android.app.Activity;
import android.content.Context;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.verify.VerifyTruthApi;
import com.cydetec.link.house.verify.bean.HousePhoneVerfifyVo;
import com.cydetec.link.house.verify.bean.VerifyTruthDetailVo;
import com.cydetec.link.house.verify.dialog.HousePhoneVerifyDialog;

import retrofit2.Response;

/* 电话验证 */
public class TelVerifyProveView extends BaseVerifyProveView {
    public TelVerifyProveView(Context context, VerifyTruthDetailVo.ProveModes proveModes, String houseId, String taskId) {
        super(context, proveModes, houseId, taskId);
    }

    @Override
    int getVerifyProveIcon() {
        return R.drawable.icon_verify_mode_mobile;
    }

    @Override
    void executeVerifyProve() {
        // Final so the anonymous callback can dismiss it when the response arrives.
        final MyProgressBar myProgressBar = new MyProgressBar(getContext());
        myProgressBar.show();
        VerifyTruthApi houseTrustVerifyService = ServiceGenerator.createService(VerifyTruthApi.class);
        houseTrustVerifyService.getOwnerContact(mUserId, mHouseId, mTaskId)
                .enqueue(new LinkCallbackAdapter<Result<HousePhoneVerfifyVo>>(getContext()) {
                    @Override
                    public void onResponse(Result<HousePhoneVerfifyVo> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // Dismissed in every onResponse call, before the data check, so the bar
                        // closes on failure as well as success.
                        myProgressBar.dismiss();
                        // Any failed check, such as an empty ownerPhone list, closes the bar
                        // without opening a dialog; this code shows no message in that case.
                        if (dataCorrect && result != null && result.data != null && CollectionUtil.isNotEmpty(result.data.ownerPhone)) {
                            // Like the SMS row, this cast needs the view to have been created with
                            // an Activity context.
                            HousePhoneVerifyDialog.newInstance((Activity) getContext()).setPhoneList(result.data.ownerPhone)
                                    .setTitle(UIUtils.getString(R.string.house_verify_truth_fmt_tel_owner, result.data.ownerName)).show();
                        }
                    }
                });
    }
}
