/*
 * Runs a press-to-talk dialog that turns speech into follow-up text and hands that text to a
 * listener. Touches on the record button drive an AudioRecogniseHelperV2 session, and the helper's
 * callbacks are mapped to view-state strings that setViewState dispatches to methods that restyle
 * the views. Two flags carry state across touches: mStartRecognise is set once the helper reports
 * a successful start, and mFinishRecognise once a non-empty result arrives. A one-minute
 * CountDownTimer shows the remaining seconds near the end, and the timer and the helper are both
 * shut down when the dialog leaves its window.
 */
package com.cydetec.link.customer.detail.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.model.RecogniseBean;
import com.cydetec.alliance.common.util.AudioRecogniseHelperV2;
import com.cydetec.alliance.common.util.MD5;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class CustomerWriteFollowUpVoiceInputDialog extends SafeDialog {
    private Activity mActivity;
    private TextView mVoiceInputContent;
    private Button mRecordButton;
    private ImageView mCloseImage;
    private IGetVoiceContentListener mGetVoiceContentListener;
    /**
     * Holds the last non-empty recognition result, stored by stop() and passed to the listener on
     * the confirming press.
     */
    private String mContent;
    /**
     * True from the helper's successful start until a reset, an empty stop or the quick-stop
     * error. While it is true, lifting the finger leads to the recognizing state instead of a
     * plain stop.
     */
    private boolean mStartRecognise;
    /**
     * Set only by a stop that carries a result. Together with mStartRecognise it turns the next
     * press into a confirm.
     */
    private boolean mFinishRecognise;
    private TextView mCountTimeText;
    private CountDownTimer mCountDownTimer;
    private AudioRecogniseHelperV2 mAudioRecogniseHelperV2;
    private boolean mIsFromScrm;

    public CustomerWriteFollowUpVoiceInputDialog(Activity activity, IGetVoiceContentListener getVoiceContentListener) {
        super(activity, R.style.dialog_no_animation);
        mActivity = activity;
        mGetVoiceContentListener = getVoiceContentListener;
    }

    /**
     * @param isFromScrm opened for the SCRM follow-up page rather than the app's own
     */
    public CustomerWriteFollowUpVoiceInputDialog(Activity activity, IGetVoiceContentListener getVoiceContentListener, boolean isFromScrm) {
        this(activity, getVoiceContentListener);
        mIsFromScrm = isFromScrm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.cu_write_follow_up_voice_input_dialog, null);
        // The view is inflated with no parent, so full-size layout params are given here to let
        // the content fill the dialog.
        setContentView(view, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        mVoiceInputContent = (TextView) view.findViewById(R.id.tv_cu_voice_input_dialog_content);
        mRecordButton = (Button) view.findViewById(R.id.btn_cu_voice_input_dialog_record);
        mCloseImage = (ImageView) view.findViewById(R.id.img_cu_voice_input_dialog_close);
        mCountTimeText = (TextView) view.findViewById(R.id.tv_cu_voice_input_dialog_count_time);
        // Sets the tip text and button styling and clears mStartRecognise before any touch
        // arrives.
        setViewState(VIEW_STATE.RESET, null);
        setAudioRecognise();
        closeDialogListener();
    }

    private void setAudioRecognise() {
        mRecordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                // 手指抬起
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // Lifted after the helper reported its start: capture stops and the button
                    // waits greyed out. The literal has the same text as VIEW_STATE.RECOGNIZING.
                    if (mStartRecognise && !mFinishRecognise) {
                        setViewState("recognizing", null);
                    }
                    // Lifted before any start was reported: the helper is stopped and stop(null)
                    // shows the not-recognized prompt and re-enables the button.
                    if (!mStartRecognise) {
                        stopAudioRecognise();
                        setViewState(VIEW_STATE.STOP, null);
                    }
                }
                // 手指按下
                if (action == MotionEvent.ACTION_DOWN) {
                    // A result is waiting because stop() set both flags, so this press delivers
                    // mContent to the listener and closes the dialog.
                    if (mStartRecognise && mFinishRecognise) {
                        CustomerDigStaticsManager.postFollowUpConfirmVoiceClick();
                        mGetVoiceContentListener.getContent(mContent);
                        dismiss();
                    }
                    // The helper is made on the first press and kept, so a fresh press stops any
                    // previous session.
                    if (!mStartRecognise) {
                        CustomerDigStaticsManager.postFollowUpStartVoiceClick();
                        setViewState("reset", null);
                        mCloseImage.setVisibility(View.GONE);
                        if (mAudioRecogniseHelperV2 == null) {
                            mAudioRecogniseHelperV2 = new AudioRecogniseHelperV2();
                        }
                        // The title string is hashed with MD5 and upper-cased before it is passed
                        // to the helper. Every status change then comes back through the callback
                        // below.
                        mAudioRecogniseHelperV2.startVoiceRecognise(mActivity, MD5.md5(UIUtils.getString(R.string.cu_write_follow_up_audio_recognise_title)).toUpperCase(), 60, new AudioRecogniseHelperV2.AudioRecognitionCallback() {
                            @Override
                            public void onAudioRecognize(RecogniseBean recogniseBean) {
                                // A null bean or an empty status cannot be mapped, so the view
                                // falls back to the idle state.
                                if (recogniseBean == null || TextUtils.isEmpty(recogniseBean.getStatus())) {
                                    setViewState(VIEW_STATE.RESET, null);
                                    return;
                                }
                                // With error number -1, a start report resets the view and leaves
                                // mStartRecognise false, recording updates are ignored, and a stop
                                // report goes straight to the recognizing state.
                                if (recogniseBean.getErroNo() == -1) {
                                    switch (recogniseBean.getStatus()) {
                                        case AUDIO_RECOGNIZE_STATUS.START:
                                            setViewState(VIEW_STATE.RESET, null);
                                            break;
                                        case AUDIO_RECOGNIZE_STATUS.RECORDING:
                                            break;
                                        case AUDIO_RECOGNIZE_STATUS.STOP:
                                            setViewState(VIEW_STATE.RECOGNIZING, null);
                                            break;
                                    }
                                } else if (recogniseBean.getErroNo() == 0) {
                                    // With error number 0, each status maps to the view state of
                                    // the same name and passes the bean on, so partial and final
                                    // text can be shown. This start report is the only one that
                                    // sets mStartRecognise.
                                    switch (recogniseBean.getStatus()) {
                                        case AUDIO_RECOGNIZE_STATUS.START:
                                            setViewState(VIEW_STATE.START, null);
                                            break;
                                        case AUDIO_RECOGNIZE_STATUS.RECORDING:
                                            setViewState(VIEW_STATE.RECORDING, recogniseBean);
                                            break;
                                        case AUDIO_RECOGNIZE_STATUS.STOP:
                                            setViewState(VIEW_STATE.STOP, recogniseBean);
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    // Any other error number resets the view, and the helper's
                                    // message is shown only when it has one.
                                    setViewState(VIEW_STATE.RESET, null);
                                    if (!TextUtils.isEmpty(recogniseBean.getErrorMsg())) {
                                        ToastUtilWrapper.toast(recogniseBean.getErrorMsg());
                                    }
                                }
                            }
                        });
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });
    }

    private void setViewState(String state, RecogniseBean recogniseBean) {
        // Unknown strings fall to default and change nothing. The match is on value, so a literal
        // with the same text selects the same state.
        switch (state) {
            case VIEW_STATE.RESET:
                reset();
                break;
            case VIEW_STATE.START:
                start();
                break;
            case VIEW_STATE.RECORDING:
                recording(recogniseBean);
                break;
            case VIEW_STATE.STOP:
                stop(recogniseBean);
                break;
            case VIEW_STATE.RECOGNIZING:
                recognizing();
                break;
            default:
                break;
        }
    }

    private void closeDialogListener() {
        mCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click is dropped and the dialog stays
                // open.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                dismiss();
            }
        });
    }

    private void setVoiceInputCountDownTimer() {
        // Cancelling first keeps at most one timer alive when start() runs again.
        closeCountDownTimer();
        //一分钟，间隔为1s
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction. For example, 5,400 ms left gives 5 and
                // shows the label, while 6,900 ms gives 6 and leaves the label as it was, so it
                // appears only in the last seconds.
                long count = millisUntilFinished / 1000;
                if (count <= 5) {
                    mCountTimeText.setVisibility(View.VISIBLE);
                    mCountTimeText.setText(UIUtils.getString(R.string.cu_voice_input_limit_time, Long.toString(count)));
                }
            }

            @Override
            public void onFinish() {
                // The timer only hides the label. It never stops the recognition session itself.
                mCountTimeText.setVisibility(View.GONE);
            }
        };
        mCountDownTimer.start();
    }

    private void closeCountDownTimer() {
        // Nulling the field after cancel lets this check tell whether a timer is still live.
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void stopAudioRecognise() {
        if (null != mAudioRecogniseHelperV2) {
            mAudioRecogniseHelperV2.stopVoiceRecognise();
        }
    }

    /**
     * Returns every view to the idle press-to-talk look and clears mStartRecognise, so the next
     * press starts a new session. mFinishRecognise is left unchanged.
     */
    private void reset() {
        mVoiceInputContent.setCompoundDrawables(null, null, null, null);
        mVoiceInputContent.setText(UIUtils.getString(R.string.cu_voice_input_press_button_tips));
        mRecordButton.setClickable(true);
        mRecordButton.setTextColor(UIUtils.getColor(R.color.main_color));
        mRecordButton.setBackgroundResource(R.drawable.cu_voice_input_dialog_btn_corner_white);
        mRecordButton.setText(UIUtils.getString(R.string.cu_voice_input_start_record));
        mCloseImage.setVisibility(View.VISIBLE);
        mStartRecognise = false;
        closeCountDownTimer();
    }

    private void start() {
        mRecordButton.setText(UIUtils.getString(R.string.cu_voice_input_recording));
        mStartRecognise = true;
        // Starting the timer here ties the countdown to the helper's reported start rather than to
        // the moment of the press.
        setVoiceInputCountDownTimer();
    }

    private void recording(RecogniseBean recogniseBean) {
        if (null == recogniseBean) {
            return;
        }
        // Partial results arrive repeatedly. Each non-empty one replaces the shown text, and an
        // empty one keeps the previous text.
        if (!TextUtils.isEmpty(recogniseBean.getResult())) {
            mVoiceInputContent.setText(recogniseBean.getResult());
        }
        if (!TextUtils.isEmpty(recogniseBean.getErrorMsg())) {
            // Only this one error message ends the session early: it shows the not-recognized
            // prompt, allows a fresh press, cancels the timer and stops the helper. Other messages
            // are ignored here.
            if (TextUtils.equals(AUDIO_RECOGNIZE_ERRORMSG.SERVICE_STOP_QUICK_ERROR, recogniseBean.getErrorMsg())) {
                notRecognized();
                mStartRecognise = false;
                mCloseImage.setVisibility(View.VISIBLE);
                closeCountDownTimer();
                stopAudioRecognise();
            }
        }
    }

    private void stop(RecogniseBean recogniseBean) {
        // A null bean or an empty result counts as nothing heard. Clearing mStartRecognise lets
        // the next press record again.
        if (null == recogniseBean || TextUtils.isEmpty(recogniseBean.getResult())) {
            notRecognized();
            mStartRecognise = false;
        } else {
            // On success mStartRecognise stays true and mFinishRecognise is set, so the next press
            // confirms instead of recording.
            mVoiceInputContent.setCompoundDrawables(null, null, null, null);
            mVoiceInputContent.setText(recogniseBean.getResult());
            mRecordButton.setText(UIUtils.getString(R.string.cu_voice_input_confirm));
            mContent = recogniseBean.getResult();
            mFinishRecognise = true;
        }
        // In both outcomes the button is restyled and made clickable again, which undoes the
        // greyed look set by recognizing().
        mRecordButton.setClickable(true);
        mRecordButton.setTextColor(UIUtils.getColor(R.color.main_color));
        mRecordButton.setBackgroundResource(R.drawable.cu_voice_input_dialog_btn_corner_white);
    }

    private void recognizing() {
        // Stops capture while the final result is awaited. The button stays greyed and unclickable
        // until stop() or reset() restores it.
        stopAudioRecognise();
        mRecordButton.setText(UIUtils.getString(R.string.cu_voice_input_confirm_input));
        mRecordButton.setTextColor(UIUtils.getColor(R.color.color_666666));
        mRecordButton.setClickable(false);
        mRecordButton.setBackgroundResource(R.drawable.cu_voice_input_dialog_btn_corner_black);
        mCountTimeText.setVisibility(View.GONE);
        mCloseImage.setVisibility(View.VISIBLE);
        closeCountDownTimer();
    }

    private void notRecognized() {
        mVoiceInputContent.setText(UIUtils.getString(R.string.cu_voice_input_not_recognize));
        // Intrinsic bounds give the icon its own size. reset() and a successful stop() clear the
        // icon again.
        mVoiceInputContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cu_voice_input_unrecognized, 0, 0, 0);
        mRecordButton.setText(UIUtils.getString(R.string.cu_voice_input_start_record));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the timer and stopping the helper here keeps them from running on after the
        // dialog's window is gone.
        closeCountDownTimer();
        stopAudioRecognise();
    }

    public interface IGetVoiceContentListener {
        void getContent(String content);
    }

    /**
     * View-state names compared by value in setViewState.
     */
    public interface VIEW_STATE {
        String RESET = "reset";
        String START = "start";
        String RECORDING = "recoding";
        String STOP = "stop";
        String RECOGNIZING = "recognizing";
    }

    public interface AUDIO_RECOGNIZE_ERRORMSG {
        String SERVICE_STOP_QUICK_ERROR = "-1003";
    }

    /**
     * Status strings reported by the helper and compared in the recognition callback.
     */
    public interface AUDIO_RECOGNIZE_STATUS {
        String START = "start";
        String RECORDING = "recording";
        String STOP = "stop";
    }
}
