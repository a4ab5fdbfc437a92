/*
 * Tab built in code: a FrameLayout holding the centred tab text and a 6dp red tip square pinned to
 * the top end, 10dp down and hidden. The navigator drives its look through the tab callbacks:
 * onSelected turns the text dark and fake-bold, and onDeselected turns it grey and regular.
 * onLeave and onEnter do nothing, so the style changes at once on selection rather than fading
 * during a swipe. The ids let outside code reach the text and the tip with findViewById.
 */
package com.zeus.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.link.house.R;
import com.zeus.ui.indicator.IZeusTab;
import com.zeus.ui.utils.ZeusUIUtils;

/**
 * A text tab of a Zeus tab bar, with a red tip dot (R.id.tv_tips, hidden by default) beside the
 * text (R.id.tv_tab). The selected tab's text turns dark and bold.
 */
public class ZeusTabView extends FrameLayout implements IZeusTab {

    private static final int COLOR_NORMAL = Color.parseColor("#999999");
    private static final int COLOR_SELECTED = Color.parseColor("#222222");

    private final TextView mTabTv;

    public ZeusTabView(Context context) {
        super(context);
        mTabTv = new TextView(context);
        mTabTv.setId(R.id.tv_tab);
        // Sized in dip, not sp, so the tab text ignores the user's font scale.
        mTabTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTabTv.setTextColor(COLOR_NORMAL);
        mTabTv.setGravity(Gravity.CENTER);
        int padding = ZeusUIUtils.getPixel(context, 12);
        mTabTv.setPadding(padding, 0, padding, 0);
        addView(mTabTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        TextView tipsTv = new TextView(context);
        tipsTv.setId(R.id.tv_tips);
        tipsTv.setBackgroundColor(Color.RED);
        tipsTv.setVisibility(View.GONE);
        int size = ZeusUIUtils.getPixel(context, 6);
        LayoutParams tipsParams = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
        tipsParams.topMargin = ZeusUIUtils.getPixel(context, 10);
        addView(tipsTv, tipsParams);
    }

    public void setText(String text) {
        mTabTv.setText(text);
    }

    @Override
    public void onLeave(int index, float leavePercent, int leftToRight, boolean byTap) {
    }

    @Override
    public void onEnter(int index, float enterPercent, int rightToLeft, boolean byTap) {
    }

    @Override
    public void onSelected(int index, int total) {
        mTabTv.setTextColor(COLOR_SELECTED);
        // Fake bold is a paint flag, not a typeface, and changing the paint asks for no redraw by
        // itself, hence the invalidate below.
        mTabTv.getPaint().setFakeBoldText(true);
        mTabTv.invalidate();
    }

    @Override
    public void onDeselected(int index, int total) {
        mTabTv.setTextColor(COLOR_NORMAL);
        mTabTv.getPaint().setFakeBoldText(false);
        mTabTv.invalidate();
    }
}
