/*
 * A full-width strip, 25dp high, that shows a centered white label with a small loading icon to
 * its left and recolors itself by status. Each constructor calls init, which builds both children
 * in code, so no layout file is needed. setStatus then sets the label text, the icon visibility
 * and the background for one of three states. Until setStatus is called, the label is empty and
 * the icon is visible.
 */
package com.cydetec.alliance.common.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.ui.utils.UIUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TabelView extends RelativeLayout {

    /**
     * The three status values accepted by setStatus; any other value falls through to an empty
     * default case.
     */
    public static final int TYPE_SUCC = 0;
    public static final int TYPE_WAIT = 1;
    public static final int TYPE_FAIL = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status{}


    private ImageView mLoadingIv;
    private TextView mDescTv;

    public TabelView(Context context) {
        super(context);
        init(context);
    }

    public TabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The 25dp height is converted to pixels for the current screen density before it is set.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 25));
        setLayoutParams(lp);

        mDescTv = new TextView(context);
        // The label needs an id because the icon's LEFT_OF rule points at it; the generated id
        // avoids clashing with other views.
        mDescTv.setId(View.generateViewId());
        mDescTv.setTextColor(UIUtil.getColor(context, R.color.white_FFFFFF));
        // setTextSize takes sp: 12sp on every density, the size that a density-3 screen showed.
        mDescTv.setTextSize(12);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mDescTv, layoutParams);

        // The icon is added after the label, because its layout rule refers to the label by id.
        mLoadingIv = new ImageView(context);
        mLoadingIv.setImageDrawable(UIUtil.getDrawable(context, R.drawable.common_icon_loading_tabel));
        LayoutParams iconParams = new LayoutParams(UIUtils.dip2px(context, 12), UIUtils.dip2px(context, 12));
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The icon's right edge is placed at the label's left edge, with a 4dp gap from the right
        // margin.
        iconParams.addRule(RelativeLayout.LEFT_OF, mDescTv.getId());
        iconParams.rightMargin = UIUtils.dip2px(context, 4);
        addView(mLoadingIv, iconParams);
    }

    /**
     * Each case sets all three of the label text, the icon visibility and the background, so
     * switching between states leaves nothing stale. Any other value changes nothing and keeps the
     * previous look.
     */
    public void setStatus(@Status int status) {
        switch (status) {
            case TYPE_FAIL:
                mDescTv.setText("认证失败");
                mLoadingIv.setVisibility(GONE);
                setBackgroundColor(UIUtils.getColor(R.color.color_B2FA5741));
                break;
            case TYPE_WAIT:
                mDescTv.setText("识别中...");
                mLoadingIv.setVisibility(VISIBLE);
                setBackgroundColor(UIUtils.getColor(R.color.color_B20082FF));
                break;
            case TYPE_SUCC:
                mDescTv.setText("认证成功");
                mLoadingIv.setVisibility(GONE);
                // SUCC uses the same background color as WAIT; only the text and the hidden icon
                // tell them apart.
                setBackgroundColor(UIUtils.getColor(R.color.color_B20082FF));
                break;
            default:
        }
    }

}
