/*
 * A full-screen, bottom-gravity dialog fragment that shows a title and a list of description
 * entries. Each entry becomes a heading TextView followed by a body TextView, added in code to a
 * LinearLayout. Callers fill the title and list through Builder or the setters before showing,
 * because both are read only when onCreateView builds the view. Window size, dim and gravity are
 * applied in onStart, once the dialog window exists.
 */
package com.cydetec.link.platform.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.model.DataBoardCardBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * desc: 数据管家小图标说明弹窗
 */
public class DataBoardTipDialog extends DialogFragment {
    /**
     * Dim amount applied in onStart. A value of 0.5 half-darkens what is behind the dialog.
     */
    private static final float DEFAULT_DIM = 0.5f;

    private String                     title; // 标题
    private List<DataBoardCardBean.CardDesc> descs; // 描述列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the no-title style and DialogTheme are in place before the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs in onCreateView, before the fragment places this view into the dialog, which
        // requestFeature requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside the content dismisses the dialog.
        getDialog().setCanceledOnTouchOutside(true);

        View rootView = inflater.inflate(R.layout.dialog_data_board_tip_container, container, false);
        initContentView(rootView);
        return rootView;
    }

    private void initContentView(View rootView) {
        rootView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//关闭
                // When the analytics bridge returns 1 the click is consumed and the dialog is not
                // dismissed.
                if(1==AnalyticsEventsBridge.onViewClick(v,this))return;
                dismiss();
            }
        });

        LinearLayout containerLayout = rootView.findViewById(R.id.ll_container);

        TextView titleTv = rootView.findViewById(R.id.tv_title);
        titleTv.setText(title);

        // 添加描述
        if (descs == null) return;
        // A null list leaves only the title, and null entries are skipped. Each remaining entry
        // appends two views in list order, so the order of descs is the display order.
        for (DataBoardCardBean.CardDesc desc: descs) {
            if(desc==null) continue;
            // 描述标题
            TextView descTitleTv = new TextView(rootView.getContext());
            // Headings use 18sp text with a 15dp top margin. Bodies below use 16sp text with a
            // 10dp top margin.
            descTitleTv.setTextSize(18);
            descTitleTv.setTextColor(Color.parseColor("#3D414D"));
            descTitleTv.setText(desc.descTitle);

            LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParam.topMargin = UIUtils.dip2px(rootView.getContext(), 15);
            containerLayout.addView(descTitleTv, titleParam);

            // 描述内容
            TextView descTv = new TextView(rootView.getContext());
            descTv.setTextSize(16);
            descTv.setTextColor(Color.parseColor("#AA3D414D"));
            descTv.setText(desc.desc);

            LinearLayout.LayoutParams descParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descParam.topMargin = UIUtils.dip2px(rootView.getContext(), 10);
            containerLayout.addView(descTv, descParam);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Window w = getDialog().getWindow();
        // Without a window the default attributes are left unchanged.
        if(w == null) {
            return;
        }
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.dimAmount = DEFAULT_DIM;
        // The window fills the screen with bottom gravity, so the layout's own content decides
        // where the visible part sits.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescs(List<DataBoardCardBean.CardDesc> descs) {
        this.descs = descs;
    }

    /**
     * Collects the title and list, then passes them through the setters into a new dialog. Each
     * build call makes a fresh instance, and all of them share the same list reference.
     */
    public static class Builder {
        private String title;
        private List<DataBoardCardBean.CardDesc> descs;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder desc(List<DataBoardCardBean.CardDesc> descs) {
            this.descs = descs;
            return this;
        }

        public DataBoardTipDialog build() {
            DataBoardTipDialog dialog = new DataBoardTipDialog();
            dialog.setTitle(title);
            dialog.setDescs(descs);
            return dialog;
        }
    }
}
