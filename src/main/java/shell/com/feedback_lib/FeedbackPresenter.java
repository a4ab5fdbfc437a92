/*
 * Uploads the picture named by the hosting activity's png_path extra. sendDataToS3 shows a
 * progress bar and runs the blocking LJS3HttpManager upload on LJThreadPool, then mUploadCallback
 * moves each outcome back to the UI thread. On success the S3 name and
 * FeedbackManager.sCrashWebUrl go to the caller's callback, and the activity finishes with
 * UPLOAD_SUCCESS; on failure only a toast is shown.
 */
package shell.com.feedback_lib;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydetec.common.utils.threadpool.LJThreadPool;

import java.io.File;

import shell.com.feedback_lib.callback.UploadCallback;
import shell.com.feedback_lib.s3.LJS3HttpManager;
import shell.com.feedback_lib.view.MyProgressBar;

public class FeedbackPresenter {
    private Activity mActivity;
    private MyProgressBar mProgressBar;
    /**
     * Equal to FeedbackPicPreviewActivity.REQUEST_PIC_EDIT, which the preview uses to spot an
     * upload finished in the editor.
     */
    public static final int UPLOAD_SUCCESS = 1;

    public FeedbackPresenter(Activity feedbackpicpreviewactivity) {
        mActivity = feedbackpicpreviewactivity;
        mProgressBar = new MyProgressBar(feedbackpicpreviewactivity);
    }

    public void sendDataToS3() {
        mProgressBar.show();
        LJThreadPool.post(new Runnable() {


            @Override
            public void run() {
                // Both PicEditActivity and FeedbackPicPreviewActivity carry the same png_path
                // extra, so this reads the file each of them shows.
                String filePath = mActivity.getIntent().getStringExtra("png_path");
                File file = new File(filePath);
                String uploadFileName = file.getName();
                String s3FileName = LJS3HttpManager.getInstance().syncUploadFile(uploadFileName, file.getAbsolutePath());
                // A null or empty name from the upload counts as failure; the progress bar is
                // dismissed in both outcomes.
                if (!TextUtils.isEmpty(s3FileName)) {
                    mUploadCallback.dissmissDialog();
                    mUploadCallback.success(s3FileName);
                } else {
                    mUploadCallback.dissmissDialog();
                    mUploadCallback.toastFailed();
                }
            }
        });
    }

    private UploadCallback mUploadCallback = new UploadCallback() {


        @Override
        public void dissmissDialog() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.dismiss();
                }
            });
        }

        @Override
        public void toastFailed() {
            mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mActivity, "上传失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
            );
        }

        @Override
        public void success(final String s3url) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FeedbackManager.getInstance().feedbackSuccess(s3url,FeedbackManager.sCrashWebUrl);
                    mActivity.setResult(UPLOAD_SUCCESS);
                    mActivity.finish();
                }
            });
        }
    };
}
