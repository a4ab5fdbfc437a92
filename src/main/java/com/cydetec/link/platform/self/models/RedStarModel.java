/*
 * A weighted list cell that shows a RedStar entry: a title, two counters given as HTML strings,
 * and a task button label. setRedStar replaces the entry, and the new one shows on the next bind.
 * isContentTheSame compares the old and new entries so the adapter rebinds only when they differ.
 */
package com.cydetec.link.platform.self.models;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.entity.RedStar;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class RedStarModel extends WeightModel {

    private RedStar redStar;

    public RedStarModel(int weight, RedStar redStar) {
        super(weight);
        this.redStar = redStar;
    }

    public void setRedStar(RedStar redStar) {
        this.redStar = redStar;
    }

    public RedStar getRedStar() {
        return redStar;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_red_star_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // A null entry skips all of this class's binding.
        if (holder == null || redStar == null) {
            return;
        }
        TextView tv_title = holder.findViewById(R.id.tv_title);
        if (null != tv_title) {
            SensitiveDataMonitor.monitor(redStar.title);
            tv_title.setText(redStar.title);
        }

        TextView tv_start_process = holder.findViewById(R.id.tv_star_process);
        // Empty values clear the previous text on a recycled view rather than leaving it in
        // place.
        if (!TextUtils.isEmpty(redStar.jobProcessNum) && null != tv_start_process) {
            // The counter string is parsed as HTML, so any markup in it styles the shown text; the
            // parsed result, not the raw string, goes to the monitor.
            Spanned startHtml = Html.fromHtml(redStar.jobProcessNum);
            SensitiveDataMonitor.monitor(startHtml);
            tv_start_process.setText(startHtml);
        } else if (null != tv_start_process) {
            tv_start_process.setText("");
        }

        TextView tv_start_total = holder.findViewById(R.id.tv_star_total);
        if (!TextUtils.isEmpty(redStar.totalBoothNum) && null != tv_start_total) {
            Spanned numHtml = Html.fromHtml(redStar.totalBoothNum);
            SensitiveDataMonitor.monitor(numHtml);
            tv_start_total.setText(numHtml);
        } else if (null != tv_start_total) {
            tv_start_total.setText("");
        }

        TextView tvTask = holder.findViewById(R.id.tv_task);
        // Unlike the two counters, an empty button title leaves the task view's current text in
        // place.
        if (!TextUtils.isEmpty(redStar.buttonTitle) && null != tvTask) {
            SensitiveDataMonitor.monitor(redStar.buttonTitle);
            tvTask.setText(redStar.buttonTitle);
        }
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        if (!(other instanceof RedStarModel)) {
            return false;
        }

        RedStarModel redStarModel = (RedStarModel) other;
        return ToolsUtils.isEquals(redStarModel.redStar, redStar);
    }
}
