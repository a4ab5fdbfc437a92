/*
 * Bottom action bar inflated from bottom_btns_layout, with a left container and a right container.
 * Left buttons are icon-over-text views appended in call order, each followed by a thin divider.
 * Right buttons are text buttons with weight 1, inserted at index 0, so the most recently added
 * one comes first. A right button without a background resource gets mRightButtonColor if it is
 * added to an empty container, and mLeftButtonColor otherwise. Colour changes therefore need
 * setBottomButtonColor to be called before the buttons are added.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;

public class BottomBtnsLayout extends FrameLayout {

    ViewGroup mLeftLayout;
    ViewGroup mRightLayout;

    public BottomBtnsLayout(Context context) {
        super(context);
        initView(context);
    }

    public BottomBtnsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomBtnsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bottom_btns_layout, this, true);
        mLeftLayout = (ViewGroup) findViewById(R.id.ll_left);
        mRightLayout = (ViewGroup) findViewById(R.id.ll_right);
    }

    /**
     * Overloads without an id pass -1, the same value as View.NO_ID.
     */
    public void addLeftBtn(int iconRes, int titleRes, OnClickListener listener) {
        addLeftBtn(iconRes, titleRes, -1, listener);
    }

    public void addLeftBtn(Drawable icon, String title, OnClickListener listener) {
        addLeftBtn(icon, title, -1, listener);
    }

    /**
     * Each left button is followed by a divider, so n buttons yield 2n children, ending with a
     * divider.
     */
    public void addLeftBtn(int iconRes, int titleRes, int id, OnClickListener listener) {
        View leftView = createLeftView(id, iconRes, titleRes);
        leftView.setOnClickListener(listener);
        mLeftLayout.addView(leftView);
        mLeftLayout.addView(createDiv());
    }

    public void addLeftBtn(Drawable icon, String title, int id, OnClickListener listener) {
        View leftView = createLeftView(id, icon, title);
        leftView.setOnClickListener(listener);
        mLeftLayout.addView(leftView);
        mLeftLayout.addView(createDiv());
    }

    /**
     * The view is added as given; no listener is attached here.
     */
    public void addLeftBtn(View view) {
        mLeftLayout.addView(view);
        mLeftLayout.addView(createDiv());
    }

    public void addRightBtn(int titleRes, OnClickListener listener) {
        addRightBtn(titleRes, -1, listener);
    }

    public void addRightBtn(String title, OnClickListener listener) {
        addRightBtn(title, -1, listener);
    }

    /**
     * Inserting at index 0 reverses call order: adding A and then B leaves the children as [B, A].
     */
    public void addRightBtn(int titleRes, int id, OnClickListener listener) {
        View rightView = createRightView(id, titleRes);
        rightView.setOnClickListener(listener);
        mRightLayout.addView(rightView, 0);
    }

    public void addRightBtn(String title, int id, OnClickListener listener) {
        View rightView = createRightView(id, title, -1, -1);
        rightView.setOnClickListener(listener);
        mRightLayout.addView(rightView, 0);
    }

    public void addRightBtn(int titleRes, int id, int bgRes, int text_color, OnClickListener listener) {
        View rightView = createRightView(id, titleRes, bgRes, text_color);
        rightView.setOnClickListener(listener);
        mRightLayout.addView(rightView, 0);
    }

    public void addRightBtn(String title, int id, int bgRes, int text_color, OnClickListener listener) {
        View rightView = createRightView(id, title, bgRes, text_color);
        rightView.setOnClickListener(listener);
        mRightLayout.addView(rightView, 0);
    }

    public void removeAllBtn() {
        mLeftLayout.removeAllViews();
        mRightLayout.removeAllViews();
    }

    private View createDiv() {
        View div = new View(getContext());
        // 0.5dp wide and as tall as its parent.
        div.setLayoutParams(new ViewGroup.LayoutParams(UIUtils.dip2px(getContext(), 0.5f), ViewGroup.LayoutParams.MATCH_PARENT));
        div.setBackgroundColor(getResources().getColor(R.color.main_divider));
        return div;
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum
     * dimensions and placed above the text.
     */
    private View createLeftView(int id, int iconRes, int titleRes) {
        TextView leftView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.bottom_view_left, this, false);
        Drawable leftDrawable = getResources().getDrawable(iconRes);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        leftView.setCompoundDrawables(null, leftDrawable, null, null);
        leftView.setText(titleRes);
        leftView.setId(id);
        return leftView;
    }

    private View createLeftView(int id, Drawable icon, String title) {
        TextView leftView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.bottom_view_left, this, false);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        leftView.setCompoundDrawables(null, icon, null, null);
        leftView.setText(title);
        leftView.setId(id);
        return leftView;
    }

    private View createRightView(int id, int titleRes) {
        return createRightView(id, titleRes, -1, -1);
    }

    /**
     * Resolves the string resource, then uses the String version.
     */
    private View createRightView(int id, int titleRes, int bgRes, int text_color) {
        return createRightView(id, getContext().getResources().getText(titleRes).toString(), bgRes, text_color);
    }

    private View createRightView(int id, String title, int bgRes, int textColor) {
        TextView rightView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.bottom_view_right, this, false);
        // Copies the inflated params into LinearLayout params with weight 1, so right buttons
        // share spare width evenly.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rightView.getLayoutParams());
        lp.weight = 1.0f;
        rightView.setLayoutParams(lp);
        rightView.setText(title);
        rightView.setId(id);
        // A bgRes of 0 or -1 falls through to the colour rule. The child count is read before
        // insertion. For example, A added to an empty container gets mRightButtonColor, and B
        // added next gets mLeftButtonColor while showing in front of A.
        if (bgRes > 0) {
            rightView.setBackgroundResource(bgRes);
        } else {
            if (mRightLayout.getChildCount() == 0) {
                rightView.setBackgroundColor(getResources().getColor(mRightButtonColor));
            } else {
                rightView.setBackgroundColor(getResources().getColor(mLeftButtonColor));
            }
        }
        // textColor is a colour resource id; a negative value keeps the layout's own text colour.
        if (textColor >= 0) {
            rightView.setTextColor(getResources().getColor(textColor));
        }
        return rightView;
    }

    private int mRightButtonColor = R.color.main_color;

    private int mLeftButtonColor = R.color.sub_color;

    /**
     * Both arguments are colour resource ids, given left first; they affect only right buttons
     * created afterwards.
     */
    public void setBottomButtonColor(int leftButtonColor, int rightButtonColor) {
        this.mRightButtonColor = rightButtonColor;
        this.mLeftButtonColor = leftButtonColor;
    }

    /**
     * 没有认领权限按钮
     */
    public View createClaimNotEnableButton(int editUserId, OnClickListener listener) {
        // The layout is inflated straight into this view with attachToRoot true, so inflate
        // returns this BottomBtnsLayout rather than the inflated button layout. The button is then
        // found within it to attach the listener.
        LayoutInflater inflater = LayoutInflater.from(LibConfig.getContext());
        View mNoClaimPermissionButtonView = inflater.inflate(R.layout.house_no_claim_permission_button_layout
                , this, true);
        View claimNoPermissionButton = mNoClaimPermissionButtonView.findViewById(R.id.tv_see_no_claim_permission_button);
        claimNoPermissionButton.setOnClickListener(listener);
        return mNoClaimPermissionButtonView;
    }

    /**
     * Same as addLeftBtn(View), but also sets the click listener.
     */
    public void addTenantSquareLeftButton(View yellowButtonView, OnClickListener listener) {
        yellowButtonView.setOnClickListener(listener);
        mLeftLayout.addView(yellowButtonView);
        mLeftLayout.addView(createDiv());
    }


    public ViewGroup getLeftLayout() {
        return mLeftLayout;
    }
}
