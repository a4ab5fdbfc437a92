/*
 * Keeps the step bar of the three-step showing form in line with the form's current page. The host
 * calls one show method per page, and each marks that index on the NewUiStepLayout. The bar starts
 * on the time step when its view is built.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.view.View;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.newuiview.NewUiStepLayout;
import com.cydetec.link.customer.R;

/**
 * Step bar of the showing record form: time, houses, summary. The form activity moves the
 * current step as it switches its content fragments.
 */
public class BookShowInputStepFragment extends BaseFragment {

    /**
     * Indices into the step layout, in the order the steps appear.
     */
    private static final int STEP_TIME = 0;
    private static final int STEP_HOUSE = 1;
    private static final int STEP_SUMMARY = 2;

    private NewUiStepLayout mStepLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_bookshow_fragment_input_step;
    }

    @Override
    protected void initView(View view) {
        mStepLayout = (NewUiStepLayout) view.findViewById(R.id.step_layout);
        mStepLayout.finishStep(STEP_TIME);
    }

    public void showTimeStep() {
        finishStep(STEP_TIME);
    }

    public void showHouseStep() {
        finishStep(STEP_HOUSE);
    }

    public void showSummaryStep() {
        finishStep(STEP_SUMMARY);
    }

    /**
     * Going back from the summary marks the same house step as going forward to it.
     */
    public void showBackHouseStep() {
        finishStep(STEP_HOUSE);
    }

    private void finishStep(int index) {
        // Calls made before initView has found the layout are ignored, so the host may call these
        // early; the bar then starts on the time step anyway.
        if (mStepLayout != null) {
            mStepLayout.finishStep(index);
        }
    }
}
