/*
 * Full-screen viewer for a picture whose file path arrives in the pic_path intent extra, and
 * tapping the image closes it. onCreate posts a ReadBitmapRunnable to the thread pool to decode
 * the file into mPicBitmap. The runnable then sends an empty message so BitmapHandler sets the
 * bitmap on the touch view on its own looper's thread.
 */
package com.cydetec.link.house.interview.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.common.utils.threadpool.LJThreadPool;
import com.cydetec.link.house.R;
import com.cydetec.link.house.interview.view.ImageTouchView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.ref.WeakReference;

public class ProofImageActivity extends BaseActivity {
    private static final String TAG = "ProofImageActivity";
    private static final int MSG_BITMAP_DECODED = 1;
    private ImageTouchView mIvProofbig;
    private Bitmap mPicBitmap;

    /**
     * The handler is created during construction and holds the activity only weakly, so a pending
     * message does not keep a closed screen alive.
     */
    private BitmapHandler mBitHandler = new BitmapHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proof_image);

        mIvProofbig = (ImageTouchView) findViewById(R.id.iv_proof_big);
        mIvProofbig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                finish();
            }
        });
        Intent intent = getIntent();
        String picPath = intent.getStringExtra("pic_path");
        LJThreadPool.post(new ReadBitmapRunnable(picPath));
    }

    private class ReadBitmapRunnable implements Runnable {
        private String picPath;

        public ReadBitmapRunnable(String picPath) {
            this.picPath = picPath;
        }

        @Override
        public void run() {
            // A null or undecodable path makes decodeFile return null, and the image view is then
            // given that null.
            mPicBitmap = BitmapFactory.decodeFile(picPath);
            mBitHandler.sendEmptyMessage(MSG_BITMAP_DECODED);
        }
    }

    private static class BitmapHandler extends Handler {
        private WeakReference<ProofImageActivity> mContext;

        public BitmapHandler(ProofImageActivity activity) {
            this.mContext = new WeakReference<ProofImageActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been garbage-collected, the decoded bitmap is never
            // shown.
            ProofImageActivity context = mContext.get();
            if (context == null)
                return;
            switch (msg.what) {
                case MSG_BITMAP_DECODED:
                    context.mIvProofbig.setImageBitmap(context.mPicBitmap);
                    break;
            }
        }
    }
}
