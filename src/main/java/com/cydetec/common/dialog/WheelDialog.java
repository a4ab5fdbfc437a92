/*
 * Builds a picker with a title, cancel and confirm buttons and a scrolling WheelView of models,
 * shown full width at the bottom by default. A Builder holds defaults and styling, and build()
 * copies them into a new dialog with a WheelHandler that decides layout and dismissal. bindView
 * applies those values to the views and wires three callbacks. Cancel and confirm go to the
 * OnClickListener after the handler decides on dismissal. Wheel selections go to the separate
 * OnSelectListener. Both listener fields are read when their events fire, so either can be set
 * before or after binding.
 */
package com.cydetec.common.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.common.widget.WheelView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class WheelDialog extends BaseDialog {
    private String cancel;
    private String title;
    private String confirm;

    private int cancelSize;
    private int cancelColor;
    private int titleSize;
    private int titleColor;
    private int confirmSize;
    private int confirmColor;
    private int displayCount;
    private int selectedIndex;
    private int dividerColor;
    /**
     * Same list object that was passed to Builder.models; no copy is made.
     */
    private List<WheelView.Model> models;


    private OnClickListener listener;
    /**
     * Independent of the confirm button: receives whatever the wheel reports through its own
     * OnSelectListener.
     */
    private WheelView.OnSelectListener onSelectListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_wheel_layout;
    }

    @Override
    protected void bindView(View view) {
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        // The int widens to setTextSize(float), so the Builder defaults of 20 for the title and 18
        // for the buttons are sp values.
        titleTextView.setTextSize(titleSize);
        titleTextView.setTextColor(titleColor);
        titleTextView.setText(title);

        final TextView cancelTextView = (TextView) findViewById(R.id.tv_cancel);
        cancelTextView.setTextSize(cancelSize);
        cancelTextView.setTextColor(cancelColor);
        cancelTextView.setText(cancel);

        final TextView confirmTextView = (TextView) findViewById(R.id.tv_confirm);
        confirmTextView.setTextSize(confirmSize);
        confirmTextView.setTextColor(confirmColor);
        confirmTextView.setText(confirm);

        // Looked up on the inflated view and cast without a type check on the model parameter; the
        // layout must hold a WheelView under this id.
        final WheelView<WheelView.Model> wheelView = (WheelView<WheelView.Model>)view.findViewById(R.id.wheel_view);
        // Builder defaults reach the wheel here: index 0 (the first model), the #E5E5E5 divider
        // and 3 visible rows.
        wheelView.setSelectedIndex(selectedIndex);
        wheelView.addModels(models);
        wheelView.setDeviderColor(dividerColor);
        wheelView.setDisplayCount(displayCount);

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The default WheelHandler returns true for both buttons; a subclass passed to
                // build(handler) can keep the dialog open. onCancel() runs after any dismissal.
                if(getHandler().isCancelDismiss()){
                    dismiss();
                }
                if(null != listener)
                    listener.onCancel();
            }
        });

        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The selection is read from the wheel after dismiss() is requested, through the
                // wheel reference captured when the view was bound.
                if(getHandler().isConfirmDismiss()){
                    dismiss();
                }
                WheelView.Model model = wheelView.getSelectedModel();
                // The position is not tracked here; it is recomputed from the selected model, so
                // it depends on findPositonByModel locating that model in the wheel's list.
                int position = wheelView.findPositonByModel(model);
                // With no listener set, confirm only dismisses, though model and position are
                // still computed.
                if(null != listener)
                    listener.onConfirm(model, position);
            }
        });

        // The wheel always gets this forwarding listener, so setOnSelectListener can change the
        // target at any time without touching the wheel.
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(WheelView.Model model, int position) {
                if(null != onSelectListener)
                    onSelectListener.onSelect(model, position);
            }
        });

    }

    @Override
    protected WheelHandler getHandler() {
        // The cast holds for dialogs made by Builder.build, which always stores a WheelHandler.
        return (WheelHandler) super.getHandler();
    }

    public void setOnClickListener(OnClickListener listener){
        this.listener = listener;
    }

    public void setOnSelectListener(WheelView.OnSelectListener listener){
        onSelectListener = listener;
    }

    /**
     * Defaults are full width, bottom gravity, and both buttons dismiss; override any of them in a
     * subclass.
     */
    public static class WheelHandler extends SimpleHandler {
        @Override
        protected int getWidth() {
            return WindowManager.LayoutParams.MATCH_PARENT;
        }

        @Override
        protected int getGravity() {
            return Gravity.BOTTOM;
        }

        protected boolean isConfirmDismiss(){
            return true;
        }

        protected boolean isCancelDismiss(){
            return true;
        }
    }

    public static class Builder {
        private String cancel = "取消";
        private String title;
        private String confirm = "确认";

        private int cancelSize = 18;
        /**
         * DialogConfig colors are read once, when the Builder is constructed.
         */
        private int cancelColor = DialogConfig.getNormalColor();
        private int titleSize = 20;
        private int titleColor = DialogConfig.getNormalColor();
        private int confirmSize = 18;
        private int confirmColor = DialogConfig.getSelectColor();
        /**默认3个*/
        private int displayCount = 3;
        private int selectedIndex = 0;
        private int dividerColor = Color.parseColor("#E5E5E5");
        private List<WheelView.Model> models;

        /**
         * 设置标题
         * @param title
         */
        public Builder title(String title){
            this.title = title;
            return this;
        }

        /**
         * 设置取消按钮文字
         * @param cancel
         */
        public Builder cancel(String cancel){
            this.cancel = cancel;
            return this;
        }

        /**
         * 设置确认按钮文字
         * @param confirm
         */
        public Builder confirm(String confirm){
            this.confirm = confirm;
            return this;
        }

        /**
         * 设置标题大小
         * @param titleSize
         */
        public Builder titleSize(int titleSize){
            this.titleSize = titleSize;
            return this;
        }

        /**
         * 设置标题颜色
         * @param titleColor
         */
        public Builder titleColor(int titleColor){
            this.titleColor = titleColor;
            return this;
        }

        /**
         * 设置取消按钮字体颜色
         * @param cancelColor
         */
        public Builder cancelColor(int cancelColor){
            this.cancelColor = cancelColor;
            return this;
        }

        /**
         * 设置取消按钮字体大小
         * @param cancelSize
         */
        public Builder cancelSize(int cancelSize){
            this.cancelSize = cancelSize;
            return this;
        }

        /**
         * 设置确认按钮字体颜色
         * @param confirmColor
         */
        public Builder confirmColor(int confirmColor){
            this.confirmColor = confirmColor;
            return this;
        }

        /**
         * 设置确认按钮字体大小
         * @param confirmSize
         */
        public Builder confirmSize(int confirmSize){
            this.confirmSize = confirmSize;
            return this;
        }

        /**
         * 设置显示模型
         * @param models
         */
        public Builder models(List<WheelView.Model> models){
            this.models = models;
            return this;
        }

        /**
         * 设置显示个数
         * @param displayCount
         */
        public Builder displayCount(int displayCount){
            this.displayCount = displayCount;
            return this;
        }

        /**
         * 设置默认选择位置
         * @param selectedIndex
         */
        public Builder selectedIndex(int selectedIndex){
            this.selectedIndex = selectedIndex;
            return this;
        }

        /**
         * 设置上下横线的色值
         * @param dividerColor
         */
        public Builder dividerColor(int dividerColor){
            this.dividerColor = dividerColor;
            return this;
        }

        public WheelDialog build(){
            return build(null);
        }
        /**
         * Null installs a fresh WheelHandler. Each call makes a new dialog, so a Builder can be
         * reused, but every dialog it builds shares the same models list.
         */
        public WheelDialog build(WheelHandler handler){
            if(handler == null)
                handler = new WheelHandler();
            WheelDialog dialog = new WheelDialog();
            dialog.handler = handler;

            dialog.cancel = cancel;
            dialog.title = title;
            dialog.confirm = confirm;

            dialog.cancelSize = cancelSize;
            dialog.cancelColor = cancelColor;
            dialog.titleColor = titleColor;
            dialog.titleSize = titleSize;

            dialog.confirmColor = confirmColor;
            dialog.confirmSize = confirmSize;

            dialog.displayCount = displayCount;
            dialog.selectedIndex = selectedIndex;
            dialog.dividerColor = dividerColor;
            // A null list is not replaced; it reaches wheelView.addModels as null during binding.
            dialog.models = models;

            return dialog;
        }

    }

    public interface OnClickListener{
        void onCancel();
        void onConfirm(WheelView.Model model, int position);
    }
}
