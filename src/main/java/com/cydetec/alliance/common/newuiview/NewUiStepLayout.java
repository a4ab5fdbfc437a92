/*
 * Builds a horizontal step bar whose steps come only from the titleResArr attribute, read once in
 * the constructor. Each title becomes a NewUiStepView with an equal share of the screen width,
 * added to step_container and kept in mStepViews. Steps before finishStepNum are marked finished
 * and the one at it selected. finishStep later moves the current step by updating the kept views
 * in place.
 */
package com.cydetec.alliance.common.newuiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 步骤条
 */
public class NewUiStepLayout extends ConstraintLayout {

    /**
     * Same order as the container's children; finishStep indexes into this list.
     */
    private List<NewUiStepView> mStepViews = new ArrayList<>();
    private LinearLayout mStepContainer;
    /**
     * With no attrs both colors stay 0, but no steps are built in that case.
     */
    private int mTextColor;
    private int mSelectedTextColor;
    //已经完成的步骤
    private int mFinishStepNum;
    /**
     * If titleResArr is not set, or no attrs are given, this stays null and no steps are shown.
     */
    private CharSequence[] mTabTitles;

    public NewUiStepLayout(Context context) {
        this(context, null);
    }

    public NewUiStepLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUiStepLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        initView();
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewUiStepLayout);
        mTextColor = typedArray.getColor(R.styleable.NewUiStepLayout_stepTextColor, (Color.parseColor("#CCCCCC")));
        mSelectedTextColor = typedArray.getColor(R.styleable.NewUiStepLayout_stepSelectedTextColor, UIUtils.getColor(R.color.main_color));
        // For example, with 4 titles and finishStepNum 2, steps 0 and 1 are finished, step 2 is
        // selected and step 3 is not. A value at or above the step count marks every step finished
        // and none selected.
        mFinishStepNum = typedArray.getInt(R.styleable.NewUiStepLayout_finishStepNum, 0);
        mTabTitles = typedArray.getTextArray(R.styleable.NewUiStepLayout_titleResArr);
        typedArray.recycle();
    }

    private void initView() {
        // Inflates with LibConfig's context, while the step views below are created with this
        // view's own context.
        LayoutInflater.from(LibConfig.getContext()).inflate(R.layout.new_step_layout, this, true);
        mStepContainer = findViewById(R.id.step_container);
        initStep();
    }

    private void initStep() {
        mStepContainer.removeAllViews();
        List<CharSequence> titleArr = mTabTitles == null ? new ArrayList<CharSequence>() : new ArrayList<>(Arrays.asList(mTabTitles));
        int stepSize = CollectionUtil.size(titleArr);
        if (stepSize > 0) {
            for (int i = 0; i < stepSize; i++) {
                // The width comes from the whole screen, not from this layout's measured width.
                // For example, 1080 px across 3 titles gives each step 360 px.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(UIUtils.getScreenWidth() / stepSize, LayoutParams.MATCH_PARENT);
                NewUiStepView stepView = new NewUiStepView(getContext());
                stepView.setLayoutParams(params);
                stepView.setTitleColor(mTextColor, mSelectedTextColor);
                stepView.setTitle(titleArr.get(i).toString());
                // Indexes 1 to 3 get a numbered icon; step 0 and steps past the fourth keep the
                // step view's default, which is null for views built in code. The drawable only
                // shows because the status setters below refresh the circle.
                switch (i) {
                    case 1:
                        stepView.setDefaultDrawable(R.drawable.new_ui_step_2);
                        break;
                    case 2:
                        stepView.setDefaultDrawable(R.drawable.new_ui_step_3);
                        break;
                    case 3:
                        stepView.setDefaultDrawable(R.drawable.new_ui_step_4);
                        break;
                }
                //第一个视图的左侧线是隐藏的
                if (i == 0) {
                    // With one title only the left line is hidden, because the else-if skips the
                    // last-step check when i is 0.
                    stepView.setLeftLineGone(true);
                    //最后一个视图的右侧线是隐藏的
                } else if (i == stepSize - 1) {
                    stepView.setRightLineGone(true);
                }
                if (i < mFinishStepNum) {
                    stepView.setStepFinish(true);
                } else if (i == mFinishStepNum) {
                    stepView.setStepSelected(true);
                } else {
                    stepView.setStepSelected(false);
                }
                mStepViews.add(stepView);
                mStepContainer.addView(stepView);
            }
        }
    }

    /**
     * @param index 正在进行的步骤
     */
    public void finishStep(int index) {
        // Indexes outside the built steps are ignored.
        if (index < 0 || index >= CollectionUtil.size(mStepViews)) return;
        for (int i = 0; i < CollectionUtil.size(mStepViews); i++) {
            NewUiStepView stepView = mStepViews.get(i);
            // Earlier steps only get the finished flag; their selected flag is left unchanged. For
            // example, finishStep(2) after construction with finishStepNum 1 makes step 1 selected
            // and finished, so it shows the finish icon, while step 0 stays finished and
            // unselected and keeps its default icon. Step 2 becomes selected and unfinished, and
            // later steps are cleared.
            if (index >= 1 && i <= index - 1) {
                stepView.setStepFinish(true);
            } else if (i == index) {
                stepView.setStepSelected(true);
                stepView.setStepFinish(false);
            } else {
                stepView.setStepSelected(false);
                stepView.setStepFinish(false);
            }
        }
    }
}
