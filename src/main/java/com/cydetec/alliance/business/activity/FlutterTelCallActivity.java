/*
 * Runs after a call on a business opportunity. onCreate reads the type code and id from the
 * intent, drops any feedback dialog restored from saved state, and fetches the feedback choices.
 * An unusable answer, or an activity that is already finishing, ends the screen; otherwise
 * showFeedbackDialog shows the choices under a local title. The dialog's confirm callback removes
 * the dialog and, for a picked choice, posts its code with the stored type code and id, finishing
 * once that post returns; a null choice finishes at once.
 */
package com.cydetec.alliance.business.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.alliance.business.BusinessApi;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.ConnectFeedbackDialogFragment;
import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import retrofit2.Response;

/**
 * The after-call step of a business-opportunity call made from a Flutter page: asks how the call
 * went (the server's feedback choices) and posts the answer for the opportunity (extras
 * "shangjiTypeCode" and "shangjiId"), then closes. Nothing to ask closes at once.
 */
public class FlutterTelCallActivity extends BaseActivity {

    /**
     * Tag under which the dialog is added, so onCreate can find a copy the fragment manager
     * restored after the activity was recreated.
     */
    private static final String FEEDBACK_DIALOG_TAG = "feedback_dialog";

    private final BusinessApi mBusinessApi = ServiceGenerator.createService(BusinessApi.class);
    private String mTypeCode;
    private String mShangjiId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base onCreate already finished the activity, nothing else is set up.
        if (isFinishing()) {
            return;
        }
        mTypeCode = getIntent().getStringExtra("shangjiTypeCode");
        mShangjiId = getIntent().getStringExtra("shangjiId");
        // A dialog restored by the fragment manager was not made by showFeedbackDialog in this
        // instance, so it is removed; the fetch below shows a fresh one.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(FEEDBACK_DIALOG_TAG);
        if (restored != null) {
            getSupportFragmentManager().beginTransaction().remove(restored).commitAllowingStateLoss();
        }
        lifeCycle(mBusinessApi.getFeedbackList()).enqueue(new LinkCallbackAdapter<Result<ConnectFeedback>>(this) {
            @Override
            public void onResponse(Result<ConnectFeedback> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // Finishes on a failed request, missing data, an empty choice list or a closing
                // activity, so the screen never stays open without a dialog.
                if (!dataCorrect || result.data == null || CollectionUtil.isEmpty(result.data.listData)
                        || isFinishing()) {
                    finish();
                    return;
                }
                showFeedbackDialog(result.data);
            }
        });
    }

    private void showFeedbackDialog(ConnectFeedback data) {
        final ConnectFeedbackDialogFragment dialog = ConnectFeedbackDialogFragment.newInstance(
                new ConnectFeedback(UIUtils.getString(R.string.clue_feedback_title), data.listData));
        dialog.setCallback(new ConnectFeedbackDialogFragment.Callback() {
            @Override
            public void onConfirm(ConnectFeedback.Feedback feedback) {
                // The dialog is removed first, for both a null and a real choice.
                getSupportFragmentManager().beginTransaction().remove(dialog).commitAllowingStateLoss();
                if (feedback == null) {
                    finish();
                    return;
                }
                // The numeric code is sent as text, e.g. code 3 is posted as "3".
                lifeCycle(mBusinessApi.postFeedback(mTypeCode, mShangjiId, String.valueOf(feedback.code)))
                        .enqueue(new LinkCallbackAdapter<Result>(FlutterTelCallActivity.this) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable t) {
                                super.onResponse(result, response, t);
                                // Finishes on every outcome of the post, success or failure.
                                finish();
                            }
                        });
            }
        });
        // commitAllowingStateLoss lets the dialog be added even if the response arrives after the
        // activity's state was saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, FEEDBACK_DIALOG_TAG);
        transaction.commitAllowingStateLoss();
    }
}
