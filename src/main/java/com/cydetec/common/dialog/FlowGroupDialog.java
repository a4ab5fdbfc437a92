/*
 * Bottom-anchored dialog that shows a title, cancel and confirm buttons, an optional text box and
 * a FlowLayoutGroup of selectable items supplied by a FlowGroupAdapter. A Builder collects
 * styling, text and data with defaults, then copies them into a new dialog together with a
 * FlowHandler. The FlowHandler fixes full width and bottom gravity, turns off cancel on outside
 * touch, and dismisses on both buttons. When bindView runs, the stored fields are applied to the
 * views and handed to the group. On confirm, the adapter's models whose isSelected is true are
 * gathered with the text box content and passed to OnClickListener.onConfirm.
 */
package com.cydetec.common.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.common.R;
import com.cydetec.common.adapter.FlowGroupAdapter;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.common.widget.FlowLayoutGroup;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式组对话框
 */

public class FlowGroupDialog extends BaseDialog {

    //title
    private String title;

    private int titleColor;

    private int titleSize;

    private String cancel;

    private int cancelColor;

    private int cancelSize;

    private String confirm;

    private int confirmColor;

    private int confirmSize;

    /**
     * Starting text for the edit box; it is applied only when isEditFocus is true, otherwise the
     * box is emptied.
     */
    private String edit;

    private String editHint;

    private int editColor;

    private int editHintColor;

    private int editSize;

    private int editBackground;

    /**
     * When true the edit box is filled with edit, enabled and focused; when false it is cleared,
     * disabled and unfocused. Visibility is decided separately by isNeedEdit.
     */
    private boolean isEditFocus;

    /**
     * Controls only whether the edit box is VISIBLE or GONE; the box is still read on confirm when
     * hidden, so content is then whatever text it holds.
     */
    private boolean isNeedEdit;

    /**
     * Passed unchanged to FlowLayoutGroup.setCheckMode; the Builder default is 0.
     */
    private int checkMode;

    /**
     * Child spacing handed to the group as is, including the Builder default of -1.
     */
    private int marginLeftRight;

    private int marginTopBottom;

    /**
     * Shared with the FlowLayoutGroup and scanned on confirm; a null adapter gives an empty
     * selection list.
     */
    private FlowGroupAdapter adapter;

    /**
     * Receives the cancel and confirm callbacks after the optional dismiss; when null, a click
     * only dismisses.
     */
    private OnClickListener onClickListener;

    private FlowLayoutGroup.OnSingleSelectListener singleSelectListener;

    private FlowLayoutGroup.OnMultiSelectListener multiSelectListener;

