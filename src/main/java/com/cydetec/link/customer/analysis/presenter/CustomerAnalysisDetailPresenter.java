/*
 * Binds a customer-analysis detail object onto a screen that is already inflated. The constructor
 * stores the activity and then looks up every target view from the root view; the activity must be
 * set first because the list header is inflated through it. fillView passes the same detail object
 * to six section fillers in a fixed order. Each filler checks its own section for null and leaves
 * its views untouched when that data is missing. Each call adds a newly built AnalysisBiasView to
 * each of the two bias FrameLayouts, and the viewing-time tip is coloured segment by segment
 * through getSpannableStringBuilder.
 */
package com.cydetec.link.customer.analysis.presenter;

import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.NestedListView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.analysis.adapter.CustomerAnalysisHouseLookingAdapter;
import com.cydetec.link.customer.analysis.adapter.CustomerAnalysisHouseLookingTimeAdapter;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisCardVo;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisDetailVo;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisExpectedPriceVo;
import com.cydetec.link.customer.analysis.view.AnalysisBiasView;
import com.cydetec.link.customer.analysis.view.CustomerAnalysisCardView;
import com.cydetec.link.customer.common.view.BarChatView;

import java.util.List;

public class CustomerAnalysisDetailPresenter {
    /**
     * Header row for the viewing-time list. It is inflated once in initSelfView without a parent,
     * and later added to mLookingTimeListView after its three labels are filled.
     */
    private View mListViewHeader;
    private CustomerAnalysisCardView mCustomerAnalysisCardView;
    private TextView mTvName;
    private TextView mTvDelegationInfo;
    private TextView mTvDelegationCount;
    private TextView mTvDelegationTime;
    private TextView mTvHouseLookingName;
    private RecyclerView mHouseLookingRecyclerView;
    private FrameLayout mLayoutBizBiasCard;
    private FrameLayout mLayoutBuildingBiasCard;

    private TextView mTvExpectedPriceName;
    private BarChatView mBarChatView;
    private TextView mTvPriceUnit;
    private TextView mTvPredictPrice;
    private TextView mTvDemandPrice;
    private TextView mTvPriceDesc;
    private TextView mTvDemandTotalPrice;
    private TextView mTvHouseLookingTime;
    private NestedListView mLookingTimeListView;
    private TextView mTvHeaderIndicant;
    private TextView mTvHeaderWorkDay;
    private TextView mTvHeaderRestDay;
    private TextView mTvHouseLookingTimeInfo;

    /**
     * Context for the created bias views, layout manager and adapters, and the source of the
     * header inflater; it is assigned before initSelfView runs.
     */
    private Activity mActivity;

    public CustomerAnalysisDetailPresenter(Activity activity, View rootView) {
        this.mActivity = activity;
        initSelfView(rootView);
    }

    /**
     * Only caches view references and inflates the list header, so nothing is shown until
     * fillView. The found views are used later without null checks, so every id must exist in
     * rootView's layout.
     */
    public void initSelfView(View rootView) {
        mCustomerAnalysisCardView = (CustomerAnalysisCardView) rootView.findViewById(R.id.layout_analysis_card_view);
        mTvName = (TextView) rootView.findViewById(R.id.tv_name);
        mTvDelegationInfo = (TextView) rootView.findViewById(R.id.tv_info);
        mTvDelegationCount = (TextView) rootView.findViewById(R.id.tv_delegation);
        mTvDelegationTime = (TextView) rootView.findViewById(R.id.tv_latest_action_time);
        mTvHouseLookingName = (TextView) rootView.findViewById(R.id.tv_house_introduction);
        mHouseLookingRecyclerView = rootView.findViewById(R.id.recyclerview_house_introduction);
        mLayoutBizBiasCard = (FrameLayout) rootView.findViewById(R.id.layout_bizbias_card);
        mLayoutBuildingBiasCard = (FrameLayout) rootView.findViewById(R.id.layout_buildingbias_card);

        mTvExpectedPriceName = (TextView) rootView.findViewById(R.id.tv_expected_price);
        mBarChatView = (BarChatView) rootView.findViewById(R.id.chat_view);
        mTvPriceUnit = (TextView) rootView.findViewById(R.id.tv_price_unit);
        mTvPredictPrice = (TextView) rootView.findViewById(R.id.tv_predict_price);
        mTvDemandPrice = (TextView) rootView.findViewById(R.id.tv_demand_price);
        mTvPriceDesc = (TextView) rootView.findViewById(R.id.tv_expected_price_desc);
        mTvDemandTotalPrice = (TextView) rootView.findViewById(R.id.tv_demand_total_price);

        mTvHouseLookingTime = (TextView) rootView.findViewById(R.id.tv_look_house_time);
        mLookingTimeListView = (NestedListView) rootView.findViewById(R.id.look_house_time_listview);
        mTvHouseLookingTimeInfo = (TextView) rootView.findViewById(R.id.tv_look_house_time_info);

        mListViewHeader = mActivity.getLayoutInflater().inflate(R.layout.cu_header_analysis_house_looking_time, null);
        mTvHeaderIndicant = (TextView) mListViewHeader.findViewById(R.id.tv_header_name);
        mTvHeaderWorkDay = (TextView) mListViewHeader.findViewById(R.id.tv_header_workday);
        mTvHeaderRestDay = (TextView) mListViewHeader.findViewById(R.id.tv_header_restday);
    }

