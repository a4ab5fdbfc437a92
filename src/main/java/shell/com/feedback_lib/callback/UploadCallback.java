package shell.com.feedback_lib.callback;

/**
 * Outcome of uploading a feedback screenshot: the progress dialog is closed, then either the
 * failure is shown or the uploaded file's name is reported.
 */
public interface UploadCallback {
    void dissmissDialog();

    void toastFailed();

    void success(String s3url);
}
