/*
 * Shows a store-verification label in a weakly held TextView and handles taps on it. Each onResume
 * sends a request, but only when FjhBplusUtil reports a matching channel and agent info exists.
 * The response feeds checkIdentfiedVisible. It hides the label unless open equals
 * STORE_AUTH_ISSHOW; otherwise it shows verifyStatusDesc coloured by status. A tap logs a menu
 * event and, when the status is 1 and a message is present, opens a dialog. After onDestory clears
 * the reference, later responses find no view and stop.
 */
package com.cydetec.link.platform.self.auth;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.channel.FjhBplusUtil;
import com.cydetec.base.DataSupport;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.UserApi;
import com.cydetec.link.platform.self.dig.SelfDigManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.ref.WeakReference;

import retrofit2.Response;

public class FjhStoreAuthHelper {
    /**
     * Held weakly so that a pending network callback does not keep the view alive. get() returns
     * null once the view is collected or cleared.
     */
    private WeakReference<TextView> mIdentified;

    public FjhStoreAuthHelper(TextView identified) {
        mIdentified = new WeakReference<>(identified);
    }

    /**
     * Every resume issues a new request, so the label reflects the latest server state each time
     * the screen returns.
     */
    public void onResume(Context context) {
        checkFjhStoreAuth(context);
    }

    /**
     * 检查店铺认证的状态
     */
    private void checkFjhStoreAuth(final Context context) {
        if (!FjhBplusUtil.isFjhOrBplusChannel()) {
            return;
        }
        if (DataSupport.Companion.getInstance().getAgentInfo() == null) {
            return;
        }
        UserApi api = ServiceGenerator.createService(UserApi.class);
        api.getFjhStoreAuthState().enqueue(new LinkCallbackAdapter<Result<FjhStoreAuthVo>>(context) {
            protected boolean needAlertMessage() {
                return false;
            }

            @Override
            public boolean onOtherCustomError(Result result) {
                return true;
            }

            @Override
            public void onResponse(Result<FjhStoreAuthVo> result, Response<?> response, Throwable t) {
                // dataCorrect is inherited from LinkCallbackAdapter. The label is touched only
                // when it is true and the result carries data.
                super.onResponse(result, response, t);
                if (result == null || result.data == null || !dataCorrect) {
                    return;
                }

                FjhStoreAuthVo data = result.data;
                checkIdentfiedVisible(context, data);

            }
        });
    }

    private void checkIdentfiedVisible(final Context context, final FjhStoreAuthVo data) {
        final TextView identified = getIdentifiedView();
        // A null view means the view was collected or onDestory ran, so the response is dropped.
        if (identified == null) {
            return;
        }
        if (data == null) {
            return;
        }
        // For example, open = 0 hides the label and removes the listener, so a handler from an
        // earlier visible state cannot fire.
        if (data.open != FjhStoreAuthVo.STORE_AUTH_ISSHOW) {
            identified.setVisibility(View.GONE);
            identified.setOnClickListener(null);
            return;
        }
        identified.setVisibility(View.VISIBLE);
        String verifyStatusDesc = data.verifyStatusDesc;
        SensitiveDataMonitor.monitor(verifyStatusDesc);
        identified.setText(verifyStatusDesc);
        identified.setBackgroundResource(R.drawable.rect_4dp_frame_e4e4e4);
        // status 1: under review
        identified.setTextColor(data.verifyStatus == 1 ? UIUtils.getColor(R.color.color_cccccc) : Color.parseColor("#03bf6d"));
        identified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                //我的 - 店铺认证
                SelfDigManager.onClickMyMenu("35916");
                // showDialog casts the context to Activity, so the dialog is offered only when
                // that cast can succeed.
                if (context != null && context instanceof Activity) {
                    // A status of 2, or an empty message, only logs the click and shows nothing.
                    if (!TextUtils.isEmpty(data.message) && data.verifyStatus == 1) {
                        showDialog(context, data.message);
                    }
                }
            }
        });

    }

    /**
     * 显示审核中的对话框
     */
    private void showDialog(Context context, String msg) {
        MyAlertDialog alertDialog = new MyAlertDialog((Activity) context, LibConfig.getContext());
        alertDialog.setSubTitle("门店认证");
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("我知道了", null);
        alertDialog.show();
    }


    /**
     * Only the view reference is cleared. A request already in flight still completes, but it
     * finds no view.
     */
    public void onDestory() {
        if (mIdentified != null) {
            mIdentified.clear();
        }
    }

    private TextView getIdentifiedView() {
        return mIdentified == null ? null : mIdentified.get();
    }


}
