/*
 * Draws one step of the step bar: a circle between a left and a right line, with a title. Two
 * flags, selected and finished, drive every visual; each flag setter re-runs setStepStatus, which
 * recolors the title and lines and picks the circle's background. Values come from XML attributes
 * when inflated; a view built in code starts with both flags false, colors 0 and no default
 * drawable. setTitleColor and setDefaultDrawable only store values, which take effect at the next
 * status refresh.
 */
package com.cydetec.alliance.common.newuiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;

/**
 * 步骤条，一个步骤
 */
public class NewUiStepView extends ConstraintLayout {

    //步骤名称
    private String mStepTitle;
    //步骤是否被选、是否已经完成
    private boolean isStepSelected;
    private boolean isStepFinish;
    //左右两条横线是否隐藏
    private boolean isLeftLineGone;
    private boolean isRightLineGone;
    //按钮旁边的标题
    private TextView mTvTitle;
    //左右两条横线
    private View mLeftLine;
    private View mRightLine;
    //默认的圆形背景
    private Drawable mDefaultDrawable;
    //中间的圆圈
    private View mOvalView;
    //文字颜色
    private int mTextColor;
    private int mSelectedTextColor;
    //步骤是否被选中
    private boolean mStepSelected;

    public NewUiStepView(Context context) {
        this(context, null);
    }

