/*
 * Custom FrameLayout that inflates the bias card layout in every constructor, caches its text
 * views and list, and fills them from a CustomerAnalysisBiasVo through fillView. Rows go to a
 * NestedListView via AnalysisBiasAdapter, and the tail tips become HTML with a grey label and
 * highlighted text.
 */
package com.cydetec.link.customer.analysis.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.NestedListView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.analysis.adapter.AnalysisBiasAdapter;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisBiasVo;

public class AnalysisBiasView extends FrameLayout {

    public TextView mTvBlockTitle;
    public TextView mTvListTitle;
    public TextView mTvListBias;
    public NestedListView mLvItemList;
    public TextView mTvAnalysisInfo;
    public AnalysisBiasAdapter adapter;


    public AnalysisBiasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(inflate(context, R.layout.cu_analysis_bias_card, this));
    }

    public AnalysisBiasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(inflate(context, R.layout.cu_analysis_bias_card, this));
    }

    public AnalysisBiasView(Context context) {
        super(context);
        initView(inflate(context, R.layout.cu_analysis_bias_card, this));
    }

    /**
     * Must run after inflation, since it looks up the child views that fillView writes to.
     */
    public void initView(View view) {
        mTvBlockTitle = (TextView) view.findViewById(R.id.tv_block_title);
        mTvListTitle = (TextView) view.findViewById(R.id.tv_list_title);
        mTvListBias = (TextView) view.findViewById(R.id.tv_list_bias);
        mLvItemList = (NestedListView) view.findViewById(R.id.lv_item_list);
        mTvAnalysisInfo = (TextView) view.findViewById(R.id.tv_analysis_info);
    }


    /**
     * A null argument leaves the view unchanged; the list adapter is only replaced when the body
     * has at least one detail row, so an empty body keeps any earlier rows.
     */
    public void fillView(CustomerAnalysisBiasVo analysisBiasVo) {

        if (analysisBiasVo != null) {

            mTvBlockTitle.setText(analysisBiasVo.blockName);

            mTvListTitle.setText(analysisBiasVo.header.nameTitle);

            mTvListBias.setText(analysisBiasVo.header.biasTitle);

            if (analysisBiasVo.body != null && CollectionUtil.isNotEmpty(analysisBiasVo.body.detail)) {
                adapter = new AnalysisBiasAdapter(getContext(), R.layout.cu_analysis_bias_item, analysisBiasVo.body.detail);
                mLvItemList.setAdapter(adapter);
            }

            if (analysisBiasVo.tail != null) {
                // The color resource is masked with 0xFFFFFF to drop alpha and formatted as six
                // uppercase hex digits, e.g. 0xFF12AB34 becomes #12AB34, which getHighlightStr
                // uses to highlight the tips; the whole string is then parsed by Html.fromHtml.
                mTvAnalysisInfo.setText(Html.fromHtml("<font color =#9297a6 >数据解读：</>" + UIUtils.getHighlightStr(analysisBiasVo.tail.tips, String.format("#%06X", 0xFFFFFF & UIUtils.getColor(R.color.color_fa5741)))));
            }
        }
    }
}
