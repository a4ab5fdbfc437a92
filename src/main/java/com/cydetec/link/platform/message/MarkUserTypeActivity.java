/*
 * Lets the user mark another user as normal or abnormal with a required remark. Callers start it
 * through startActivityForResult, which packs the type, id, phone and name extras. The type only
 * preselects a radio button; the button checked at submit time decides the status that is sent.
 * After the server accepts the mark, a statistic is posted and the caller receives RESULT_OK;
 * leaving before that gives the caller the default canceled result.
 */
package com.cydetec.link.platform.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.self.UserApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 标记用户: marks a user (id, phone, name) as normal or abnormal ("type": 0 abnormal, 1 normal)
 * with a remark; RESULT_OK once saved.
 */
public class MarkUserTypeActivity extends BaseActivity implements View.OnClickListener {

    private static final int ABNORMAL_STATUS = 0;
    private static final int NORMAL_STATUS = 1;

    private String mUcId;
    private String mPhone;
    private String mName;
    private RadioButton mRbAbnormal;
    private EditText mEtRemarkContent;

    /**
     * requestCode comes back to the caller's onActivityResult together with RESULT_OK after a mark
     * is saved.
     */
    public static void startActivityForResult(Activity activity, int type, String ucId, String phone, String name,
                                              int requestCode) {
        Intent intent = new Intent(activity, MarkUserTypeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", ucId);
        intent.putExtra("phone", phone);
        intent.putExtra("name", name);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_user_type);
        Intent intent = getIntent();
        mUcId = intent.getStringExtra("id");
        mPhone = intent.getStringExtra("phone");
        mName = intent.getStringExtra("name");
        ((TextView) findViewById(R.id.tv_user_info)).setText(getString(R.string.mark_info, mPhone, mName != null ? mName : "").trim());
        mRbAbnormal = (RadioButton) findViewById(R.id.rb_mark_abnormal);
        RadioButton rbNormal = (RadioButton) findViewById(R.id.rb_mark_normal);
        // Only type 1 checks normal; 0, a missing extra or any other value checks abnormal, e.g.
        // type 2 shows abnormal.
        if (intent.getIntExtra("type", ABNORMAL_STATUS) == NORMAL_STATUS) {
            rbNormal.setChecked(true);
        } else {
            mRbAbnormal.setChecked(true);
        }
        mEtRemarkContent = (EditText) findViewById(R.id.et_remark_content);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        String content = mEtRemarkContent.getText().toString().trim();
        // An empty or blank remark stops here with a prompt, and no request is made.
        if (TextUtils.isEmpty(content)) {
            ToastUtilWrapper.toast(R.string.mark_input_remark);
            return;
        }
        // Only two buttons feed the status: abnormal checked gives 0, anything else gives 1.
        int status = mRbAbnormal.isChecked() ? ABNORMAL_STATUS : NORMAL_STATUS;
        lifeCycle(ServiceGenerator.createService(UserApi.class).addMark(mUcId, mPhone, status, mName, null, content, 0))
                .enqueue(new LinkCallbackAdapter<Result>(this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // On failure the screen stays open with the remark kept, so the user can
                        // submit again.
                        if (dataCorrect) {
                            PlatformDigStatisticsManager.postMarkUserSuccess();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }
}
