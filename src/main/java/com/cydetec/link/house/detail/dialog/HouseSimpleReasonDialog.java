/*
 * Shows a read-only bottom sheet with a title, a reason heading and a reason text. The constructor
 * builds the BottomSheetDialog and fills it once, so show and isShowing work right after
 * construction. The close button's click dismisses that inner sheet directly.
 */
package com.cydetec.link.house.detail.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.BottomSheetDialog;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseSimpleReasonDialog implements DialogInterface,View.OnClickListener {

    private Context context;
    private String title;
    private String reasonTitle;
    private String reasonContent;

    /**
     * Inner sheet that every display method here delegates to.
     */
    private BottomSheetDialog showingGradeDialog;
    public HouseSimpleReasonDialog(Context context,
                                   String title,
                                   String reasonTitle,
                                   String reasonContent) {
        this.context = context;
        this.title = title;
        this.reasonTitle = reasonTitle;
        this.reasonContent = reasonContent;

        initView();
    }

    private void initView() {
        showingGradeDialog = new BottomSheetDialog(context);
        // Inflated without a parent; the layout params given to setContentView below set full
        // width and wrapped height.
        @SuppressLint("InflateParams") View content = LayoutInflater.from(context).inflate(R.layout.house_source_simple_reason_dialog_layout, null, false);
        content.findViewById(R.id.house_source_simple_reason_dialog_close_btn).setOnClickListener(this);
        // One TextView reference, reused for the three text slots in turn.
        TextView tv = (TextView) content.findViewById(R.id.house_source_simple_reason_dialog_grade_tv);
        tv.setText(title);
        tv = (TextView) content.findViewById(R.id.house_source_simple_reason_dialog_reason_title_tv);
        tv.setText(reasonTitle);
        tv = (TextView) content.findViewById(R.id.house_source_simple_reason_dialog_reason_content_tv);
        tv.setText(reasonContent);
        showingGradeDialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public boolean isShowing() {
        // Reports the state of the inner sheet.
        return showingGradeDialog.isShowing();
    }

    public void show(){
        showingGradeDialog.show();
    }

    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge drops the click; otherwise the close button
        // dismisses the inner BottomSheetDialog.
        if(1 == AnalyticsEventsBridge.onViewClick(v,this))  return;
        showingGradeDialog.dismiss();
    }
}
