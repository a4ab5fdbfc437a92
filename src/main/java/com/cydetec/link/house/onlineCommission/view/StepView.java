/*
 * Draws one step of a progress indicator: a title, a circle and connector lines to its left and
 * right. The constructor reads the step's state from XML attributes, then inflates the layout and
 * applies that state, so init must run before initView. The public setters restyle the title, a
 * line or the circle afterwards. The circle's lit images depend on the current app channel.
 */
package com.cydetec.link.house.onlineCommission.view;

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

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.link.house.R;

public class StepView extends ConstraintLayout {

    // 步骤的标题
    private String mStepTitle;
    // 左边线是否选中
    private boolean isLeftLineSelected;
    // 右边线是否选中
    private boolean isRightLineSelected;
    // 圆圈是点亮状态
    private boolean isOvalSelected;
    // 标题是否点亮
    private boolean isTitleSelected;
    private TextView mTvTitle;
    private View mLeftLine;
    private View mRightLine;
    private View mOvalView;

    // 第几步是否结束
    private boolean isOvalFinished;
    // 标题颜色
    private int mTextColor;
    /**
     * Background for the circle when it is not lit. It stays null without an icon attribute, which
     * leaves the circle with no background.
     */
    private Drawable mDefaultDrawable;
    // 左侧线隐藏
    private boolean isLeftLineGone;
    // 右侧线隐藏
    private boolean isRightLineGone;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute fields must be filled before initView, which applies them once to the
        // inflated children.
        init(context, attrs);
        initView();
    }

    /**
     * 初始化自定义属性
     */
    private void init(Context context, AttributeSet attrs) {
        // Without attrs every flag stays false, the title null and the default drawable null, and
        // the text color takes the same #CCCCCC default used when the attribute is not set.
        if (attrs == null) {
            mTextColor = Color.parseColor("#CCCCCC");
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StepView);
        mStepTitle = typedArray.getString(R.styleable.StepView_step_title);
        isTitleSelected = typedArray.getBoolean(R.styleable.StepView_titleSelected, false);
        isLeftLineSelected = typedArray.getBoolean(R.styleable.StepView_leftLineSelected, false);
        isOvalSelected = typedArray.getBoolean(R.styleable.StepView_ovalSelected, false);
        isOvalFinished = typedArray.getBoolean(R.styleable.StepView_ovalFinished, false);
        isRightLineSelected = typedArray.getBoolean(R.styleable.StepView_rightLineSelected, false);
        isLeftLineGone = typedArray.getBoolean(R.styleable.StepView_leftLineGone, false);
        isRightLineGone = typedArray.getBoolean(R.styleable.StepView_rightLineGone, false);
        mTextColor = typedArray.getColor(R.styleable.StepView_step_text_color, Color.parseColor("#CCCCCC"));
        mDefaultDrawable = typedArray.getDrawable(R.styleable.StepView_defaultIcon);
        typedArray.recycle();
    }

    private void initView() {
        // Inflated with the library-wide context rather than the constructor's. The layout is
        // attached directly to this view, so the findViewById calls below find its children.
        LayoutInflater.from(LibConfig.getContext()).inflate(R.layout.house_item_online_commission_step, this, true);
        mTvTitle = findViewById(R.id.tv_title);
        mLeftLine = findViewById(R.id.v_left_line);
        mRightLine = findViewById(R.id.v_right_line);
        mOvalView = findViewById(R.id.v_step_oval);

        // Hidden lines use INVISIBLE rather than GONE, so they keep their space in the layout.
        mLeftLine.setVisibility(isLeftLineGone ? View.INVISIBLE : View.VISIBLE);
        mRightLine.setVisibility(isRightLineGone ? View.INVISIBLE : View.VISIBLE);

        setLineSelected(mLeftLine, isLeftLineSelected);
        setLineSelected(mRightLine, isRightLineSelected);
        setOvalState(isOvalSelected, isOvalFinished);
        setTitle(mStepTitle);
    }

    /**
     * 设置步骤标题
     */
    public void setTitle(String title) {
        // Every call reapplies the title's selected state and text colour, both fixed at
        // construction from the attributes.
        mStepTitle = title;
        mTvTitle.setText(title);
        mTvTitle.setSelected(isTitleSelected);
        mTvTitle.setTextColor(mTextColor);
    }

    /**
     * 设置左右边线的颜色
     */
    public void setLineSelected(View view, boolean selected) {
        // Any view can be passed. A selected line gets the main colour and an unselected one the
        // e7e7e7 colour resource, each as a new ColorDrawable.
        if (selected) {
            view.setBackground(new ColorDrawable(UIUtils.getColor(R.color.main_color)));
        } else {
            view.setBackground(new ColorDrawable(UIUtils.getColor(R.color.color_e7e7e7)));
        }
    }

    /**
     * 设置圆圈点亮或者灰色
     */
    public void setOvalState(boolean lighted, boolean finished) {
        // The finished flag only matters when lit. For example, lighted true and finished false on
        // the LINK channel picks the doing_link image, while lighted false uses the default
        // drawable whatever finished is.
        if (lighted) {
            if (finished) {
                if (PackageChannel.LINK.isCurrentChannel()) {
                    mOvalView.setBackgroundResource(R.drawable.house_online_sign_step_finish_link);
                } else {
                    mOvalView.setBackgroundResource(R.drawable.house_online_sign_step_finish);
                }
            } else {
                if (PackageChannel.LINK.isCurrentChannel()) {
                    mOvalView.setBackgroundResource(R.drawable.house_online_sign_step_doing_link);
                } else {
                    mOvalView.setBackgroundResource(R.drawable.house_online_sign_step_doing);
                }
            }
        } else {
            mOvalView.setBackground(mDefaultDrawable);
        }
    }

}
