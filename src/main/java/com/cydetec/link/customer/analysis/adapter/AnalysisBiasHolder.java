/*
 * Binds one bias row: the name, the score truncated to an integer, and a rating bar whose width is
 * showRatio times a screen-based maximum. A ratio of zero or less hides the bar but keeps its
 * space. When the bar has no layout params yet, resizing waits for the next global layout.
 */
package com.cydetec.link.customer.analysis.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisBiasItemVo;

public class AnalysisBiasHolder {

    public TextView biasName;
    public ImageView biasRating;
    public TextView biasNum;
    /**
     * Computed once per holder, in pixels.
     */
    public int maxWidth;

    public AnalysisBiasHolder(View view) {
        biasName = view.findViewById(R.id.tv_title);
        biasRating = view.findViewById(R.id.iv_ratting);
        biasNum = view.findViewById(R.id.tv_value);
        // Screen width minus 167dp. For example, at 1080px wide and density 3, 167dp is 501px, so
        // maxWidth is 579.
        maxWidth = UIUtils.getResources().getDisplayMetrics().widthPixels - UIUtils.dip2px(LibConfig.getContext(), 167f);
    }

    public void fillView(final CustomerAnalysisBiasItemVo itemVo) {
        if (itemVo == null) {
            return;
        }
        biasName.setText(itemVo.name);
        // The cast truncates toward zero, so a score of 7.9 shows as "7" and -2.5 as "-2".
        biasNum.setText(String.valueOf((int)itemVo.scoreBias));
        if(itemVo.showRatio <= 0){
            // INVISIBLE rather than GONE, so the row keeps its layout space and the bars of
            // neighbouring rows stay aligned.
            biasRating.setVisibility(View.INVISIBLE);
        } else {
            biasRating.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = biasRating.getLayoutParams();
            if(layoutParams == null) {
                // The listener removes itself on its first call, so the width is applied once,
                // after layout has assigned params.
                biasRating.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        biasRating.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewGroup.LayoutParams layoutParams = biasRating.getLayoutParams();
                        layoutParams.width = (int) (maxWidth * itemVo.showRatio);
                        biasRating.setLayoutParams(layoutParams);
                    }
                });
            } else {
                // With maxWidth 579 and showRatio 0.5, the bar width is (int) 289.5 = 289px.
                layoutParams.width = (int) (maxWidth * itemVo.showRatio);
                biasRating.setLayoutParams(layoutParams);
            }
        }
    }
}
