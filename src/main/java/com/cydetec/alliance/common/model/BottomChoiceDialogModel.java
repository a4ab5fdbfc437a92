/*
 * Two OperateDialog.Model subclasses supply the title row and the footer row of a bottom choice
 * dialog. Each one inflates its own layout, finds tv_content and shows the title of its value.
 */
package com.cydetec.alliance.common.model;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.common.dialog.OperateDialog;
import com.cydetec.common.dialog.Value;

public class BottomChoiceDialogModel {
    /**
     * Title row whose text comes from value.getTitle().
     */
    public static class TitleModel extends OperateDialog.Model {

        public TitleModel(Value value) {
            super(value);
        }

        @Override
        protected View createItemView(Context context) {
            // With a null root, the inflated view has no parent until the dialog adds it.
            View view = View.inflate(context, R.layout.bottom_choice_title_item_text_view, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText(value.getTitle());
            return view;
        }
    }

    /**
     * Footer row built the same way as TitleModel, with the footer layout.
     */
    public static class FooterModel extends OperateDialog.Model {

        public FooterModel(Value value) {
            super(value);
        }

        @Override
        protected View createItemView(Context context) {
            View view = View.inflate(context, R.layout.bottom_choice_footer_item_text_view, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText(value.getTitle());
            return view;
        }
    }
}
