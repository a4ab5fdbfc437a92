/*
 * Shows a full-width message input at the bottom and opens the soft keyboard when bound. The send
 * button or the keyboard's send/enter key passes the text to OnSendListener, clears the field,
 * dismisses the dialog and reports onHide. Resize callbacks from CheckSoftInputLayout become
 * keyboard events. Each height change is reported as a translation. A shrink beyond
 * UIUtils.getPixel(200f) reports onShow, and growth beyond it dismisses the dialog and reports
 * onHide. Text changes enable the send button and resize the input to fit its lines.
 */
package com.ke.live.compose.dialog;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ke.live.basic.utils.LogUtil;
import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.R;
import com.ke.live.compose.widget.CheckSoftInputLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SendMsgDialog extends BaseDialog {

    private static final String TAG = "SendMsgDialog";

    private int maxLength;

    @Override
    protected int getLayoutRes() {
        return R.layout.compose_dialog_send_msg_layout;
    }

    @Override
    protected void bindView(View view) {
        final TextView btnSend = (TextView) findViewById(R.id.btn_send);
        final EditText etMsg = (EditText) findViewById(R.id.et_input_message);
        // Multi-line text with top gravity and no horizontal scrolling, so long messages wrap and
        // the box grows downward.
        etMsg.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etMsg.setGravity(Gravity.TOP);
        etMsg.setSingleLine(false);
        etMsg.setHorizontallyScrolling(false);
        // maxLength stays 0 when the builder never sets it (or the system recreates the dialog),
        // and then the text has no length limit: a zero-length filter would accept no input.
        if (maxLength > 0) {
            etMsg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        etMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_SEND)
                        || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Only a non-null key-down event sends, so the ACTION_UP of the same Enter
                    // press returns false and the text is sent once. An action with no event is
                    // left to the default handling.
                    if (null != event && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (onSendListener != null) {
                            onSendListener.onSendMessage(etMsg.getText().toString());
                        }
                        etMsg.setText(null);
                        if (isShowing()) {
                            dismiss();
                            if (onKeyboardStatueChangeListener != null) {
                                onKeyboardStatueChangeListener.onHide();
                            }

                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // Setting existing text again runs it through the filters installed above, so text already
        // present is cut to maxLength.
        Editable editable = etMsg.getText();
        if (null != editable && !TextUtils.isEmpty(editable.toString())) {
            etMsg.setText(editable.toString());
        }

        // The text watcher is attached only when the send button exists, so without it the input
        // height is never adjusted.
        if (null != btnSend) {
            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    if (onSendListener != null) {
                        onSendListener.onSendMessage(etMsg.getText().toString());
                    }
                    etMsg.setText(null);
                    dismiss();
                    if (onKeyboardStatueChangeListener != null) {
                        onKeyboardStatueChangeListener.onHide();
                    }
                }
            });

            etMsg.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Send is enabled only while there is text. The height fix runs after each
                    // edit.
                    btnSend.setEnabled(!TextUtils.isEmpty(editable.toString()));
                    fixedEditTextHeight(etMsg);
                }
            });

        }

        CheckSoftInputLayout checkSoftInputLayout = (CheckSoftInputLayout) view.findViewById(R.id.check_layout);
        checkSoftInputLayout.setOnResizeListener(new CheckSoftInputLayout.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                LogUtil.e(TAG, "h.." + h);
                LogUtil.e(TAG, "oldh.." + oldh);
                // oldh > 0 skips the first layout pass. Example: h 1200 after oldh 1800 reports
                // onTranslationY(-600).
                if (onKeyboardStatueChangeListener != null && oldh > 0) {
                    onKeyboardStatueChangeListener.onTranslationY(h - oldh);
                }
                // A large height change means the soft keyboard was shown or hidden.
                if (h < oldh && oldh - h > UIUtils.getPixel(200f)) {
                    if (onKeyboardStatueChangeListener != null) {
                        onKeyboardStatueChangeListener.onShow();
                    }
                }
                // oldh > 0 keeps the first layout pass, from 0 to full height, from being read as
                // the keyboard closing.
                if (h > oldh && oldh > 0 && h - oldh > UIUtils.getPixel(200f)) {
                    dismiss();
                    if (onKeyboardStatueChangeListener != null) {
                        onKeyboardStatueChangeListener.onHide();
                    }
                }
            }
        });

        checkSoftInputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Clicks whose view id is not ll_container close the dialog and report onHide.
                if (v.getId() != R.id.ll_container) {
                    dismiss();
                    if (onKeyboardStatueChangeListener != null) {
                        onKeyboardStatueChangeListener.onHide();
                    }
                }
            }
        });

        // Focus plus STATE_ALWAYS_VISIBLE opens the keyboard. ADJUST_RESIZE shrinks the window,
        // which is what produces the onResize calls above.
        etMsg.requestFocus();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

    }

    /**
     * Posted so getLineCount reflects the layout after the edit. The new height is lineHeight ×
     * lineCount. Example: old height 80, 3 lines of 40 gives 120 and reports (80 − 120) / 2 = −20.
     * No translation is reported while the height is MATCH_PARENT. With empty text nothing runs,
     * so the last height stays.
     */
    private void fixedEditTextHeight(final EditText etMsg) {
        if (etMsg != null) {
            Editable editable = etMsg.getText();
            if (null != editable && !TextUtils.isEmpty(editable.toString())) {
                etMsg.post(new Runnable() {
                    @Override
                    public void run() {
                        int lineCount = etMsg.getLineCount();
                        int textMaxHeight = etMsg.getLineHeight() * lineCount;
                        final ViewGroup.LayoutParams layoutParams = etMsg.getLayoutParams();

                        if (onKeyboardStatueChangeListener != null && layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                            onKeyboardStatueChangeListener.onTranslationY((layoutParams.height - textMaxHeight) / 2);
                        }

                        layoutParams.height = textMaxHeight;
                        etMsg.setLayoutParams(layoutParams);
                    }
                });
            }
        }
    }

    private OnSendListener onSendListener;

    private OnKeyboardStatueChangeListener onKeyboardStatueChangeListener;

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    public void setOnKeyboardStatueChangeListener(OnKeyboardStatueChangeListener onKeyboardStatueChangeListener) {
        this.onKeyboardStatueChangeListener = onKeyboardStatueChangeListener;
    }

    @Override
    protected SendMsgHandler getHandler() {
        if (handler == null) {
            handler = new SendMsgHandler();
        }
        return (SendMsgHandler) super.getHandler();
    }

    /**
     * Full width, no dimming, pinned to the bottom so the input sits above the keyboard.
     */
    public static final class SendMsgHandler extends BaseDialog.SimpleHandler {

        @Override
        protected int getWidth() {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        @Override
        protected float getDimAmount() {
            return 0f;
        }

        @Override
        protected int getGravity() {
            return Gravity.BOTTOM;
        }

        @Override
        protected int getDialogTheme() {
            return R.style.CommonLiveKeyWordDialogStyle;
        }

    }

    public interface OnSendListener {
        void onSendMessage(String message);
    }

    /**
     * onTranslationY gets a height change in pixels, negative when the area shrinks.
     */
    public interface OnKeyboardStatueChangeListener {
        void onShow();

        void onHide();

        void onTranslationY(int py);
    }

    /**
     * Only maxLength is configurable; 0 means no length limit, as bindView shows.
     */
    public static class Builder {

        private int maxLength;

        public Builder maxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public SendMsgDialog build() {
            return build(null);
        }

        public SendMsgDialog build(SendMsgHandler handler) {
            handler = handler == null ? new SendMsgHandler() : handler;
            SendMsgDialog dialog = new SendMsgDialog();
            dialog.handler = handler;
            dialog.maxLength = this.maxLength;
            return dialog;
        }

    }

}
