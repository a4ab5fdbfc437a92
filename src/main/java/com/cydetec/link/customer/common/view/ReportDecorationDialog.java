/*
 * Builds one tappable row for each expected decoration time from two parallel string-array
 * resources: names are shown, ids go to the listener. A tap only reports the row's id through
 * IDialog.onCheckOption and leaves the dialog open. The cancel text dismisses the dialog. The
 * title can be set before or after onCreate because it is kept in a field as well as pushed to the
 * view.
 */
package com.cydetec.link.customer.common.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.link.customer.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 描述:报装修弹框，选择预计装修时间
 * Lists the expected decoration times; a tap hands the chosen option's id to the listener, which
 * closes the dialog once its report is answered.
 */
public class ReportDecorationDialog extends SafeDialog {

    private final IDialog mDialogListener;
    private CharSequence mTitle;

    public ReportDecorationDialog(Context context, IDialog dialogListener) {
        super(context, R.style.dialog);
        mDialogListener = dialogListener;
    }

    /**
     * Before onCreate the layout is not inflated, so the lookup may give null; mTitle keeps the
     * text for onCreate to apply.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_dialog_report_decoration);
        ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
        LinearLayout options = (LinearLayout) findViewById(R.id.ll_options);
        String[] names = getContext().getResources().getStringArray(R.array.cu_decoration_time_names);
        final String[] ids = getContext().getResources().getStringArray(R.array.cu_decoration_time_ids);
        // Names and ids are paired by index, and extra entries of the longer array are dropped.
        // For example, 5 names and 4 ids give 4 rows.
        for (int i = 0; i < names.length && i < ids.length; i++) {
            TextView option = new TextView(getContext());
            option.setText(names[i]);
            int padding = getContext().getResources().getDimensionPixelSize(R.dimen.cu_decoration_option_padding);
            option.setPadding(padding, padding, padding, padding);
            // Copied into a final local so that each row's listener keeps its own id.
            final String id = ids[i];
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the analytics bridge returns 1, the handler stops before the listener is
                    // called.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (mDialogListener != null) {
                        mDialogListener.onCheckOption(id);
                    }
                }
            });
            options.addView(option);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                dismiss();
            }
        });
    }

    public interface IDialog {
        void onCheckOption(String id);
    }
}