    /**
     * A null detail returns early and leaves every view as it was. Sections are filled
     * independently, so a missing section skips only its own views.
     */
    public void fillView(CustomerAnalysisDetailVo customerAnalysisDetailVo) {
        if (customerAnalysisDetailVo == null) {
            return;
        }
        fillAnalysisCardView(customerAnalysisDetailVo);
        fillBizBiasCardView(customerAnalysisDetailVo);
        fillBuildingCardView(customerAnalysisDetailVo);
        fillHouseLookingIntroductionView(customerAnalysisDetailVo);
        fillHouseLookingTimeView(customerAnalysisDetailVo);
        fillExpectedPriceView(customerAnalysisDetailVo);
    }

    /**
     * Header texts, chart and tip are each guarded separately. Axis bounds and the highlighted
     * range are applied only after chart data is set, so with an empty predictedPriceRange the
     * chart receives neither basePriceRange nor expectedPriceRange.
     */
    private void fillExpectedPriceView(CustomerAnalysisDetailVo customerAnalysisDetailVo) {
        if (customerAnalysisDetailVo.expectedPriceInfo != null) {
            mTvExpectedPriceName.setText(customerAnalysisDetailVo.expectedPriceInfo.blockName);
            if (customerAnalysisDetailVo.expectedPriceInfo.header != null) {
                mTvPriceUnit.setText(customerAnalysisDetailVo.expectedPriceInfo.header.unit);
                mTvDemandTotalPrice.setText(customerAnalysisDetailVo.expectedPriceInfo.header.demandTotalPrice);
                if (customerAnalysisDetailVo.expectedPriceInfo.header.predictMark != null) {
                    mTvPredictPrice.setText(customerAnalysisDetailVo.expectedPriceInfo.header.predictMark.text);
                }
                if (customerAnalysisDetailVo.expectedPriceInfo.header.demandMark != null) {
                    mTvDemandPrice.setText(customerAnalysisDetailVo.expectedPriceInfo.header.demandMark.text);
                }
            }
            if (customerAnalysisDetailVo.expectedPriceInfo.body != null) {
                if (CollectionUtil.isNotEmpty(customerAnalysisDetailVo.expectedPriceInfo.body.predictedPriceRange)) {
                    // CustomerAnalysisExpectedPriceVo converts the raw predicted ranges into the
                    // list type that BarChatView.setData takes.
                    mBarChatView.setData(CustomerAnalysisExpectedPriceVo.transformToRangeVoList(customerAnalysisDetailVo.expectedPriceInfo.body.predictedPriceRange));
                    if (customerAnalysisDetailVo.expectedPriceInfo.body.basePriceRange != null) {
                        mBarChatView.setYMinValue(customerAnalysisDetailVo.expectedPriceInfo.body.basePriceRange.priceLower);
                        mBarChatView.setYMaxValue(customerAnalysisDetailVo.expectedPriceInfo.body.basePriceRange.priceUpper);
                    }

                    if (customerAnalysisDetailVo.expectedPriceInfo.body.expectedPriceRange != null) {
                        mBarChatView.setMinRange(customerAnalysisDetailVo.expectedPriceInfo.body.expectedPriceRange.priceLower);
                        mBarChatView.setMaxRange(customerAnalysisDetailVo.expectedPriceInfo.body.expectedPriceRange.priceUpper);
                    }
                }
            }
            if (customerAnalysisDetailVo.expectedPriceInfo.tail != null) {
                // The tip is wrapped in the cu_analysis_detail_desc string resource before
                // styling. An empty or null tip leaves the previous text in place.
                if (!TextUtils.isEmpty(customerAnalysisDetailVo.expectedPriceInfo.tail.tips)) {
                    UIUtils.setTextUpdateSizeAndColor(mTvPriceDesc, UIUtils.getString(R.string.cu_analysis_detail_desc,customerAnalysisDetailVo.expectedPriceInfo.tail.tips), -1, UIUtils
                            .getColor(R.color.main_text_sub), false);
                }
            }
        }
    }

