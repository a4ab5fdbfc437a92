/*
 * Screen that crops one picture: it reads a source path and a crop ratio from the launching
 * intent's extras and shows the picture in a CropView. Confirm saves the crop under a fixed file
 * name in a public LinkPic directory and returns that path as picCropPath with RESULT_OK. Cancel
 * releases the view and finishes without setting a result, so the caller gets the default canceled
 * result.
 */
package com.cydetec.link.platform.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.storage.StorageUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.view.CropView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class CropActivity extends BaseActivity {

    /**
     * Every confirm uses this same name, so each crop targets one path inside LinkPic.
     */
    private static final String SAVE_NAME = "/base64_crop.jpg";
    private CropView mCropView;
    private TextView mCancel;
    private TextView mConfirm;
    private String mRatio;
    private String picPath;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_crop;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        Bundle bundle = getIntent().getExtras();
        // The ratio is applied to the view even when null; the picture is loaded only when a path
        // is given.
        picPath = bundle.getString("picSrcPath");
        mRatio = bundle.getString("picCropRatio");
        mCropView.setRatio(mRatio);
        if (picPath != null) {
            // Posted to the view's message queue, so setPic runs after onCreate has returned.
            mCropView.post(new Runnable() {
                @Override
                public void run() {
                    mCropView.setPic(picPath);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initView() {
        mCropView = (CropView) findViewById(R.id.crop_view);
        mCancel = (TextView) findViewById(R.id.crop_cancel);
        mConfirm = (TextView) findViewById(R.id.crop_confirm);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return value of 1 from the analytics bridge stops the click from being
                // handled.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }

                release();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }

                // The path passed to cropAndSave is the same one handed back to the caller.
                String savePath = StorageUtil.getLinkPublicDirectory(CropActivity.this, "LinkPic").getAbsolutePath() + SAVE_NAME;
                mCropView.cropAndSave(savePath);

                Intent intent = new Intent();
                intent.putExtra("picCropPath", savePath);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * Used only by cancel; confirm finishes without calling release.
     */
    private void release() {
        mCropView.release();
        finish();
    }


}
