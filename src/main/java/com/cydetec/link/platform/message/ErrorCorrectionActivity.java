/*
 * Lets the user describe what is wrong with an item and submits it with the "type" and "id" extras
 * of the starting intent. The submit button is the only click listener. An empty trimmed text only
 * shows a prompt, and the screen closes only after a successful answer, so a failed request keeps
 * the text for another try.
 */
package com.cydetec.link.platform.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 纠错: the user tells what is wrong with an item ("type" and "id" of the route) and sends it.
 */
public class ErrorCorrectionActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_correction);
        mEtContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is dropped before anything else runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtilWrapper.toast(R.string.error_correction_input);
            return;
        }
        // Missing extras are passed on as null, and Retrofit leaves a null form field out of the
        // request.
        lifeCycle(ServiceGenerator.createService(MessageApi.class).submitErrorCorrection(
                getIntent().getStringExtra("type"), getIntent().getStringExtra("id"), content))
                .enqueue(new LinkCallbackAdapter<Result>(this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        if (dataCorrect) {
                            ToastUtilWrapper.toast(R.string.error_correction_submitted);
                            finish();
                        }
                    }
                });
    }
}
