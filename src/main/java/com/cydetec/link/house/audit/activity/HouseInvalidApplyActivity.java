/*
 * Lets the agent state why a house is invalid and submits that reason with the house id and delete
 * type taken from the route. On success it posts InvalidateAuditRefreshEvent, which the pending
 * invalid-audit list listens for to reload, and then closes. On failure the form stays open with
 * the text kept, so it can be sent again.
 */
package com.cydetec.link.house.audit.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.event.InvalidateAuditRefreshEvent;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 房源无效申请（lianjiaatom://ershou/house/detail/applyInvalid，参数 houseId、delType）：填写无效原因并提交，
 * 提交成功后通知失效审核列表刷新并关闭。
 */
public class HouseInvalidApplyActivity extends BaseActivity {

    // Set by HouseInvalidApplyActivity$$Router$$ParamInjector from the extras of the same names.
    private String delType;
    private String houseId;

    private EditText mReasonEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_invalid_apply_layout);
        mReasonEt = (EditText) findViewById(R.id.house_invalid_apply_reason_et);
        TextView submitTv = (TextView) findViewById(R.id.house_invalid_apply_submit_tv);
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                submit();
            }
        });
    }

    private void submit() {
        // The reason is trimmed first, so input made only of spaces counts as empty and is refused
        // with a toast before any request is made.
        String reason = mReasonEt.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            ToastUtilWrapper.toast(getString(R.string.house_invalid_apply_reason_empty));
            return;
        }
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        HouseSourceApi api = ServiceGenerator.createService(HouseSourceApi.class);
        lifeCycle(api.applyInvalidHouse(houseId, delType, reason)).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                // The progress bar is dismissed before the finishing check, so it closes on every
                // response, even when the page is already closing.
                progressBar.dismiss();
                if (isFinishing()) {
                    return;
                }
                if (dataCorrect) {
                    ToastUtilWrapper.toast(getString(R.string.house_invalid_apply_success));
                    // Posted before finish so a pending audit list that is listening reloads and
                    // shows the changed application.
                    PluginEventBusUtil.post(new InvalidateAuditRefreshEvent());
                    finish();
                }
            }
        });
    }
}
