/*
 * Edits the extra information text of a client's profile and saves it. goToEditUsefulExpression
 * starts the screen with the client id and the current text, which prefills the field. Save sends
 * the trimmed text with buyOrRent fixed to BUY. Only after the server accepts it is an
 * AddinfoEvent carrying the saved text posted on the plugin event bus, so listeners get the new
 * text without a result code; then the screen closes.
 */
package com.cydetec.link.platform.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.link.platform.self.model.CommonResultVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.UserApi;
import com.cydetec.link.platform.self.event.AddinfoEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 补充信息: edits the extra information of a client's profile (user/addinfo.json); the saved text
 * goes to the profile as an AddinfoEvent.
 */
public class ProfileAddInfoEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * buyOrRent of user/addinfo.json: 1 buying, 2 renting.
     */
    private static final int BUY = 1;

    private EditText mEtAddInfo;

    public static void goToEditUsefulExpression(Activity activity, String ucId, String addInfo) {
        Intent intent = new Intent(activity, ProfileAddInfoEditActivity.class);
        intent.putExtra("id", ucId);
        intent.putExtra("addInfo", addInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_add_info_edit);
        mEtAddInfo = (EditText) findViewById(R.id.et_add_info);
        mEtAddInfo.setText(getIntent().getStringExtra("addInfo"));
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Final so the callback posts exactly the text that was sent; there is no empty check, so
        // a cleared field sends an empty string.
        final String addInfo = mEtAddInfo.getText().toString().trim();
        lifeCycle(ServiceGenerator.createService(UserApi.class).addInfo(BUY, getIntent().getStringExtra("id"), addInfo))
                .enqueue(new LinkCallbackAdapter<Result<CommonResultVo>>(this) {
                    @Override
                    public void onResponse(Result<CommonResultVo> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // A failed save keeps the screen open and posts no event.
                        if (dataCorrect) {
                            PluginEventBusUtil.post(new AddinfoEvent(addInfo));
                            finish();
                        }
                    }
                });
    }
}