    public NewUiStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUiStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        initView();
    }

    /**
     * 获取自定义属性
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewUiStepView);
        mStepTitle = typedArray.getString(R.styleable.NewUiStepView_stepTitle);
        isStepSelected = typedArray.getBoolean(R.styleable.NewUiStepView_stepSelected, false);
        isStepFinish = typedArray.getBoolean(R.styleable.NewUiStepView_stepFinish, false);
        isLeftLineGone = typedArray.getBoolean(R.styleable.NewUiStepView_leftLineGone, false);
        isRightLineGone = typedArray.getBoolean(R.styleable.NewUiStepView_rightLineGone, false);
        // Used only when the view is inflated from XML; a step made in code keeps 0 until
        // setTitleColor is called.
        mTextColor = typedArray.getColor(R.styleable.NewUiStepView_textColor, (Color.parseColor("#CCCCCC")));
        mSelectedTextColor = typedArray.getColor(R.styleable.NewUiStepView_selectedTextColor, (Color.parseColor("#222222")));
        // Null when the attribute is absent; setOvalState then sets a null background on the
        // circle.
        mDefaultDrawable = typedArray.getDrawable(R.styleable.NewUiStepView_defaultIcon);
        typedArray.recycle();
    }

    private void initView() {
        // The views must be found before the setters below, since every setter uses them.
        LayoutInflater.from(LibConfig.getContext()).inflate(R.layout.new_step_view_item, this, true);
        mTvTitle = findViewById(R.id.tv_title);
        mLeftLine = findViewById(R.id.v_left_line);
        mRightLine = findViewById(R.id.v_right_line);
        mOvalView = findViewById(R.id.v_step_oval);
        setLeftLineGone(isLeftLineGone);
        setRightLineGone(isRightLineGone);
        // setTitle always applies the unselected mTextColor, so whichever of setTitle and a status
        // refresh runs last decides the title color. Here setTitle runs last; NewUiStepLayout sets
        // the title before setting the status.
        setStepStatus();
        setTitle(mStepTitle);
    }

    /**
     * 设置按钮旁边标题
     *
     * @param title
     */
    public void setTitle(String title) {
        mStepTitle = title;
        SensitiveDataMonitor.monitor(mStepTitle);
        // Followed by the unselected color even when the step is selected or finished.
        mTvTitle.setText(mStepTitle);
        mTvTitle.setTextColor(mTextColor);
    }

    /**
     * 设置步骤是否被选
     *
     * @param stepSelected
     */
    public void setStepSelected(boolean stepSelected) {
        isStepSelected = stepSelected;
        setStepStatus();
    }

    /**
     * 设置步骤是否已经完成
     *
     * @param stepFinish
     */
    public void setStepFinish(boolean stepFinish) {
        isStepFinish = stepFinish;
        setStepStatus();
    }

    /**
     * 设置步骤状态
     */
    private void setStepStatus() {
        //按钮旁边文字状态
        setTitleStatus();
        //左侧线的状态
        setLeftLineSelected();
        //右侧线的状态
        setRightLineSelected();
        //中间圆的状态
        setOvalState();
    }

    /**
     * 按钮旁边文字状态
     */
    private void setTitleStatus() {
        //如果步骤被选中或者已经完成，按钮旁边的文字才被选中
        mTvTitle.setSelected(isStepSelected || isStepFinish);
        //文字颜色根据状态来
        mTvTitle.setTextColor((isStepSelected || isStepFinish) ? mSelectedTextColor : mTextColor);
    }

    /**
     * 设置步骤条文字颜色
     *
     * @param textColor
     * @param selectedColor
     */
    public void setTitleColor(int textColor, int selectedColor) {
        // Only stores the colors; they take effect at the next setTitle or status change.
        mTextColor = textColor;
        mSelectedTextColor = selectedColor;
    }

    /**
     * Creates a new ColorDrawable on every call instead of reusing one.
     */
    private void setLineSelected(View view, boolean selected) {
        if (selected) {
            //如果被选中，直线的颜色为选中色
            view.setBackground(new ColorDrawable(UIUtils.getColor(R.color.main_color)));
        } else {
            //如果没有选中，直线为默认色
            view.setBackground(new ColorDrawable(UIUtils.getColor(R.color.color_e7e7e7)));
        }
    }

    /**
     * 设置按钮左侧直线状态
     */
    private void setLeftLineSelected() {
        //如果步骤被选中或者已经完成，左侧直线被选中
        boolean isLeftLineSelected = isStepSelected || isStepFinish;
        // The left line lights up when the step is selected or finished, but the right line only
        // when it is finished. So with step 0 finished and step 1 selected, both halves of the
        // segment between them use the main color.
        setLineSelected(mLeftLine, isLeftLineSelected);
    }

    /**
     * 设置按钮右侧边直线状态
     */
    private void setRightLineSelected() {
        //只有步骤完成了，右侧直线才会被选中
        boolean isRightLineSelected = isStepFinish;
        setLineSelected(mRightLine, isRightLineSelected);
    }


    /**
     * 中间圆的状态
     */
    private void setOvalState() {
        //被选中有二种状态:刚被选中(目前状态属于正在进行中)、被选中且被完成
        if (isStepSelected) {
            //被选中且完成的状态，一个选中的按钮
            if (isStepFinish) {
                // The finish icon needs both flags. A step that is finished but not selected falls
                // to the else branch and shows the default drawable.
                mOvalView.setBackgroundResource(R.drawable.new_ui_step_finish);
            } else {
                //正在往下进行的步骤
                mOvalView.setBackgroundResource(R.drawable.new_ui_step_doing);
            }
        } else {
            //没有被选中的按钮，比如还未开始的时候
            mOvalView.setBackground(mDefaultDrawable);
        }
    }

    /**
     * 设置左侧直线是否显示
     *
     * @param isGone
     */
    public void setLeftLineGone(boolean isGone) {
        // GONE rather than INVISIBLE, so the hidden line takes no space in the layout.
        mLeftLine.setVisibility(isGone ? GONE : VISIBLE);
    }

    /**
     * 设置右侧直线是否显示
     *
     * @param isGone
     */
    public void setRightLineGone(boolean isGone) {
        mRightLine.setVisibility(isGone ? GONE : VISIBLE);
    }

    /**
     * 设置默认图标
     *
     * @param resId
     */
    public void setDefaultDrawable(int resId) {
        // Only stores the drawable; the circle changes at the next setStepSelected or
        // setStepFinish.
        mDefaultDrawable = UIUtils.getDrawable(resId);
    }
}
