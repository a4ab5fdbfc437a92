/*
 * Shows a bottom sheet with a title, cancel and confirm texts, an optional row of subtitles and a
 * row of cascading wheel pickers, one wheel per level. The Builder copies its settings into the
 * dialog's fields and pads the start indexes to the level count, and bindView later reads those
 * fields to build the views. The first wheel lists the top-level models. Each later wheel lists
 * the children of the MultiModelWrapper picked in the wheel before it, both when first built from
 * the start indexes and when a selection changes. Confirm hands the listener the selected model of
 * every wheel, a change on the last wheel reports the same kind of array to the select listener,
 * and MultiWheelHandler decides whether cancel and confirm dismiss the dialog.
 */
package com.cydetec.common.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.common.widget.WheelView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiWheelDialog extends BaseDialog {
    private String title,cancel, confirm;
    /**
     * Start position for each wheel, one entry per level; bindView pads it with zeros if it is
     * shorter than level.
     */
    private int[] selectedIndex;
    /**
     * Number of wheels to build; bindView raises any value below 1 to 1 before using it.
     */
    private int level;
    /**
     * Models for the first wheel; entries that are MultiModelWrapper carry the list for the wheel
     * after it.
     */
    private List<WheelView.Model> models;
    private int titleSize, titleColor,cancelSize, cancelColor, confirmSize, confirmColor, displayCount, dividerColor,subTitleColor,subTitleSize;
    private List<String> subTitles;
    /**
     * Wheels in creation order, so index i is level i; cleared at the start of each bind so index
     * lookups in the listeners match the wheels just built.
     */
    private List<WheelView> wheelViews = new ArrayList<>();
    private OnClickListener listener;
    private OnSelectListener onSelectListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_multi_wheel_layout;
    }

    @Override
    protected void bindView(View view) {
        TextView titleText = ((TextView) findViewById(R.id.tv_title));
        // The plain int overload of setTextSize treats these values as scaled pixels.
        titleText.setTextSize(titleSize);
        titleText.setTextColor(titleColor);
        titleText.setText(title);
        TextView cancelText = ((TextView) findViewById(R.id.tv_cancel));
        cancelText.setTextSize(cancelSize);
        cancelText.setTextColor(cancelColor);
        cancelText.setText(cancel);
        TextView confirmText = (TextView) findViewById(R.id.tv_confirm);
        confirmText.setTextSize(confirmSize);
        confirmText.setTextColor(confirmColor);
        confirmText.setText(confirm);

        LinearLayout titleContainer = ((LinearLayout) findViewById(R.id.ll_title_container));
        // The subtitle row is hidden when there are no subtitles and shown otherwise.
        if (subTitles==null||subTitles.isEmpty()) {
            titleContainer.setVisibility(View.GONE);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            for(String title: subTitles){
                TextView textView = new TextView(titleContainer.getContext());
                textView.setTextColor(subTitleColor);
                textView.setTextSize(subTitleSize);
                textView.setGravity(Gravity.CENTER);
                textView.setText(title);
                // Width 0 with weight 1 gives every subtitle an equal share of the row, the same
                // split the wheels get below, so with as many subtitles as levels each label sits
                // over its wheel.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight=1;
                params.gravity=Gravity.CENTER;
                titleContainer.addView(textView,params);
            }
        }

        LinearLayout layout = ((LinearLayout) findViewById(R.id.ll_container));
        if(level<1){
            level=1;
        }
        // For example, a dialog built with level 0 gets an empty array; level becomes 1 above and
        // copyOf pads the array to {0}, so selectedIndex[0] below is in range.
        if (selectedIndex.length < level) {
            selectedIndex = Arrays.copyOf(selectedIndex, level);
        }
        wheelViews.clear();
        // Holds the list the previous wheel was filled from, so wheel i can look up its children
        // by selectedIndex[i - 1]; for wheel 1 this is still the top-level list.
        List<WheelView.Model> levelModels = models;
        for (int i = 0; i < level; i++) {
            WheelView wheelView = new WheelView(layout.getContext());
            wheelViews.add(wheelView);
            final int index = i;
            wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void onSelect(WheelView.Model model, int position) {
                    // On a change in any wheel but the last, the next wheel is given the children
                    // of the new pick; a pick that is not a MultiModelWrapper leaves the next
                    // wheel untouched.
                    if (index < level - 1 && model instanceof MultiModelWrapper) {
                        wheelViews.get(index + 1).addModels(((MultiModelWrapper) model).getChildModels());
                    }
                    // The select listener only hears about changes on the last wheel, and gets one
                    // selected model per wheel in level order.
                    if(onSelectListener!=null&&index==level-1){
                        WheelView.Model[] models=new WheelView.Model[level];
                        for(int j=0;j<wheelViews.size();j++){
                            models[j]=wheelViews.get(j).getSelectedModel();
                        }
                        onSelectListener.onSelect(models);
                    }
                }
            });
            wheelView.setDisplayCount(displayCount);
            wheelView.setDeviderColor(dividerColor);
            wheelView.setSelectedIndex(selectedIndex[i]);
            // Only the first wheel gets the top-level list directly. Later wheels start from the
            // children of the item selected in the parent wheel.
            if (i == 0) {
                wheelView.addModels(models);
            } else {
                // This indexes the parent wheel's list with the parent wheel's index. An index
                // past the end leaves the wheel empty.
                int selectIndex = selectedIndex[i - 1];
                // Stays null unless the parent item is a MultiModelWrapper, in which case this
                // wheel gets no models here.
                List<WheelView.Model> childModels = null;
                if (levelModels != null && selectIndex<levelModels.size()){
                    WheelView.Model m=levelModels.get(selectIndex);
                    if (m instanceof MultiModelWrapper) {
                        childModels = ((MultiModelWrapper) m).getChildModels();
                        wheelView.addModels(childModels);
                    }
                }
                // Example: models [A, B] where B wraps [B1, B2], selectedIndex {1, 1}, level 2:
                // wheel 0 lists A and B, wheel 1 takes levelModels.get(1) = B and lists B1 and B2
                // starting at index 1. Once this becomes null, every later wheel also stays empty.
                levelModels = childModels;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            layout.addView(wheelView, params);
        }

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click ends here: nothing is dismissed
                // and no listener is called.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Dismissal is requested first, then onCancel runs.
                if (getHandler().isCancelDismiss()) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (getHandler().isConfirmDismiss()) {
                    dismiss();
                }
                if (listener != null) {
                    // Reads each wheel's current pick at click time, in level order.
                    WheelView.Model[] models=new WheelView.Model[wheelViews.size()];
                    for(int j=0;j<wheelViews.size();j++){
                        models[j]=wheelViews.get(j).getSelectedModel();
                    }
                    listener.onConfirm(models);
                }
            }
        });
    }

    /**
     * The click handlers read this field when clicked, so it may be set before or after the dialog
     * is shown.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener){
        this.onSelectListener = onSelectListener;
    }

    /**
     * Narrows the handler so the click handlers can ask isCancelDismiss and isConfirmDismiss;
     * Builder.build always sets a MultiWheelHandler.
     */
    @Override
    protected MultiWheelHandler getHandler() {
        return (MultiWheelHandler) super.getHandler();
    }

    public interface OnClickListener {
        void onConfirm(WheelView.Model[] models);

        void onCancel();
    }

    public interface OnSelectListener {
        void onSelect(WheelView.Model[] models);
    }

    /**
     * 子模块
     */
    public static class MultiModelWrapper extends WheelView.ModelWrapper {
        /**
         * Items for the next wheel when this item is picked; the one-argument constructor leaves
         * it null.
         */
        private List<WheelView.Model> childModels;
        public MultiModelWrapper(Value value) {
            this(value, null);
        }

        public MultiModelWrapper(Value value, List<WheelView.Model> childModels) {
            super(value);
            this.childModels = childModels;
        }

        public List<WheelView.Model> getChildModels() {
            return childModels;
        }

        public void setChildModels(List<WheelView.Model> childModels) {
            this.childModels = childModels;
        }
    }

    /**
     * Each build makes a new dialog from the current settings; the selectedIndex array is handed
     * over by reference, so dialogs built from one builder share it.
     */
    public static class Builder {
        private String title, cancel, confirm;
        private List<WheelView.Model> models;
        private List<String>subTitles;
        /**
         * Default colours come from DialogConfig except the divider; sizes go to
         * TextView.setTextSize in scaled pixels.
         */
        private int titleSize = 20, titleColor = DialogConfig.getNormalColor(), cancelSize = 18, cancelColor = DialogConfig.getNormalColor(), confirmSize = 18, confirmColor = DialogConfig.getSelectColor(), displayCount =3, dividerColor = Color.parseColor("#E5E5E5");
        private int subTitleColor = Color.parseColor("#303030");
        private int subTitleSize = 16;
        private int[] selectedIndex;
        /**
         * Defaults to 0, which bindView treats as a single wheel.
         */
        private int level;

        public Builder() {
            // Default button labels; the title has no default and stays null unless set.
            cancel = "取消";
            confirm = "确认";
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

        public Builder cancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }
        public Builder cancelSize(int cancelSize) {
            this.cancelSize = cancelSize;
            return this;
        }
        public Builder cnfirmColor(int confirmColor) {
            this.confirmColor = confirmColor;
            return this;
        }

        public Builder confirmSize(int confirmSize) {
            this.confirmSize = confirmSize;
            return this;
        }

        public Builder models(List<WheelView.Model> models) {
            this.models= models;
            return this;
        }
        public Builder displayCount(int displayCount) {
            this.displayCount = displayCount;
            return this;
        }

        /**
         * May be shorter than level; build pads it with zeros.
         */
        public Builder selectedIndex(int[] selectedIndex) {
            this.selectedIndex= selectedIndex;
            return this;
        }
        public Builder dividerColor(int dividerColor) {
            this.dividerColor= dividerColor;
            return this;
        }

        public Builder level(int level) {
            this.level= level;
            return this;
        }
        public Builder subTitles(List<String> titles){
            this.subTitles=titles;
            return this;
        }
        public  Builder subTitleSize(int size){
            this.subTitleSize=size;
            return this;
        }
        public  Builder subTitleColor(int color){
            this.subTitleColor=color;
            return this;
        }

        public MultiWheelDialog build() {
            return build(null);
        }

        public MultiWheelDialog build(MultiWheelHandler handler) {
            if (handler == null) {
                handler = new MultiWheelHandler();
            }
            MultiWheelDialog dialog = new MultiWheelDialog();
            dialog.handler = handler;
            dialog.cancel = cancel;
            dialog.title = title;
            dialog.confirm = confirm;
            dialog.cancelSize = cancelSize;
            dialog.cancelColor = cancelColor;
            dialog.titleColor= titleColor;
            dialog.titleSize = titleSize;
            dialog.confirmColor = confirmColor;
            dialog.confirmSize = confirmSize;
            dialog.displayCount = displayCount;
            // Example: selectedIndex {2} with level 3 becomes {2, 0, 0}; an array at least level
            // long is kept as is. The padded array replaces the builder's own field, so later
            // builds reuse it.
            if(selectedIndex==null){
                selectedIndex=new int[level];
                for(int i=0;i<level;i++){
                    selectedIndex[i]=0;
                }
            }else if(selectedIndex.length<level){
                int[] newSelectIndex=new int[level];
                System.arraycopy(selectedIndex, 0, newSelectIndex, 0, selectedIndex.length);
                for(int i=selectedIndex.length;i<level;i++){
                    newSelectIndex[i]=0;
                }
                selectedIndex=new int[level];
                System.arraycopy(newSelectIndex, 0, selectedIndex, 0, newSelectIndex.length);
            }
            dialog.selectedIndex = selectedIndex;
            dialog.dividerColor = dividerColor;
            dialog.level=level;
            dialog.subTitles=subTitles;
            dialog.subTitleColor=subTitleColor;
            dialog.subTitleSize=subTitleSize;
            dialog.models=models;
            return dialog;
        }
    }

    public static class MultiWheelHandler extends BaseDialog.SimpleHandler {
        /**
         * Both flags return true, so by default either button closes the dialog; a subclass passed
         * to build(handler) can override them to keep it open.
         */
        protected boolean isCancelDismiss() {
            return true;
        }
        protected boolean isConfirmDismiss() {
            return true;
        }
        @Override
        protected int getGravity() {
            // Bottom gravity with MATCH_PARENT width makes the dialog span the screen along its
            // lower edge.
            return Gravity.BOTTOM;
        }

        @Override
        protected int getWidth() {
            return WindowManager.LayoutParams.MATCH_PARENT;
        }
    }
}
