/*
 * Shows one customer-portrait card inside a fragment. onCreate reads a serialized
 * CustomerAnalysisCardVo from the "data" argument, and initView binds the five views and passes
 * that card to fillView. fillView picks one of three states from body.show and body.biasList: a
 * filled card with an optional highlighted summary, a no-data message, or the tail tips shown in
 * the none-view. The detail text's click handler gets the customer ids and analysis type list from
 * the ObtainCustomerIdListener given to setObtainCustomerIdListener, so the detail page opens only
 * once that listener is set.
 */
package com.cydetec.link.customer.detail.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.analysis.activity.CustomerAnalysisDetailActivity;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisCardVo;
import com.cydetec.link.customer.analysis.view.CustomerAnalysisCardView;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.detail.listener.ObtainCustomerIdListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 客户画像Fragment类
 */
public class CustomerAnalysisCellFragment extends BaseFragment {

    private TextView mTvAnalysisNone;
    private ViewGroup mLayoutAnalysisTip;
    private TextView mTvAnalysisDetail;
    private ViewGroup mLayoutAnalysisBody;
    private TextView mTvBiasSummary;
    private CustomerAnalysisCardVo mAnalysisCardInfo;
    private ObtainCustomerIdListener obtainCustomerIdListener;

    @Override
    protected void initView(View contentView) {
        // fillView writes to these view fields without null checks, so it may only run after
        // initView has bound them.
        mTvAnalysisNone = contentView.findViewById(R.id.tv_analysis_customer_none);
        mLayoutAnalysisTip = contentView.findViewById(R.id.ll_analysis_info);
        mTvAnalysisDetail = contentView.findViewById(R.id.tv_analysis_detail);
        mLayoutAnalysisBody = contentView.findViewById(R.id.layout_analysis_card);
        mTvBiasSummary = contentView.findViewById(R.id.tv_bias_summary);
        // mAnalysisCardInfo was read in onCreate, which runs before the view is created, so it is
        // ready here; if there were no arguments it is null and fillView leaves every view as the
        // layout defines it.
        fillView(mAnalysisCardInfo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_analysis_cell_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The cast needs the "data" argument to hold a CustomerAnalysisCardVo; a missing key
            // gives null, which fillView treats as nothing to show.
            mAnalysisCardInfo = (CustomerAnalysisCardVo) getArguments().getSerializable("data");
        }
    }

    public void setObtainCustomerIdListener(ObtainCustomerIdListener obtainCustomerIdListener) {
        this.obtainCustomerIdListener = obtainCustomerIdListener;
    }

    /**
     * Public so a caller can also push a card once the view exists; a null card or a null body
     * changes nothing.
     */
    public void fillView(CustomerAnalysisCardVo analysisCardInfo) {
        if (analysisCardInfo != null && analysisCardInfo.body != null) {
            if (analysisCardInfo.body.show) {
                if (CollectionUtil.isNotEmpty(analysisCardInfo.body.biasList)) {
                    if (TextUtils.isEmpty(analysisCardInfo.body.summary)) {
                        mTvBiasSummary.setVisibility(View.GONE);
                    } else {
                        mTvBiasSummary.setVisibility(View.VISIBLE);
                        // The color int is masked to its RGB bits and printed as six hex digits,
                        // so an ARGB value 0xFF112233 becomes "#112233", the form getHighlightStr
                        // receives for the highlight.
                        mTvBiasSummary.setText(Html.fromHtml(UIUtils.getHighlightStr(analysisCardInfo.body.summary, String.format("#%06X", 0xFFFFFF & UIUtils.getColor(R.color.color_fa5741)))));
                    }
                    mTvAnalysisNone.setVisibility(View.GONE);
                    mLayoutAnalysisTip.setVisibility(View.VISIBLE);
                    // A new card view is built from the bias list and appended to the body layout
                    // on each call.
                    CustomerAnalysisCardView customerAnalysisCardView = new CustomerAnalysisCardView(getContext());
                    customerAnalysisCardView.setData(analysisCardInfo.body.biasList);
                    mLayoutAnalysisBody.addView(customerAnalysisCardView);
                    // Like the header fields in the click handler, tail is null-checked here
                    // and in the hidden-body branch.
                    if (analysisCardInfo.tail != null) {
                        mTvAnalysisDetail.setText(Html.fromHtml(UIUtils.getHighlightStr(analysisCardInfo.tail.tips, String.format("#%06X", 0xFFFFFF & UIUtils.getColor(R.color.main_color)))));
                    }
                    mTvAnalysisDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When the analytics bridge returns 1, the click ends here before any
                            // checks or navigation.
                            if(1 == AnalyticsEventsBridge.onViewClick(v,this)) return;
                            // Each guard below returns silently, so the detail page opens only
                            // with a customer id, a non-empty bizType from the header and a
                            // non-empty analysis type list.
                            if (obtainCustomerIdListener == null || TextUtils.isEmpty(obtainCustomerIdListener.getCustomerId())) {
                                return;
                            }
                            if (analysisCardInfo.header == null || analysisCardInfo.header.bizTypeInfo == null) {
                                return;
                            }
                            if (TextUtils.isEmpty(analysisCardInfo.header.bizTypeInfo.bizType)) {
                                return;
                            }
                            if (CollectionUtil.isEmpty(obtainCustomerIdListener.getAnalysisTypeList())) {
                                return;
                            }
                            // The detail activity starts first, and then the click statistic is
                            // posted with the same customer id and bizType.
                            CustomerAnalysisDetailActivity.startActivity(getContext(), obtainCustomerIdListener.getCustomerUcid(), obtainCustomerIdListener.getCustomerId(), analysisCardInfo.header.bizTypeInfo.bizType, obtainCustomerIdListener.getAnalysisTypeList());
                            CustomerDigStaticsManager.postClickAnalysisCardDetail(obtainCustomerIdListener.getCustomerId(), analysisCardInfo.header.bizTypeInfo.bizType);
                        }
                    });
                } else {
                    mLayoutAnalysisTip.setVisibility(View.GONE);
                    mTvAnalysisNone.setVisibility(View.VISIBLE);
                    mTvAnalysisNone.setText(R.string.error_no_data);
                }
            } else {
                // When body.show is false the body is hidden and the none-view shows the tail tips
                // instead of the no-data string.
                mLayoutAnalysisTip.setVisibility(View.GONE);
                mTvAnalysisNone.setVisibility(View.VISIBLE);
                // With no tail or empty tips the none-view stays visible but keeps its layout text.
                if (analysisCardInfo.tail == null || TextUtils.isEmpty(analysisCardInfo.tail.tips)) {
                    return;
                }
                mTvAnalysisNone.setText(Html.fromHtml(UIUtils.getHighlightStr(analysisCardInfo.tail.tips, String.format("#%06X", 0xFFFFFF & UIUtils.getColor(R.color.color_fa5741)))));
            }
        }
    }
}
