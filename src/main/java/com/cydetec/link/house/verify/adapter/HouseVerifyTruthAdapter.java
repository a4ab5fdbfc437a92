/*
 * Binds one verification task card per list row from HouseVerifyTruthCardVo: title, description,
 * creation date, a time line and a status label. The int passed to the constructor, kept in mType,
 * selects between two row layouts. When it is 1, the row shows the left time and hides the status
 * label. Any other value shows either the end time or the remind text, plus a colored status.
 */
package com.cydetec.link.house.verify.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.verify.bean.HouseVerifyTruthCardVo;

public class HouseVerifyTruthAdapter extends ResourceListAdapter<HouseVerifyTruthCardVo> {
    /**
     * Status code that selects the end-time line and the main_color label; the completed-result
     * bean also treats 10 as passed.
     */
    private static final int VERIFY_TYPE_SUCCESS = 10;
    /**
     * Fixed for the adapter's lifetime; only the value 1 is tested, and any other value takes the
     * else branches.
     */
    private int mType;

    public HouseVerifyTruthAdapter(Context context, int type) {
        super(context, R.layout.house_verify_truth_card_item_layout);
        mType = type;
    }

    @Override
    public void bindView(View view, int position, HouseVerifyTruthCardVo data) {
        // Rows are recycled, so the holder cached in the view tag is reused and findViewById runs
        // only the first time a view is bound.
        ViewHolder holderView = (ViewHolder) view.getTag();
        if (holderView == null) {
            holderView = new ViewHolder(view);
            view.setTag(holderView);
        }

        holderView.nameTv.setText(data.housedelTitle);
        holderView.areaPriceTv.setText(data.housedelInfo);
        holderView.taskDateTv.setText(UIUtils.getColorfulString(R.string.hs_verify_spanned_format_template,
                R.color.main_text_sub, R.string.hs_verify_task_create_date, R.color.main_text, data.createdTime));
        holderView.taskLeftTime.setText(getTaskTimeText(data));
        setVerifyStatus(holderView.verifyState, data);
    }

    private CharSequence getTaskTimeText(HouseVerifyTruthCardVo data) {

        // Example: with mType 1 the line always uses leftTime. Otherwise status 10 gives the
        // endTime line, and any other status, such as 20, gives the remind text under the
        // failed-info label.
        if (mType == 1) {
            return UIUtils.getColorfulString(R.string.hs_verify_spanned_format_template,
                    R.color.main_text_sub, R.string.hs_verify_task_left_time, R.color.accent_color, data.leftTime);
        } else {
            return data.status == VERIFY_TYPE_SUCCESS ? UIUtils.getColorfulString(R.string.hs_verify_spanned_format_template,
                    R.color.main_text_sub, R.string.hs_verify_task_end_time, R.color.main_text, data.endTime) :
                    UIUtils.getColorfulString(R.string.hs_verify_spanned_format_template,
                            R.color.main_text_sub, R.string.hs_verify_task_failed_info, R.color.main_text, data.remind);
        }
    }

    /**
     * 设置验真任务的结果
     */
    private void setVerifyStatus(TextView tvStatus, HouseVerifyTruthCardVo data) {
        // Text and color are set on every bind for other types, since a recycled label still
        // carries the color from its previous row.
        if (mType == 1) {
            tvStatus.setVisibility(View.GONE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(data.statusDesc);
            if (data.status == VERIFY_TYPE_SUCCESS) {
                tvStatus.setTextColor(UIUtils.getColor(R.color.main_color));
            } else {
                tvStatus.setTextColor(UIUtils.getColor(R.color.main_text));
            }
        }
    }

    private static class ViewHolder {
        TextView nameTv;
        TextView areaPriceTv;
        TextView taskDateTv;
        TextView taskLeftTime;
        TextView verifyState;

        private ViewHolder(View view) {
            nameTv = view.findViewById(R.id.hs_verify_truth_card_title);
            areaPriceTv = view.findViewById(R.id.hs_verify_truth_card_area_price);
            taskDateTv = view.findViewById(R.id.hs_verify_truth_card_task_create_date);
            taskLeftTime = view.findViewById(R.id.hs_verify_truth_card_task_left_time);
            verifyState = view.findViewById(R.id.hs_verify_truth_card_state);
        }
    }
}
