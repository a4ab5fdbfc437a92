/*
 * Shows a centered dialog for typing a question, with cancel and confirm buttons. Confirm stays
 * disabled until the text field holds at least one character. Each button first asks the
 * QuestionHandler whether to dismiss, then notifies the listener. Confirm passes the typed text to
 * the listener. Supplying a QuestionHandler subclass to the Builder can keep the dialog open after
 * either button.
 */
package com.ke.common.live.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ke.common.live.R;
import com.ke.live.compose.dialog.BaseDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class QuestionDialog extends BaseDialog{
    private OnClickListener onClickListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.common_live_dialog_question_layout;
    }

    @Override
    protected void bindView(View view) {
        final TextView tvCancel = findViewById(R.id.tv_cancel);
        final TextView tvConfirm = findViewById(R.id.tv_confirm);
        // Starts disabled because the field begins empty; afterTextChanged re-enables it once text
        // is present.
        tvConfirm.setEnabled(false);
        final EditText etQuestionContent = (EditText) findViewById(R.id.et_question_content);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The dismiss happens before the listener is called, so the listener runs after
                // the dialog has already been asked to close.
                if(getHandler().isCancelDismiss()){
                    dismiss();
                }
                if(onClickListener != null){
                    onClickListener.onCancel();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if(getHandler().isConfirmDismiss()){
                    dismiss();
                }
                if(onClickListener != null){
                    onClickListener.onConfirm(etQuestionContent.getText().toString());
                }
            }
        });

        etQuestionContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-evaluates emptiness, so clearing the field disables confirm again.
                tvConfirm.setEnabled(TextUtils.isEmpty(s) ? false : true);
            }
        });
    }

    @Override
    protected QuestionHandler getHandler() {
        return (QuestionHandler) super.getHandler();
    }

    public void setOnClickListener(final OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public static class Builder{

        public QuestionDialog build(){
            return build(null);
        }

        /**
         * A null handler falls back to the default QuestionHandler, which dismisses on both
         * buttons.
         */
        public QuestionDialog build(QuestionHandler handler){
            if(handler == null) handler = new QuestionHandler();
            QuestionDialog dialog = new QuestionDialog();
            dialog.handler = handler;
            return dialog;
        }
    }

    public static class QuestionHandler extends SimpleHandler{

        @Override
        protected int getWidth() {
            // The width is left to the base handler; only gravity and the two dismiss flags differ
            // from it.
            return super.getWidth();
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }

        /**
         * Both flags default to true; overriding either keeps the dialog open after that button
         * while its listener is still notified.
         */
        protected boolean isCancelDismiss(){
            return true;
        }

        protected boolean isConfirmDismiss(){
            return true;
        }
    }

    public interface OnClickListener{
        void onCancel();

        void onConfirm(String content);
    }
}
