/*
 * Polls for an OCR result for one house and key type, starting a new request only when none is
 * pending and the activity is still reachable with a non-empty session ID. A volatile flag gates
 * the next start: it is set before each request and cleared by the end callback. The loop waits
 * half a second while a request is busy and one second after each attempt. It exits on thread
 * interruption or setInterrupt(true).
 */
package com.cydetec.alliance.common.template.task;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.house.OCRResultVo;
import com.cydetec.alliance.common.template.TemplateInputActivity;
import com.cydetec.alliance.common.template.callback.OCRAsyncCallback;
import com.cydetec.alliance.common.template.callback.OCRResultEndCallback;
import com.cydetec.alliance.common.template.helper.OCRHelper;

import java.lang.ref.WeakReference;

public class PicOCRTask implements Runnable {
    private static final String TAG = "PicOCRTask";
    /**
     * Held weakly so the task does not keep the activity alive; once the activity is gone, each
     * pass only sleeps.
     */
    private WeakReference<TemplateInputActivity> mContext;
    private String mHouseId;
    private String mKeyType;
    private OCRAsyncCallback<OCRResultVo> mListener;
    /**
     * Cleared only in onEnd, so a request that never ends blocks all later ones.
     */
    private volatile boolean mIsOCRRunning = false;
    private volatile boolean mInterrupt = false;
    private TemplateInputActivity ac;

    public PicOCRTask(TemplateInputActivity context, String houseId, String keyType, OCRAsyncCallback<OCRResultVo> listener) {
        this.mHouseId = houseId;
        this.mKeyType = keyType;
        this.mListener = listener;
        mContext = new WeakReference<>(context);
    }

    public void setInterrupt(boolean interrupt) {
        this.mInterrupt = interrupt;
    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();

        while (!thread.isInterrupted() && !mInterrupt) {
            if (mIsOCRRunning) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Catching the interrupt clears the thread's interrupt status, so this flag is
                    // what ends the loop.
                    mInterrupt = true;
                }
            } else {
                ac = mContext.get();
                if (ac != null && !TextUtils.isEmpty(ac.getSessionId())) {
                    mIsOCRRunning = true;
                    OCRHelper.getOCRResult(mContext.get(), mHouseId, mKeyType, ac.getSessionId(), mListener, new OCRResultEndCallback() {
                        @Override
                        public void onEnd() {
                            mIsOCRRunning = false;
                        }
                    });

                }
                ac = null;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    mInterrupt = true;
                }
            }
        }
    }
}
