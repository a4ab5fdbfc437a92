/*
 * Shows a centred dialog with an optional icon, a content text made of one or more styled
 * segments, and a list of clickable items, each produced by a Model. The Builder fills the
 * dialog's fields, turning a single content string, size and colour into one-element arrays when
 * no arrays are given. bindView asks each model for its view once, keeps it on the model, binds it
 * and wires its click. A click may dismiss the dialog, as OperateHandler decides, then records the
 * item's position on the model, runs the model's own onClick and finally the dialog listener.
 */
package com.cydetec.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.common.utils.UIUtils;
import com.cydetec.common.widget.DefaultSpiltView;
import com.cydetec.common.widget.SpannableTextView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class OperateDialog extends BaseDialog {
    protected int icon, iconWidth, iconHeight;
    protected String[] contents;
    protected int[] contentSizes, contentColors;
    protected OnClickListener listener;
    protected boolean needSpiltLine;
    protected List<Model> models;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_operate_layout;
    }

    @Override
    protected void bindView(View view) {
        ImageView iconView = (ImageView) findViewById(R.id.img_icon);
        // Only a negative id hides the icon; the builder's default of 0 is not negative and takes
        // the other branch.
        if (icon < 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(icon);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Each dimension is applied only when positive; otherwise it stays WRAP_CONTENT, so
            // passing 0 to iconSize keeps the natural size.
            if (iconWidth > 0) {
                iconParams.width = iconWidth;
            }
            if (iconHeight > 0) {
                iconParams.height = iconHeight;
            }
            iconParams.gravity = Gravity.CENTER_HORIZONTAL;
            iconParams.bottomMargin = UIUtils.getPixel(view.getContext(), 15);
            iconView.setLayoutParams(iconParams);
            iconView.setVisibility(View.VISIBLE);
        }
        SpannableTextView contentText = (SpannableTextView) findViewById(R.id.tv_content);
        contentText.setColors(contentColors);
        contentText.setSizes(contentSizes);
        contentText.setContents(contents);
        // Content is hidden when the array is null or empty or every segment is empty per
        // TextUtils.isEmpty; one non-empty segment shows it. For example {"", null} hides it and
        // {"", "ok"} shows it.
        boolean needHideContent = true;
        if (contents != null && contents.length > 0) {
            for (String content : contents) {
                if (!TextUtils.isEmpty(content)) {
                    needHideContent = false;
                    break;
                }
            }
        }
        contentText.setVisibility(needHideContent ? View.GONE : View.VISIBLE);

        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_container);
        // Clears views from an earlier bind, which detaches each model's cached itemView before it
        // is added again below.
        layout.removeAllViews();
        if (models == null || models.isEmpty()) {
            return;
        }
        // Half a density-independent pixel rounded to whole pixels: density 2 gives 1.0 + 0.5 =
        // 1.5, cast to 1; density 3 gives 1.5 + 0.5 = 2.0, cast to 2.
        int lineHeight = (int) ((layout.getContext().getResources().getDisplayMetrics().density * 0.5) + 0.5);
        for (int i = 0, size = models.size(); i < size; i++) {
            final Model model = models.get(i);
            final int position = i;
            // A divider goes before every item, the first one included.
            if (needSpiltLine) {
                layout.addView(new DefaultSpiltView(layout.getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lineHeight));
            }
            // The view is created once per model and reused on later binds.
            if (model.itemView == null) {
                model.itemView = model.createItemView(layout.getContext());
            }
            View modelView = model.itemView;
            // createItemView must return a view that is not already in a parent; the same model
            // listed twice fails on its second entry, since its view was added on the first.
            if (modelView == null) {
                throw new NullPointerException("the itemView is null");
            } else if (modelView.getParent() != null) {
                throw new IllegalArgumentException("the itemView has parent");
            }
            model.onBind(modelView);
            modelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // Dismissal is checked first; the position update, model.onClick and the
                    // listener still run after it.
                    if (getHandler().isSelectDismiss()) {
                        dismiss();
                    }
                    // Position is written only on click, so getPosition returns 0 until the item
                    // has been clicked.
                    model.position = position;
                    model.onClick();
                    if (listener != null) {
                        listener.onClick(model);
                    }
                }
            });
            layout.addView(modelView);
        }
    }

    @Override
    protected OperateHandler getHandler() {
        return (OperateHandler) super.getHandler();
    }


    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private List<Model> models;
        private String content;
        private int icon, iconWidth, iconHeight;
        private int contentSize = 16;
        private String[] contents;
        private int[] contentSizes, contentColors;
        private int contentColor = DialogConfig.getNormalColor();
        /**
         * Dividers are on unless turned off.
         */
        private boolean needSpiltLine = true;

        public Builder icon(int resId) {
            this.icon = resId;
            return this;
        }
        public Builder iconSize(int width, int height) {
            this.iconWidth=width;
            this.iconHeight=height;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder contents(String[] contents) {
            this.contents = contents;
            return this;
        }

        public Builder contentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder contentSizes(int[] contentSizes) {
            this.contentSizes = contentSizes;
            return this;
        }

        public Builder contentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public Builder contentColors(int[] contentColors) {
            this.contentColors = contentColors;
            return this;
        }

        public Builder needSpiltLine(boolean needSpiltLine) {
            this.needSpiltLine = needSpiltLine;
            return this;
        }

        public Builder models(List<Model> models) {
            this.models = models;
            return this;
        }

        public OperateDialog build() {
            return build(null);
        }


        public OperateDialog build(OperateHandler handler) {
            if (handler == null) {
                handler = new OperateHandler();
            }
            OperateDialog dialog = new OperateDialog();
            dialog.handler = handler;
            dialog.icon = icon;
            dialog.iconWidth=iconWidth;
            dialog.iconHeight=iconHeight;
            dialog.contents = contents;
            // With no contents array, the single content string becomes the only segment, even if
            // it is null; colours and sizes fall back the same way to one-element arrays.
            if(contents==null||contents.length<=0){
                dialog.contents=new String[]{content};
            }
            dialog.contentColors=contentColors;
            if(contentColors==null||contentColors.length<=0){
                dialog.contentColors=new int[]{contentColor};
            }
            dialog.contentSizes=contentSizes;
            if(contentSizes==null||contentSizes.length<=0){
                dialog.contentSizes=new int[]{contentSize};
            }
            dialog.needSpiltLine = needSpiltLine;
            dialog.models = models;
            return dialog;
        }
    }

    public static class OperateHandler extends BaseDialog.SimpleHandler {

        /**
         * Returns true, so any item click closes the dialog unless a subclass passed to build
         * overrides it.
         */
        protected boolean isSelectDismiss() {
            return true;
        }

        protected int getGravity() {
            return Gravity.CENTER;
        }

    }

    public interface OnClickListener {
        void onClick(Model model);
    }

    /**
     * V is the item view type and K the value type; itemView is package-private so bindView can
     * cache the created view on the model.
     */
    public static abstract class Model<V extends View, K> {
        V itemView;
        protected Value<? extends K> value;
        private int position;

        public Model(Value<? extends K> value) {
            this.value = value;
        }
        public int getPosition(){
            return position;
        }
        public Value<? extends K> getValue() {
            return value;
        }

        protected abstract V createItemView(Context context);

        /**
         * Called on every bind, after the view is created or reused; the default does nothing.
         */
        protected void onBind(V itemView) {

        }

        /**
         * Called on click after position is set and before the dialog listener; the default does
         * nothing.
         */
        protected void onClick() {

        }
    }

    public static class ModelWrapper<K> extends Model<TextView, K> {
        public ModelWrapper(Value<? extends K> value) {
            super(value);
        }

        /**
         * Inflates item_text_view and returns its tv_content TextView, coloured with
         * DialogConfig's colour state list.
         */
        protected TextView createItemView(Context context) {
            View anchor = View.inflate(context, R.layout.item_text_view, null);
            TextView itemView = anchor.findViewById(R.id.tv_content);
            itemView.setTextColor(DialogConfig.generateColorStateList());
            return itemView;
        }

        @Override
        protected void onBind(TextView itemView) {
            super.onBind(itemView);
            // A null value leaves the text as inflated.
            if (value != null) {
                itemView.setText(value.getTitle());
            }
        }
    }
}
