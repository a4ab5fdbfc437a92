/*
 * Shows the summary page of the showing form and finishes the form. It reads the shared
 * BookShowInputForm from the host activity through InputStepInterface and fills the time range and
 * house count from it. It then writes the typed feedback back into the form and asks the host to
 * commit. A second button returns to the house step. The summary is filled again each time the
 * host shows the fragment, so changes made in earlier steps appear.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.InputStepInterface;
import com.cydetec.link.customer.bookshow.model.BookShowInputForm;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * Last step of the showing record form: shows the time and the number of houses entered in the
 * earlier steps, takes the overall feedback and commits the form through the host activity.
 */
public class BookShowInputSummaryFragment extends BaseFragment {

    private InputStepInterface mInputListener;
    private TextView mTvTime;
    private TextView mTvHouseCount;
    private EditText mEtFeedback;
    private BottomBtnsLayout mBtnsLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement InputStepInterface the listener stays null: the summary
        // stays blank and both buttons do nothing.
        if (context instanceof Activity && context instanceof InputStepInterface) {
            mInputListener = (InputStepInterface) context;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_bookshow_fragment_input_summary;
    }

    @Override
    protected void initView(View view) {
        mTvTime = (TextView) view.findViewById(R.id.tv_summary_time);
        mTvHouseCount = (TextView) view.findViewById(R.id.tv_summary_house_count);
        mEtFeedback = (EditText) view.findViewById(R.id.et_summary_feedback);
        mBtnsLayout = (BottomBtnsLayout) view.findViewById(R.id.button_layout);
        // The buttons are cleared first so that only the two added below are shown.
        mBtnsLayout.removeAllBtn();
        mBtnsLayout.addRightBtn(R.string.cu_bookshow_input_commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click for which the analytics bridge returns 1 is dropped before any form
                // work.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (mInputListener == null) return;
                // The trimmed feedback is written into the host's form before commit, so the
                // commit sends it; an empty box gives an empty string.
                mInputListener.getInputData().totalFeedback = mEtFeedback.getText().toString().trim();
                mInputListener.commit();
            }
        });
        mBtnsLayout.addRightBtn(R.string.previous_step, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (mInputListener != null) {
                    mInputListener.backHouseFragment();
                }
            }
        });
        // Filled once here when the view is built; onHiddenChanged fills it again when the host
        // shows the fragment after hiding it.
        fillSummary();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            fillSummary();
        }
    }

    private void fillSummary() {
        // mTvTime is null until initView runs, so a visibility change that comes before the view
        // exists is skipped.
        if (mInputListener == null || mTvTime == null) {
            return;
        }
        BookShowInputForm form = mInputListener.getInputData();
        if (form == null) {
            return;
        }
        // The start shows date and time with the pattern yyyy-MM-dd HH:mm and the end only HH:mm,
        // joined by " - ".
        mTvTime.setText(DateUtil.getDateString(form.startTime, "yyyy-MM-dd HH:mm", "") + " - "
                + DateUtil.getDateString(form.endTime, "HH:mm", ""));
        // The count is the number of houses in the form's customerShowHouses, put into the
        // house-count string resource.
        mTvHouseCount.setText(UIUtils.getString(R.string.cu_bookshow_input_house_count,
                String.valueOf(CollectionUtil.size(form.customerShowHouses))));
    }
}
