/*
 * A weighted list cell that shows a title above a content line. Both strings are public and set at
 * construction, and bindData copies each one into its text view after passing it to the
 * sensitive-data monitor.
 */
package com.cydetec.link.platform.self.models;

import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.platform.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class EvaluateModel extends WeightModel {
    public String title;
    public String content;

    public EvaluateModel(int weight, String title, String content) {
        super(weight);
        this.title = title;
        this.content = content;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_evaluate_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // Each view lookup is null-checked, so a layout without one of the text views still binds
        // the other.
        if (holder == null) {
            return;
        }
        TextView tvEvaluateTitle = holder.findViewById(R.id.tv_evaluate_title);
        if (tvEvaluateTitle != null) {
            SensitiveDataMonitor.monitor(title);
            tvEvaluateTitle.setText(title);
        }

        TextView tvEvaluateContent = holder.findViewById(R.id.tv_evaluate_content);
        if (tvEvaluateContent != null) {
            SensitiveDataMonitor.monitor(content);
            tvEvaluateContent.setText(content);
        }
    }
}
