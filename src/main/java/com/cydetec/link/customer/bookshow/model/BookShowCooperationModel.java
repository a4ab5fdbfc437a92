/*
 * Supplies the row view for an OperateDialog entry. It inflates the selected-accompany item layout
 * without a parent and shows the value's title in its content text view, after passing the title
 * to SensitiveDataMonitor.
 */
package com.cydetec.link.customer.bookshow.model;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.dialog.OperateDialog;
import com.cydetec.common.dialog.Value;
import com.cydetec.link.customer.R;

public class BookShowCooperationModel extends OperateDialog.Model {
    public BookShowCooperationModel(Value value) {
        super(value);
    }

    @Override
    protected View createItemView(Context context) {
        View view = View.inflate(context, R.layout.cu_bookshow_selected_accompany_item, null);
        TextView tvContent = view.findViewById(R.id.tv_content);
        CharSequence title = value.getTitle();
        SensitiveDataMonitor.monitor(title);
        tvContent.setText(title);
        return view;
    }
}