    /**
     * Builds a multi-colour text: UIUtils.getSpanTextList splits the content into segments, the
     * first segment gets main_text_sub and every later segment gets color_fa5741. For content
     * split into three segments, segment 0 is sub-coloured and segments 1 and 2 share the second
     * colour. Empty content or an empty segment list yields an empty builder, never null.
     */
    public SpannableStringBuilder getSpannableStringBuilder(String content){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(content)) {
            List<String> stringList = UIUtils.getSpanTextList(content);
            if(CollectionUtil.isNotEmpty(stringList)){
                for(int i=0;i<stringList.size();i++){
                    int colorId;
                    if(i == 0){
                        colorId = UIUtils.getColor(R.color.main_text_sub);
                    }else{
                        colorId = UIUtils.getColor(R.color.color_fa5741);
                    }
                    SpannableString spannableString = UIUtils.getSpannableString(stringList.get(i),-1,colorId,false);
                    spannableStringBuilder.append(spannableString);
                }
            }
        }
        return spannableStringBuilder;
    }

    private void fillAnalysisCardView(CustomerAnalysisDetailVo customerAnalysisDetailVo) {
        // Only the first card in the list is shown and any further cards are ignored. A null first
        // element leaves the card views unchanged.
        if (CollectionUtil.isNotEmpty(customerAnalysisDetailVo.customerAnalysisCard)) {
            CustomerAnalysisCardVo cardVo = customerAnalysisDetailVo.customerAnalysisCard.get(0);
            if (cardVo != null) {
                if (cardVo.header != null) {
                    mTvName.setText(cardVo.header.customerName);
                    // Joins the two header values with a bar; for example, delegatedTime "3 days"
                    // and effectiveDelegations "2" give "3 days | 2".
                    mTvDelegationInfo.setText(cardVo.header.delegatedTime + " | " + cardVo.header.effectiveDelegations);
                }
                if (cardVo.body != null) {
                    if (CollectionUtil.isNotEmpty(cardVo.body.biasList)) {
                        // The bias list is handed over only when it has entries; otherwise the
                        // card view keeps its earlier data.
                        mCustomerAnalysisCardView.setData(cardVo.body.biasList);
                    }
                }
            }
        }
    }

    /**
     * Creates a new AnalysisBiasView on every call and appends it without removing earlier
     * children, so each fillView call adds one more child. biasBizCircleInfo is passed on without
     * a null check.
     */
    private void fillBizBiasCardView(CustomerAnalysisDetailVo customerAnalysisDetailVo) {
        if (customerAnalysisDetailVo != null) {
            AnalysisBiasView bizFocusBiasCardView = new AnalysisBiasView(mActivity);
            bizFocusBiasCardView.fillView(customerAnalysisDetailVo.biasBizCircleInfo);
            mLayoutBizBiasCard.addView(bizFocusBiasCardView);
        }
    }

    /**
     * Same steps as the business-circle card, using biasBuildingInfo and the building FrameLayout.
     */
    private void fillBuildingCardView(CustomerAnalysisDetailVo customerAnalysisDetailVo) {
        if (customerAnalysisDetailVo != null) {
            AnalysisBiasView buildingBiasCardView = new AnalysisBiasView(mActivity);
            buildingBiasCardView.fillView(customerAnalysisDetailVo.biasBuildingInfo);
            mLayoutBuildingBiasCard.addView(buildingBiasCardView);
        }
    }

    /**
     * The recycler gets a horizontal layout manager and a fresh adapter only when customerDealt
     * has entries; otherwise it keeps what it had. The delegation count and latest active time
     * below are written whenever body exists, whether or not that list has entries.
     */
    private void fillHouseLookingIntroductionView(CustomerAnalysisDetailVo customerAnalysisDetailVo) {
        if (customerAnalysisDetailVo.houseLooking != null) {
            mTvHouseLookingName.setText(customerAnalysisDetailVo.houseLooking.blockName);
            if (customerAnalysisDetailVo.houseLooking.body != null) {
                if (CollectionUtil.isNotEmpty(customerAnalysisDetailVo.houseLooking.body.customerDealt)) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                    mHouseLookingRecyclerView.setLayoutManager(linearLayoutManager);
                    CustomerAnalysisHouseLookingAdapter lookingAdapter = new CustomerAnalysisHouseLookingAdapter(mActivity, customerAnalysisDetailVo.houseLooking.body.customerDealt);
                    mHouseLookingRecyclerView.setAdapter(lookingAdapter);
                }
                mTvDelegationCount.setText(customerAnalysisDetailVo.houseLooking.body.effectiveDelegations);
                // Styles the latest active time in color_9297A6, passing the same -1 and false
                // arguments as the other styled texts in this class.
                UIUtils.setTextUpdateSizeAndColor(
                        mTvDelegationTime,
                        customerAnalysisDetailVo.houseLooking.body.latestActiveTime,
                        -1,
                        UIUtils.getColor(R.color.color_9297A6),
                        false
                );
            }
        }
    }

    /**
     * The adapter and the three header labels are set only when body, header and houseLookingItems
     * are all present, so a section that has items but no header shows no list.
     */
    private void fillHouseLookingTimeView(CustomerAnalysisDetailVo customerAnalysisDetailVo) {
        if (customerAnalysisDetailVo.houseLookingTime != null) {
            mTvHouseLookingTime.setText(customerAnalysisDetailVo.houseLookingTime.blockName);
            if (customerAnalysisDetailVo.houseLookingTime.body != null) {
                if (customerAnalysisDetailVo.houseLookingTime.header != null) {
                    if (CollectionUtil.isNotEmpty(customerAnalysisDetailVo.houseLookingTime.body.houseLookingItems)) {
                        CustomerAnalysisHouseLookingTimeAdapter timeAdapter = new CustomerAnalysisHouseLookingTimeAdapter(mActivity, customerAnalysisDetailVo.houseLookingTime.body.houseLookingItems);
                        mLookingTimeListView.setAdapter(timeAdapter);
                        mTvHeaderIndicant.setText(customerAnalysisDetailVo.houseLookingTime.header.indicant);
                        mTvHeaderWorkDay.setText(customerAnalysisDetailVo.houseLookingTime.header.workday);
                        mTvHeaderRestDay.setText(customerAnalysisDetailVo.houseLookingTime.header.restday);
                        // Adds the shared header view with null data and isSelectable false, after
                        // its labels were filled above.
                        mLookingTimeListView.addHeaderView(mListViewHeader, null, false);
                    }
                }
            }
            if (customerAnalysisDetailVo.houseLookingTime.tail != null) {
                if (!TextUtils.isEmpty(customerAnalysisDetailVo.houseLookingTime.tail.tips)) {
                    // Unlike the price tip, this tip goes through getSpannableStringBuilder, so
                    // every segment after the first is highlighted in color_fa5741.
                    mTvHouseLookingTimeInfo.setText(getSpannableStringBuilder(UIUtils.getString(R.string.cu_analysis_detail_desc,customerAnalysisDetailVo.houseLookingTime.tail.tips)));
                }
            }
        }
    }
}
