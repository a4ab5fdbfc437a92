/*
 * Shows a just-taken photo, whose file path arrives in the "data" extra, and lets the user keep or
 * discard it. onCreate reads the path before inflating the layout, then bindView wires the two
 * buttons and initView loads the image. Confirming returns the same path to the caller under the
 * "data" extra with RESULT_OK. Cancelling deletes the file and finishes without setting a result,
 * so the caller gets the default RESULT_CANCELED.
 */
package com.cydetec.link.platform.contract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;

/**
 * Description : 拍照后预览
 */
public class ContractCameraPreviewActivity extends BaseActivity {

    private String mImgPath;
    private ImageView iv_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is null when the caller passed no "data" extra.
        mImgPath = getIntent().getStringExtra("data");
        setContentView(R.layout.activity_contract_camera_preview);
        bindView();
        initView();
    }

    private void bindView() {
        iv_photo = findViewById(R.id.iv_photo);

        findViewById(R.id.btn_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1 the click is consumed and the cancel
                        // action does not run.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        onCancelClick();
                    }
                });
        findViewById(R.id.btn_sure)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        onSureClick();
                    }
                });
    }

    private void onCancelClick() {
        // The discarded file is deleted straight away. A null path here throws a
        // NullPointerException from the File constructor.
        new File(mImgPath).delete();
        finish();
    }

    private void onSureClick() {
        // The path is returned unchanged, and the file on disk is kept for the caller to use.
        setResult(RESULT_OK, new Intent().putExtra("data", mImgPath));
        finish();
    }

    private void initView() {
        // A null or empty path skips loading and leaves the image view as laid out. The same
        // drawable is passed for both placeholder arguments.
        if (!TextUtils.isEmpty(mImgPath)) {
            ImageUtil.loadCenterInside(this, new File(mImgPath), R.drawable.chat_place_default, R.drawable.chat_place_default, iv_photo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
