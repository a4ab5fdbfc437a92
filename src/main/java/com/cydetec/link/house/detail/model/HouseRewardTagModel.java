/*
 * Shows a row of reward tags on a house detail page, styled by tag kind, plus a prompt icon that
 * opens a dialog explaining the tag rules. bindData rebuilds the tag row from the Vo on each bind
 * and wires the icon to showDialog with the Vo's tip text.
 */
package com.cydetec.link.house.detail.model;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.SelfDesignTextView;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.HouseRewardTagVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * <p>详情页，适配器，悬赏标签</p >
 *
 */
public class HouseRewardTagModel extends OrdinaryAdapter.AbstractModelWrapper {

    private HouseRewardTagVo mHouseRewardTagVo;

    public HouseRewardTagModel(HouseRewardTagVo houseRewardTagVo) {
        mHouseRewardTagVo = houseRewardTagVo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_detail_reward_tag;
    }

    @Override
    public void bindData(final OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        super.bindData(holderWrapper);
        // With no tag list the bind stops before touching the tag container or the prompt icon.
        if (mHouseRewardTagVo.tagVos == null) {
            return;
        }

        LinearLayout tagLayout = (LinearLayout) holderWrapper.findViewById(R.id.ll_reward_tag_container);
        // Cleared first because holders are reused; without it each rebind would append another
        // full set of tags.
        tagLayout.removeAllViews();
        for (HouseRewardTagVo.TagItemVo tagItemVo : mHouseRewardTagVo.tagVos) {
            tagLayout.addView(generateTagView(tagItemVo,tagLayout.getContext()));
        }
        final ImageView ivPrompt = (ImageView) holderWrapper.findViewById(R.id.iv_prompt);
        // The icon is shown on every bind that has a tag list.
        ivPrompt.setVisibility(View.VISIBLE);
        ivPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                String prompt = mHouseRewardTagVo.tip;
                // The tip is read when the icon is tapped, not when the row is bound.
                showDialog(ivPrompt.getContext(), prompt);
            }
        });
    }

    private View generateTagView(HouseRewardTagVo.TagItemVo tagItemVo, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.hot_model_only_text_layout, null);
        SelfDesignTextView tagStyleText = view.findViewById(R.id.stv_hot_special);
        // Style precedence is hot, then focus, then everything else, so a tag that is both hot and
        // focus gets the hot style.
        if (tagItemVo.isHotHouse()) {
            tagStyleText.setBackground(UIUtils.getDrawable(R.drawable.hot_house_special_bg));
            tagStyleText.setTextColor(UIUtils.getColor(R.color.white));
        } else if (tagItemVo.isFocusHouse()) {
            tagStyleText.setBackground(UIUtils.getDrawable(R.drawable.hot_house_common_bg));
            tagStyleText.setTextColor(UIUtils.getColor(R.color.color_734C00));
        } else {
            tagStyleText.setBackground(UIUtils.getDrawable(R.drawable.promotion_house_common_bg));
            tagStyleText.setTextColor(UIUtils.getColor(R.color.white));
        }
        tagStyleText.setText(tagItemVo.text);

        return view;
    }


    /**
     * The message view is configured in onCreate, after super.onCreate runs, so the text wraps
     * over any number of lines, left-aligned in gray, instead of using the dialog's default
     * message styling.
     */
    private void showDialog(Context context, String prompt) {
        final MyAlertDialog alertDialog = new MyAlertDialog(context) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                TextView tvMessage = findViewById(R.id.tv_content);
                tvMessage.setMaxLines(Integer.MAX_VALUE);
                tvMessage.setGravity(Gravity.LEFT);
                tvMessage.setTextColor(UIUtils.getColor(R.color.color_666666));
            }
        };
        alertDialog.setSubTitle("三类房源标签规则说明")
                .setMessage(prompt)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As with view clicks, a result of 1 from the analytics bridge leaves the
                        // dialog open.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        alertDialog.dismiss();
                    }
                })
                .show();
    }
}
