/*
 * A Toast whose custom view shows a score line and a detail line. The constructor inflates the
 * layout, looks up each text view just before its setter runs, and installs the view last. Both
 * setters can be called again later and do nothing if their view was not found.
 */
package com.cydetec.link.customer.newdetail.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.pickerview.lib.DensityUtil;
import com.cydetec.link.customer.R;

/**
 * 自定义Toast 提示
 */
public class MaintenanceToast extends Toast {

    /**
     * Needed to convert 32dp to pixels in setScore.
     */
    private Context mContext;
    private TextView mScoreAddView;
    private TextView mScoreAddDetailView;

    public MaintenanceToast(Context context, String score, String scoreDetail) {
        super(context);
        mContext = context;
        View mView = LayoutInflater.from(mContext).inflate(R.layout.cu_maintenance_toast_layout, null, false);
        mScoreAddView = mView.findViewById(R.id.tv_score_add);
        setScore(score);
        mScoreAddDetailView = mView.findViewById(R.id.tv_score_add_detail);
        setDetail(scoreDetail);
        setView(mView);
    }

    /**
     * 设置分数
     *
     * @param score
     */
    public void setScore(String score) {
        if (mScoreAddView != null) {
            // content is the formatted score string; the first "维" in it marks where the enlarged
            // part stops.
            String content = UIUtils.getString(R.string.cu_maintenance_score_add, score);
            int start = content.indexOf("维");
            // A missing character (-1) or one at index 0 leaves no range to enlarge, so the text
            // is set plain.
            if (start < 1) {
                SensitiveDataMonitor.monitor(content);
                mScoreAddView.setText(content);
                return;
            }
            SpannableString ss = SpannableString.valueOf(content);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 32), false);
            int end = start;
            // Enlarges indexes 1 up to but not including start; for example start 4 sizes indexes
            // 1 to 3 at 32dp and leaves index 0 unchanged.
            ss.setSpan(span, 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SensitiveDataMonitor.monitor(ss);
            mScoreAddView.setText(ss);
        }
    }

    /**
     * 设置内容
     *
     * @param detail
     */
    public void setDetail(String detail) {
        if (mScoreAddDetailView != null) {
            SensitiveDataMonitor.monitor(detail);
            mScoreAddDetailView.setText(detail);
        }
    }
}
