package shell.com.feedback_lib.callback;

/**
 * What the host app learns from the feedback flow: the user cancelled, a screenshot is being
 * taken, or the feedback was uploaded (with the uploaded file and the crash page URL).
 */
public interface FeedbackCallback {
    void cancelFeedBack();

    void startScreenShot();

    void feedbackSuccess(String s3url, String crashWebUrl);
}