    /**
     * Assigned in bindView; setEditFocus and the confirm click both read it, so bindView has to
     * run first.
     */
    private EditText etContent;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_flow_layout;
    }

    /**
     * Applies every stored field to the inflated views. The confirm listener reads etContent only
     * when clicked, so the assignment further down this method is already in place by then.
     */
    @Override
    protected void bindView(View view) {
        //取消
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setText(cancel);
        tvCancel.setTextSize(cancelSize);
        tvCancel.setTextColor(cancelColor);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge ends the click here, skipping both
                // dismiss and the listener.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Dismiss happens before the callback, so the listener runs on an already
                // dismissed dialog when the handler allows it; a FlowHandler subclass returning
                // false keeps the dialog open.
                if (getHandler().isCancelDismiss()) {
                    dismiss();
                }
                if (null != onClickListener) {
                    onClickListener.onCancel();
                }
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTextColor(titleColor);
        tvTitle.setTextSize(titleSize);
        tvTitle.setText(title);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setText(confirm);
        tvConfirm.setTextSize(confirmSize);
        tvConfirm.setTextColor(confirmColor);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Confirm dismissal is decided by the handler in the same way as cancel, again
                // before the callback.
                if (getHandler().isConfirmDismiss()) {
                    dismiss();
                }
                // Selection is read from each model's isSelected flag, not from the group's
                // listeners. Example: with models A, B, C and only B selected, onConfirm gets the
                // one-element list [B]. The list is never null, only possibly empty.
                List<FlowGroupAdapter.Model> list = new ArrayList<>();
                if (null != adapter) {
                    for (FlowGroupAdapter.Model model : adapter.getModels()) {
                        if (model.isSelected()) {
                            list.add(model);
                        }
                    }
                }
                // content stays null only if getText returns null; a hidden or disabled box still
                // contributes its current text.
                String content = null;
                if (null != etContent.getText()) {
                    content = etContent.getText().toString();
                }
                if (null != onClickListener) {
                    onClickListener.onConfirm(list, content);
                }
            }
        });
        // Visibility and enabled state are independent: a visible box with isEditFocus false is
        // shown empty and not editable.
        etContent = (EditText) findViewById(R.id.et_content);
        etContent.setVisibility(isNeedEdit ? View.VISIBLE : View.GONE);
        if (isEditFocus) {
            etContent.setText(edit);
            etContent.setEnabled(true);
            etContent.requestFocus();
        } else {
            etContent.setText("");
            etContent.setEnabled(false);
            etContent.clearFocus();
        }
        etContent.setTextSize(editSize);
        etContent.setTextColor(editColor);
        etContent.setHintTextColor(editHintColor);
        etContent.setHint(editHint);
        etContent.setBackgroundResource(editBackground);

        //流布局
        FlowLayoutGroup group = (FlowLayoutGroup) findViewById(R.id.flow_layout);
        // Mode and margins reach the group before the adapter, then the selection listeners. The
        // listeners are whatever the setters stored before bindView; setting them later does not
        // reach the group.
        group.setCheckMode(checkMode);
        group.setChildLeftRightMargin(marginLeftRight);
        group.setChildTopBottomMargin(marginTopBottom);
        group.setAdapter(adapter);
        group.setSingleSelectListener(singleSelectListener);
        group.setMultiSelectListener(multiSelectListener);
    }

    /**
     * Narrows the base handler to FlowHandler; build always installs one, so the cast holds for
     * dialogs made by the Builder.
     */
    @Override
    protected FlowHandler getHandler() {
        return (FlowHandler) super.getHandler();
    }

    /**
     * Repeats the focus branch of bindView at run time and updates isEditFocus, but not
     * visibility. It needs bindView to have assigned etContent. Turning focus off wipes any typed
     * text, and turning it on restores the edit value rather than earlier input.
     */
    public void setEditFocus(boolean focus) {
        this.isEditFocus = focus;
        if (focus) {
            etContent.setText(edit);
            etContent.setEnabled(true);
            etContent.requestFocus();
        } else {
            etContent.setText("");
            etContent.setEnabled(false);
            etContent.clearFocus();
        }
    }

    /**
     * Only stored; it takes effect when bindView hands it to the group, so it and the multi-select
     * listener must be set before the view is bound.
     */
    public void setSingleSelectListener(FlowLayoutGroup.OnSingleSelectListener singleSelectListener) {
        this.singleSelectListener = singleSelectListener;
    }

    public void setMultiSelectListener(FlowLayoutGroup.OnMultiSelectListener multiSelectListener) {
        this.multiSelectListener = multiSelectListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Callbacks fired after the optional dismiss; onConfirm receives the selected models and the
     * edit box text.
     */
    public interface OnClickListener {

        void onCancel();

        void onConfirm(List<FlowGroupAdapter.Model> models, String content);
    }

    /**
     * Collects settings with defaults: sizes 18, 16 and 14, colors from DialogConfig, a hint color
     * parsed from a hex string, margins -1 and check mode 0. Every setter returns the same builder
     * for chaining.
     */
    public static class Builder {

        //标题
        private String title;
        private int titleSize = 18;
        private int titleColor = DialogConfig.getNormalColor();
        //取消文字
        private String cancel = "取消";
        private int cancelSize = 16;
        private int cancelColor = DialogConfig.getNormalColor();
        //确认文字
        private String confirm = "确认";
        private int confirmSize = 16;
        private int confirmColor = DialogConfig.getSelectColor();
        //内容
        private String edit;
        //内容提示
        private String editHint = "请输入";
        private int editSize = 14;
        private int editColor = DialogConfig.getNormalColor();
        private int editHintColor = Color.parseColor("#D2D2D2");
        private int editBackground = R.drawable.rect_blue_gray_selector;
        private boolean isEditFocus;
        private boolean isNeedEdit;

        private int checkMode = 0;

        private int marginLeftRight = -1;
        private int marginTopBottom = -1;

        private FlowGroupAdapter adapter;

        public Builder() {

        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder cancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder confirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public Builder titleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder cancelSize(int cancelSize) {
            this.cancelSize = cancelSize;
            return this;
        }

        public Builder cancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder confirmSize(int confirmSize) {
            this.confirmSize = confirmSize;
            return this;
        }

        public Builder confirmColor(int confirmColor) {
            this.confirmColor = confirmColor;
            return this;
        }

        public Builder edit(String edit) {
            this.edit = edit;
            return this;
        }

        public Builder editHint(String hint) {
            this.editHint = hint;
            return this;
        }

        public Builder editColor(int editColor) {
            this.editColor = editColor;
            return this;
        }

        public Builder editSize(int editSize) {
            this.editSize = editSize;
            return this;
        }

        public Builder editHintColor(int editHintColor) {
            this.editHintColor = editHintColor;
            return this;
        }

        public Builder editBackground(int editBackground) {
            this.editBackground = editBackground;
            return this;
        }

        public Builder isNeedEdit(boolean isNeedEdit) {
            this.isNeedEdit = isNeedEdit;
            return this;
        }

        public Builder isEditFocus(boolean isEditFocus) {
            this.isEditFocus = isEditFocus;
            return this;
        }

        public Builder checkMode(int checkMode) {
            this.checkMode = checkMode;
            return this;
        }

        public Builder marginLeftRight(int marginLeftRight) {
            this.marginLeftRight = marginLeftRight;
            return this;
        }

        public Builder marginTopBottom(int marginTopBottom) {
            this.marginTopBottom = marginTopBottom;
            return this;
        }

        public Builder adapter(FlowGroupAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        /**
         * Uses a default FlowHandler.
         */
        public FlowGroupDialog build() {
            return build(null);
        }

        /**
         * A null handler is replaced by a new FlowHandler, so getHandler never returns null for
         * these dialogs. Fields are copied once and later builder changes do not reach this
         * dialog, though the adapter object itself is shared by reference.
         */
        public FlowGroupDialog build(FlowHandler handler) {
            if (null == handler) {
                handler = new FlowHandler();
            }
            FlowGroupDialog dialog = new FlowGroupDialog();
            dialog.handler = handler;
            //取消
            dialog.cancel = cancel;
            dialog.cancelColor = cancelColor;
            dialog.cancelSize = cancelSize;
            //标题
            dialog.title = title;
            dialog.titleColor = titleColor;
            dialog.titleSize = titleSize;
            //确认
            dialog.confirm = confirm;
            dialog.confirmColor = confirmColor;
            dialog.confirmSize = confirmSize;
            //编辑
            dialog.edit = edit;
            dialog.editHint = editHint;
            dialog.editColor = editColor;
            dialog.editHintColor = editHintColor;
            dialog.editSize = editSize;
            dialog.editBackground = editBackground;
            dialog.isEditFocus = isEditFocus;
            dialog.isNeedEdit = isNeedEdit;
            //模式
            dialog.checkMode = checkMode;
            dialog.marginLeftRight = marginLeftRight;
            dialog.marginTopBottom = marginTopBottom;
            //数据
            dialog.adapter = adapter;
            return dialog;
        }
    }

    /**
     * Window settings for the dialog: full width, bottom gravity, no cancel on outside touch.
     * isCancelDismiss and isConfirmDismiss both return true; a subclass passed to build can
     * override them to keep the dialog open after a button press.
     */
    public static class FlowHandler extends SimpleHandler {

        @Override
        public int getWidth() {
            return WindowManager.LayoutParams.MATCH_PARENT;
        }

        @Override
        public int getGravity() {
            return Gravity.BOTTOM;
        }

        @Override
        public boolean isOutCancelable() {
            return false;
        }

        protected boolean isCancelDismiss() {
            return true;
        }

        protected boolean isConfirmDismiss() {
            return true;
        }
    }

    /**
     * Adapter item wrapping a Value. onBind lets the wrapper bind first and then shows the value's
     * title, so a null value leaves the text as the wrapper set it.
     */
    public static class Model<K> extends FlowGroupAdapter.ModelWrapper {

        private Value<? extends K> value;

        public Model(Value<? extends K> value) {
            this.value = value;
        }

        public Value<? extends K> getValue() {
            return value;
        }

        @Override
        public void onBind(TextView textView) {
            super.onBind(textView);
            if (null != value) {
                textView.setText(value.getTitle());
            }
        }
    }
}
