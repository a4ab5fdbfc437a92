/*
 * Binds one customer record onto a detail screen and handles that screen's taps. The constructor
 * looks up every view once from the root view. fillView stores the record and runs one filler per
 * section; each filler shows or hides its section and fills it in. Taps go through onClick by view
 * id to other screens, to Flutter pages, or to the seniority flow: fetch options, show a list
 * dialog, maybe pick a date, post it, then ask the activity to refresh. Scroll and page listeners
 * post exposure events, and release cancels pending requests and removes the scroll listener.
 */
package com.cydetec.link.customer.detail.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.dialog.DatePickerDialogBuilder;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.ViewShowHelper;
import com.cydetec.alliance.common.view.CustomExpandableListView;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.tab.KeTabLayout;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.ui.view.MyScrollView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisCardVo;
import com.cydetec.link.customer.analysis.model.CustomerSeniorityOption;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.presenter.CustomerViewHolder;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;
import com.cydetec.link.customer.common.presenter.HouseCardHolder;
import com.cydetec.link.customer.demand.activity.DemandDetailActivity;
import com.cydetec.link.customer.demand.model.DemandListVo;
import com.cydetec.link.customer.demand.presenter.BuyHousePresenter;
import com.cydetec.link.customer.demand.presenter.BuyOfficePresenter;
import com.cydetec.link.customer.demand.presenter.BuyShopPresenter;
import com.cydetec.link.customer.demand.presenter.DecorationHousePresenter;
import com.cydetec.link.customer.demand.presenter.RentHousePresenter;
import com.cydetec.link.customer.demand.presenter.RentOfficePresenter;
import com.cydetec.link.customer.demand.presenter.RentShopPresenter;
import com.cydetec.link.customer.demand.view.CustomerDemandRecyclerView;
import com.cydetec.link.customer.detail.activity.CustomerDetailActivity;
import com.cydetec.link.customer.detail.activity.CustomerTrackActivity;
import com.cydetec.link.customer.detail.activity.DecorationMaterialsActivity;
import com.cydetec.link.customer.detail.activity.DetailGuideActivity;
import com.cydetec.link.customer.detail.adapter.AnalysisCardPagerAdapter;
import com.cydetec.link.customer.detail.adapter.CustomerTrackAdapter;
import com.cydetec.link.customer.detail.listener.ObtainCustomerIdListener;
import com.cydetec.link.customer.detail.model.CuDetailDemandListVo;
import com.cydetec.link.customer.detail.model.CustomerInfoVo;
import com.cydetec.link.customer.detail.model.CustomerTrackInfoVo;
import com.cydetec.link.customer.matchhouse.activity.MatchHouseActivity;
import com.cydetec.link.customer.newdetail.entity.CustomerAnalysisTypeInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * Acts as the single click listener for every tappable view it registers, dispatching on view id,
 * and is handed to AnalysisCardPagerAdapter as the ObtainCustomerIdListener so analysis pages can
 * read ids from the current record.
 */
public class CustomerDetailPresenter implements View.OnClickListener, ObtainCustomerIdListener {
    private Activity mActivity;
    /**
     * Null until fillView runs; every filler, click branch and interface getter reads the customer
     * from here rather than from a parameter.
     */
    private CustomerInfoVo mCustomerInfo;

    private MyScrollView mScrollView;

    private ViewGroup mLayoutAnalysis;
    private TextView mTvAnalysisType;
    private TextView mTvAnalysisSource;
    private KeTabLayout mAnalysisTabLayout;
    private ViewPager mAnalysisViewPager;
    /**
     * Set only when the analysis section is shown. The page-change listener and the scroll
     * listener both index into it, and the scroll listener checks isNotEmpty first, so null is
     * tolerated there.
     */
    private List<CustomerAnalysisCardVo> mCustomerAnalysisCardList;

    private ViewGroup mLayoutSeniority;
    private TextView mTvSeniorityStatus;
    private TextView mTvSeniorityReason;
    /**
     * Kept so that a second submission cancels the first and release can cancel whatever is still
     * in flight.
     */
    private HttpCall<Result> postSeniorityTimeHttpCall;
    /**
     * Same pattern as the date call: replaced on each tap of an unverified seniority row after
     * cancelling the previous request.
     */
    private HttpCall<Result<CustomerSeniorityOption>> seniorityOptionHttpCall;
    private ViewGroup mDecorationContainer;
    private ViewGroup mDecorationLayout;

    private TextView mTvName;
    private TagLayout mLayoutTag;
    private TagLayout mLayoutOnlineTag;
    private ViewGroup mLayoutCustomerId;
    private TextView mTvCustomerId;
    private TextView mTvDelegateTime;
    private TextView mTvDate;
    private TextView mTvDateTitle;
    private TextView mTvReserveContacts;
    private TextView mTvAgentNameTitle;
    private TextView mTvAgentName;
    /**
     * Three stars, filled in initSelfView in order and lit by CustomerViewHolder.setRate from the
     * record's rate.
     */
    private ImageView[] mIvStars;

    private ViewGroup mLayoutRemark;
    private TextView mTvRemarkNone;
    private TextView mTvRemark;
    private TextView mTvRemarkCount;
    private TextView mTvRemarkTime;
    private TextView mTvRemarkName;

    private ConstraintLayout mLayoutVisit;
    private TextView mTvVisitCount;
    private TextView mTvLastVisit;
    private TextView mTvNextVisit;
    private View mDividerNextVisit;
    private View mViewDivider;
    private ViewGroup mLayoutNextVisit;

    private ViewGroup mLayoutDemandList;
    private KeTabLayout mDemandTabHost;
    private ViewPager mDemandViewPager;

    private TextView mTvNoMatchHouse;
    private TextView mTvMatchDescription;
    private ViewGroup mLayoutMatchHouse;
    private ViewGroup mLlMatchHouse;
    private ViewGroup mHouseItemContainer;
    /**
     * Reset to false by initDigOperate on every fillView, so the match-house exposure event can
     * fire once per fill, not once per scroll.
     */
    private boolean mIsMatchHouseShown;
    /**
     * Business types whose analysis card exposure has already been posted. The page-change
     * listener and the scroll listener share it, and nothing clears it, so each type is posted at
     * most once per presenter instance.
     */
    private List<String> mIsShownList = new ArrayList<>();
    private TextView mCustomerTrackMore;
    private CustomExpandableListView mExpandableListView;
    private ViewGroup mCustomerTrackLayout;
    private TextView mCustomerTrackNone;
    private ViewGroup mLayoutInterview;
    private TextView mTvTotalInterview;
    private TextView mTvRecentlyWaitInterview;

    /**
     * Views are resolved and click handlers registered immediately, so the root view must already
     * contain every id that initSelfView looks up; no data is shown until fillView.
     */
    public CustomerDetailPresenter(Activity activity, View view) {
        this.mActivity = activity;
        initSelfView(view);
    }

    /**
     * customerInfo must be non-null: the demand list is read from it directly and most fillers
     * dereference mCustomerInfo without a check. initDigOperate runs last because its scroll
     * listener reads mCustomerAnalysisCardList, which fillCustomerAnalysisView sets just before.
     * Calling again, as after a refresh, rebuilds each section's adapters.
     */
    public void fillView(CustomerInfoVo customerInfo) {
        mCustomerInfo = customerInfo;

        fillInfoView();

        fillRemarkView();

        fillInputVisitView();

        fillDemandPage(customerInfo.demandList);

        fillDecorationView();

        fillSeniorityView(customerInfo.seniority);

        fillMatchHouseView();

        fillCustomerAnalysisView();

        fillCustomerTrackView();

        fillCustomerInterview();

        initDigOperate();
    }

    /**
     * The early return leaves the interview layout's visibility untouched, so a missing talk card
     * keeps whatever state the layout already had, unlike the isShow=false branch which hides it
     * explicitly.
     */
    private void fillCustomerInterview() {
        if (mCustomerInfo == null || mCustomerInfo.talkCard == null) {
            return;
        }
        if (mCustomerInfo.talkCard.isShow) {
            mLayoutInterview.setVisibility(View.VISIBLE);
            // Both the count and the last waiting time go through the same UIUtils helper with the
            // size 25 and the main text color.
            mTvTotalInterview.setText(UIUtils.getSpannableStringBuilder(mCustomerInfo.talkCard.talkNum,
                    25, UIUtils.getColor(R.color.main_text), false));
            mTvRecentlyWaitInterview.setText(UIUtils.getSpannableStringBuilder(mCustomerInfo.talkCard.lastWaitTalkTime,
                    25, UIUtils.getColor(R.color.main_text), false));
        } else {
            mLayoutInterview.setVisibility(View.GONE);
        }
    }

    private void fillCustomerTrackView() {
        // hasCustomerTrace decides whether the section exists at all; the trace list only decides
        // between the list and the empty placeholder inside it.
        if (mCustomerInfo.hasCustomerTrace) {
            mCustomerTrackLayout.setVisibility(View.VISIBLE);
            final List<CustomerTrackInfoVo> groupList = mCustomerInfo.customerTrace;
            if (CollectionUtil.isEmpty(groupList)) {
                mExpandableListView.setVisibility(View.GONE);
                mCustomerTrackNone.setVisibility(View.VISIBLE);
            } else {
                mCustomerTrackNone.setVisibility(View.GONE);
                mExpandableListView.setVisibility(View.VISIBLE);
                // A null indicator hides the default group arrow of ExpandableListView.
                mExpandableListView.setGroupIndicator(null);
                final CustomerTrackAdapter adapter = new CustomerTrackAdapter(mActivity, R.layout.cu_track_group_item, R.layout.cu_track_children_item);
                adapter.setData(groupList);
                mExpandableListView.setAdapter(adapter);

                // Every group is expanded without animation so the whole trace is visible at once.
                // For three groups this calls expandGroup for positions 0, 1 and 2.
                for (int i = 0; i < groupList.size(); i++) {
                    mExpandableListView.expandGroup(i, false);
                }

                mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v,
                                                int groupPosition, int childPosition, long id) {
                        // The child is looked up through the adapter's data, which is the same
                        // groupList set above, by group then child position.
                        String schema = adapter.getData().get(groupPosition).contentList.get(childPosition).getSchema();
                        if (!TextUtils.isEmpty(schema)) {
                            SchemeAction.doUriAction(mActivity, schema);
                        }
                        // Returning true consumes the tap even when the schema is empty and
                        // nothing is opened.
                        return true;
                    }
                });
            }
        } else {
            mCustomerTrackLayout.setVisibility(View.GONE);
        }
    }

    private void fillCustomerAnalysisView() {
        // The FragmentActivity check is needed because the pager adapter is built on the support
        // fragment manager; any other activity type hides the section.
        if (mCustomerInfo != null && CollectionUtil.isNotEmpty(mCustomerInfo.customerAnalysisCard)
                && mActivity instanceof FragmentActivity) {
            mCustomerAnalysisCardList = mCustomerInfo.customerAnalysisCard;
            mLayoutAnalysis.setVisibility(View.VISIBLE);
            FragmentActivity activity = (FragmentActivity) mActivity;
            // The source text comes from the first card only, whatever page is shown later.
            if (mCustomerAnalysisCardList.get(0).header != null &&
                    !TextUtils.isEmpty(mCustomerAnalysisCardList.get(0).header.sourceDesc)) {
                mTvAnalysisSource.setVisibility(View.VISIBLE);
                mTvAnalysisSource.setText(mCustomerAnalysisCardList.get(0).header.sourceDesc);
            } else {
                mTvAnalysisSource.setVisibility(View.GONE);
            }
            AnalysisCardPagerAdapter analysisCardPagerAdapter = new AnalysisCardPagerAdapter(activity.getSupportFragmentManager(),
                    mCustomerAnalysisCardList, this);
            mAnalysisViewPager.setAdapter(analysisCardPagerAdapter);
            // Keeps up to two pages on each side of the current one alive, so nearby analysis
            // fragments are not recreated on swipe.
            mAnalysisViewPager.setOffscreenPageLimit(2);
            // With one card there is no tab bar. The type label is shown only when the card has
            // both a type description and a source description; otherwise its visibility is left
            // as it was.
            if (mCustomerAnalysisCardList.size() == 1) {
                CustomerAnalysisCardVo card = mCustomerAnalysisCardList.get(0);
                if (card != null && card.header != null && card.header.bizTypeInfo != null && !TextUtils.isEmpty(card.header.bizTypeInfo.desc)
                        && !TextUtils.isEmpty(card.header.sourceDesc)) {
                    mTvAnalysisType.setVisibility(View.VISIBLE);
                    mTvAnalysisType.setText(card.header.bizTypeInfo.desc);
                }
                mAnalysisTabLayout.setVisibility(View.GONE);
            } else {
                // INVISIBLE rather than GONE keeps the label's space in the layout while the tab
                // bar takes over naming the cards.
                mTvAnalysisType.setVisibility(View.INVISIBLE);
                mAnalysisTabLayout.setVisibility(View.VISIBLE);
                // onPageSelected does not fire for the initial page 0, so the first card's
                // exposure is posted by the scroll listener in initDigOperate and this listener
                // covers swipes to the others.
                mAnalysisViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        CustomerAnalysisCardVo card = mCustomerAnalysisCardList.get(i);
                        if (card != null && card.header != null && card.header.bizTypeInfo != null
                                && !TextUtils.isEmpty(card.header.bizTypeInfo.bizType)
                                && !TextUtils.isEmpty(mCustomerInfo.id)) {
                            String bizType = card.header.bizTypeInfo.bizType;
                            // The shared mIsShownList keeps a swipe back to an already reported
                            // type from posting again.
                            if (!mIsShownList.contains(bizType)) {
                                mIsShownList.add(bizType);
                                CustomerDigStaticsManager.postAnalysisCardShow(mCustomerInfo.id, bizType);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                // Tab titles come from the pager adapter, so this runs after the adapter is set.
                mAnalysisTabLayout.setupWithViewPager(mAnalysisViewPager);
            }
        } else {
            mLayoutAnalysis.setVisibility(View.GONE);
        }
    }

    private void fillSeniorityView(CustomerInfoVo.Seniority seniority) {
        if (seniority == null || !seniority.isSeniorityShow) {
            mLayoutSeniority.setVisibility(View.GONE);
            return;
        }
        // The click listener is attached only here, after the null and isSeniorityShow checks,
        // which is why onClick can read seniority without a null check.
        mLayoutSeniority.setVisibility(View.VISIBLE);
        mLayoutSeniority.setOnClickListener(this);
        mTvSeniorityStatus.setText(seniority.seniorityResultDesc);
        mTvSeniorityReason.setText(seniority.seniorityResultSpareDesc);
        // FAILED_REPORTED_DATA is shown in grey with no arrow, and onClick ignores it, so the row
        // looks non-clickable. The other results and any other value keep the right arrow.
        if (seniority.seniorityResult == CustomerInfoVo.Seniority.FAILED_REPORTED_DATA) {
            mTvSeniorityStatus.setTextColor(UIUtils.getColor(R.color.color_9297A6));
            mTvSeniorityStatus.setCompoundDrawables(null, null, null, null);
        } else {
            // Each known result sets its own text color; an unknown value hits default and keeps
            // whatever color the view already had.
            switch (seniority.seniorityResult) {
                case CustomerInfoVo.Seniority.UNVERIFIED:
                    mTvSeniorityStatus.setTextColor(UIUtils.getColor(R.color.color_9297A6));
                    break;
                case CustomerInfoVo.Seniority.SUCCESS:
                    mTvSeniorityStatus.setTextColor(UIUtils.getColor(R.color.main_color));
                    break;
                case CustomerInfoVo.Seniority.FAILED_UNREPORTED_DATA:
                    mTvSeniorityStatus.setTextColor(UIUtils.getColor(R.color.color_fa5741));
                    break;
                default:
                    break;
            }
            Drawable rightDrawable = UIUtils.getDrawable(R.drawable.arrow_right);
            // setCompoundDrawables draws a drawable at its own bounds, so without these bounds the
            // arrow would have zero size and not appear.
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
            mTvSeniorityStatus.setCompoundDrawables(null, null, rightDrawable, null);
        }
    }

    private void fillMatchHouseView() {
        // isMatchHouse gates the whole block; within it a missing house info or empty house id
        // shows the "none" text in place of the card.
        if (mCustomerInfo.isMatchHouse) {
            mLlMatchHouse.setVisibility(View.VISIBLE);
            if (mCustomerInfo.matchingHouseInfo == null || mCustomerInfo.matchingHouseInfo.houseInfo == null
                    || TextUtils.isEmpty(mCustomerInfo.matchingHouseInfo.houseInfo.houseID)) {
                mLayoutMatchHouse.setVisibility(View.GONE);
                mTvNoMatchHouse.setVisibility(View.VISIBLE);
            } else {
                mLayoutMatchHouse.setVisibility(View.VISIBLE);
                mTvNoMatchHouse.setVisibility(View.GONE);
                // The callback only posts a click statistic, and only when strategyInfo is
                // non-empty, so records without a strategy produce no click event.
                HouseCardHelper.showHouseCardView(mHouseItemContainer, mCustomerInfo.matchingHouseInfo.houseInfo, true, new HouseCardHolder.OnClickListener() {
                    @Override
                    public void onClick() {
                        if (!TextUtils.isEmpty(mCustomerInfo.matchingHouseInfo.strategyInfo)) {
                            CustomerDigStaticsManager.postDetailMatchHouseClickEvent(mCustomerInfo.matchingHouseInfo.strategyInfo);
                        }
                    }
                });
                mTvMatchDescription.setText(mCustomerInfo.matchingHouseInfo.description);
            }
        } else {
            mLlMatchHouse.setVisibility(View.GONE);
        }
    }

    private void fillDecorationView() {
        // A decoration block without a title is treated as absent and the container is hidden.
        if (mCustomerInfo.decorationInfo == null
                || TextUtils.isEmpty(mCustomerInfo.decorationInfo.title)) {
            mDecorationContainer.setVisibility(View.GONE);
            return;
        }
        mDecorationContainer.setVisibility(View.VISIBLE);
        // The same default image is passed for both drawable slots, so a missing or failed image
        // shows that default.
        ImageUtil.loadCenterCrop(mActivity, mCustomerInfo.decorationInfo.img,
                R.drawable.img_default, R.drawable.img_default,
                mDecorationLayout.findViewById(R.id.iv_materials_img));
        ((TextView) mDecorationLayout.findViewById(R.id.tv_materials_title)).setText(mCustomerInfo.decorationInfo.title);
        ((TextView) mDecorationLayout.findViewById(R.id.tv_materials_detail)).setText(mCustomerInfo.decorationInfo.detail);
        mDecorationLayout.findViewById(R.id.tv_materials_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the tap is dropped before the link is handed
                // on; the same gate appears in onClick and in the dialog's item listener.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Reads decorationInfo at tap time, so a later fillView with new decoration data
                // is what gets handed to ToolsUtils.copyString.
                ToolsUtils.copyString(mActivity, mCustomerInfo.decorationInfo.link);
            }
        });
    }

    private void fillInputVisitView() {
        if (mCustomerInfo != null && mCustomerInfo.showInfo != null) {
            mLayoutVisit.setVisibility(View.VISIBLE);
            mViewDivider.setVisibility(View.VISIBLE);
            // The count is concatenated with the unit so the two spans can split at
            // total.length(). For a total of 12, chars 0-2 get textsize_25 and the rest the small
            // textsize_13.
            String total = mCustomerInfo.showInfo.total + "";
            Spannable spannableStringBuilder = new SpannableString(total + UIUtils.getString(R.string.unit_ci));
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(UIUtils.getResources().getDimensionPixelSize(R.dimen.textsize_25)), 0, total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(UIUtils.getResources().getDimensionPixelSize(R.dimen.textsize_13)), total.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvVisitCount.setText(spannableStringBuilder);
            ((ViewGroup.MarginLayoutParams) mTvVisitCount.getLayoutParams()).setMargins(0, 0, 0, 0);
            mTvVisitCount.requestLayout();
            mTvLastVisit.setText(getVisitSpan(mCustomerInfo.showInfo.last, UIUtils.getString(R.string.unit_tian_before)));
            ((ViewGroup.MarginLayoutParams) mTvLastVisit.getLayoutParams()).setMargins(0, 0, 0, mCustomerInfo.showInfo.last > 0 ? 0 : 10);
            mTvLastVisit.requestLayout();
            // The next-visit column and its divider are shown only when isBookShow is set, using
            // the same span and margin rule as the last visit.
            if (mCustomerInfo.isBookShow) {
                mLayoutNextVisit.setVisibility(View.VISIBLE);
                mDividerNextVisit.setVisibility(View.VISIBLE);
                mTvNextVisit.setText(getVisitSpan(mCustomerInfo.showInfo.next, UIUtils.getString(R.string.unit_tian_after)));
                ((ViewGroup.MarginLayoutParams) mTvNextVisit.getLayoutParams()).setMargins(0, 0, 0, mCustomerInfo.showInfo.next > 0 ? 0 : 10);
                mTvNextVisit.requestLayout();
            } else {
                mLayoutNextVisit.setVisibility(View.GONE);
                mDividerNextVisit.setVisibility(View.GONE);
            }
        } else {
            mLayoutVisit.setVisibility(View.GONE);
            mViewDivider.setVisibility(View.GONE);
        }
    }

    private void fillRemarkView() {
        // A total of zero counts as no remarks even if remarkInfo exists. When total is positive,
        // synopsis is read without a null check, so the data must carry it.
        if (mCustomerInfo.remarkInfo == null || mCustomerInfo.remarkInfo.total == 0) {
            mLayoutRemark.setVisibility(View.GONE);
            mTvRemarkNone.setVisibility(View.VISIBLE);
        } else {
            mLayoutRemark.setVisibility(View.VISIBLE);
            mTvRemarkNone.setVisibility(View.GONE);
            mTvRemark.setText(mCustomerInfo.remarkInfo.synopsis.remark);
            // The total is passed as the format argument of the unit_total_tiao string resource.
            mTvRemarkCount.setText(mActivity.getString(R.string.unit_total_tiao, mCustomerInfo.remarkInfo.total));
            mTvRemarkName.setText(mCustomerInfo.remarkInfo.synopsis.managerName);
            mTvRemarkTime.setText(mCustomerInfo.remarkInfo.synopsis.time);
        }
    }

    private void fillInfoView() {
        mTvName.setText(mCustomerInfo.name);
        // The id is set here even though its row's visibility is owned by setCustomerIdVisible.
        mTvCustomerId.setText(mCustomerInfo.id);
        mTvDelegateTime.setText(mCustomerInfo.delegateTime);

        mTvDateTitle.setText(UIUtils.getString(R.string.cu_last_weihu_colon));
        mTvDate.setText(mCustomerInfo.servicingTime);

        if (mCustomerInfo.linkmanInfoVo != null && !TextUtils.isEmpty(mCustomerInfo.linkmanInfoVo.linkmanName)) {
            // Contact text is name, slash, sex label; linkmanSex 1 gives the male label and any
            // other value, 0 or 2 alike, gives the female one.
            mTvReserveContacts.setText(mCustomerInfo.linkmanInfoVo.linkmanName + "/" +
                    (mCustomerInfo.linkmanInfoVo.linkmanSex == 1 ? UIUtils.getString(R.string.cu_sex_male) : UIUtils.getString(R.string.cu_sex_female)));
        } else {
            mTvReserveContacts.setText(UIUtils.getString(R.string.no_data_prompt));
        }


        // Both tag rows use the same CustomerViewHolder helper, one for regular tags and one for
        // online tags.
        CustomerViewHolder.setTags(mLayoutTag, mCustomerInfo.tags);
        CustomerViewHolder.setTags(mLayoutOnlineTag, mCustomerInfo.onLineTags);

        CustomerViewHolder.setRate(mIvStars, mCustomerInfo.rate);

        // The agent name and its title are shown only when CommonMethodRouterUtil reports a
        // manager; for others both are hidden together.
        if (CommonMethodRouterUtil.isManager()) {
            mTvAgentName.setText(mCustomerInfo.brokerName);
            mTvAgentName.setVisibility(View.VISIBLE);
            mTvAgentNameTitle.setVisibility(View.VISIBLE);
        } else {
            mTvAgentName.setVisibility(View.GONE);
            mTvAgentNameTitle.setVisibility(View.GONE);
        }
    }

    /**
     * For num 0 the whole text is the "today" string, for a negative num it is the no-data prompt,
     * both in the small size. For num 7 and a days-before unit the result is "7" plus the unit,
     * with "7" large and the unit small.
     */
    private Spannable getVisitSpan(int num, String unit) {
        if (num <= 0) {
            Spannable spannableStringBuilder = new SpannableString(UIUtils.getString(num == 0 ? R.string.cu_today : R.string.no_data_prompt));
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(UIUtils.getResources().getDimensionPixelSize(R.dimen.textsize_13)), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableStringBuilder;
        }
        String total = num + "";
        Spannable spannableStringBuilder = new SpannableString(total + unit);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(UIUtils.getResources().getDimensionPixelSize(R.dimen.textsize_25)), 0, total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(UIUtils.getResources().getDimensionPixelSize(R.dimen.textsize_13)), total.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge ends the click before any navigation.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_remark) {
            // Opens the Flutter remark page for result with the customer id, the fixed string of 1
            // and the attention flag from the record.
            CustomerBusUtil.navigateToRemarkFlutterForResult(mActivity, mCustomerInfo.id, String.valueOf(1), mCustomerInfo.isAttention);
        } else if (id == R.id.tv_match_house) {
            MatchHouseActivity.startActivity(mActivity, mCustomerInfo);
        } else if (id == R.id.tv_guide_detail) {
            DetailGuideActivity.startActivityForResult(mActivity, mCustomerInfo.id);
        } else if (id == R.id.tv_customer_track_more) {
            CustomerTrackActivity.start(mActivity, mCustomerInfo.id);
        } else if (id == R.id.tv_demand_more) {
            // The demand screen also receives the customer's status field.
            DemandDetailActivity.startForResult(mActivity, mCustomerInfo.id, mCustomerInfo.status);
        } else if (id == R.id.tv_decorate) {
            DecorationMaterialsActivity.startActivity(mActivity, mCustomerInfo.id);
        } else if (id == R.id.ll_seniority_container) {
            // seniority is not null here. This listener is attached only in fillSeniorityView
            // after a non-null, shown seniority. FAILED_REPORTED_DATA and unknown values fall to
            // default and do nothing.
            switch (mCustomerInfo.seniority.seniorityResult) {
                case CustomerInfoVo.Seniority.UNVERIFIED:
                    operateSeniorityOption();
                    break;
                case CustomerInfoVo.Seniority.SUCCESS:
                    // SUCCESS and FAILED_UNREPORTED_DATA open the same result page and pass the
                    // result code on as the status string.
                    navigateToSeniorityFlutter("alliance/customer/qualification/result", String.valueOf(CustomerInfoVo.Seniority.SUCCESS));
                    break;
                case CustomerInfoVo.Seniority.FAILED_UNREPORTED_DATA:
                    navigateToSeniorityFlutter("alliance/customer/qualification/result", String.valueOf(CustomerInfoVo.Seniority.FAILED_UNREPORTED_DATA));
                    break;
                default:
                    break;
            }
        } else if (id == R.id.tv_interview_detail) {
            // The interview statistic is posted before the null check, so it fires even when no
            // talk card url is available.
            CustomerDigStaticsManager.postCustomerDetailInterview();
            if (mCustomerInfo != null && mCustomerInfo.talkCard != null) {
                // The talk card's url is opened for result with request code 112; the result is
                // not handled in this class.
                CustomerBusUtil.startForResult(mActivity, mCustomerInfo.talkCard.cardUrl, 112, null);
            }
        }
    }

    private void operateSeniorityOption() {
        // Cancelling the earlier request keeps two quick taps from opening two option dialogs.
        if (seniorityOptionHttpCall != null) {
            seniorityOptionHttpCall.cancel();
        }
        seniorityOptionHttpCall = ServiceGenerator.createService(CustomerApi.class).getSeniorityOption();
        seniorityOptionHttpCall.enqueue(new LinkCallbackAdapter<Result<CustomerSeniorityOption>>(mActivity) {
            @Override
            public void onResponse(Result<CustomerSeniorityOption> result, Response<?> response, Throwable error) {
                // The adapter's own handling runs first; the dialog opens only when its
                // dataCorrect flag is set and the option list is present.
                super.onResponse(result, response, error);
                if (dataCorrect && result != null && result.data != null && result.data.option != null) {
                    showSeniorityOptionDialog(mActivity, result.data.option);
                }
            }
        });
    }

    private void showSeniorityOptionDialog(final Activity context, final List<CustomerSeniorityOption.Option> list) {
        // One row per option name plus a trailing Cancel row, so the list has list.size() + 1
        // entries and Cancel sits at position list.size().
        List<String> dialogData = new ArrayList<>(list.size() + 1);
        for (CustomerSeniorityOption.Option option : list) {
            dialogData.add(option.name);
        }
        dialogData.add(UIUtils.getString(R.string.cancel));
        DialogUtils.showListDialog(context, dialogData, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                ((TextView) view).setTextColor(UIUtils.getColor(R.color.main_color));
                // The bound check lets the Cancel row, at position list.size(), do nothing beyond
                // closing the dialog.
                if (position < list.size()) {
                    // Type 1 does nothing, type 2 opens the qualification Flutter page with status
                    // "0", type 3 asks for a date; any other type is ignored.
                    switch (list.get(position).type) {
                        case 1:
                            break;
                        case 2:
                            navigateToSeniorityFlutter("alliance/customer/qualification", String.valueOf(0));
                            break;
                        case 3:
                            // The selectable range starts one day after now and ends ten years
                            // after that start, and the picker opens on the start. Both bounds
                            // keep the current time of day.
                            Calendar calendar = Calendar.getInstance(Locale.CHINA);
                            calendar.add(Calendar.DAY_OF_YEAR, 1);
                            long mindate = calendar.getTimeInMillis();
                            calendar.add(Calendar.YEAR, 10);
                            long maxdate = calendar.getTimeInMillis();
                            new DatePickerDialogBuilder(context)
                                    .setTitle(UIUtils.getString(R.string.cu_detail_choice_seniority_date))
                                    .setCurrentTime(mindate)
                                    .setMinDate(mindate)
                                    .setMaxDate(maxdate)
                                    .setClickListener(new DialogUtils.DatePickerCallback() {
                                        @Override
                                        public void onConfirm(int year, int monthOfYear, int dayOfMonth,
                                                              int hour, int minute) {
                                            // Hour and minute from the picker are discarded; only
                                            // the date is posted.
                                            postSeniorityTime(year, monthOfYear, dayOfMonth);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    }).show();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Every seniority Flutter page gets the same three keys, status, name and customerId, with
     * status passed as a string.
     */
    private void navigateToSeniorityFlutter(String url, String status) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putString("name", mCustomerInfo.name);
        bundle.putString("customerId", mCustomerInfo.id);
        FlutterBusUtil.startFlutterActivity(mActivity, url, bundle);
    }

    private void postSeniorityTime(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Calendar.set takes a zero-based month, so monthOfYear is passed through unchanged;
        // hours, minutes and seconds stay at the current time because only the date fields are
        // set.
        calendar.set(year, monthOfYear, dayOfMonth);
        long date = calendar.getTimeInMillis();
        if (postSeniorityTimeHttpCall != null) {
            postSeniorityTimeHttpCall.cancel();
        }
        // The body is a two-entry map, customer id and the date in epoch milliseconds as a string,
        // serialized to JSON by GsonUtils.
        Map<String, String> param = new HashMap<>(2);
        param.put("customerId", mCustomerInfo.id);
        param.put("seniorityDate", String.valueOf(date));
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        postSeniorityTimeHttpCall = api.postSeniorityTime(GsonUtils.toJson(param));
        final MyProgressBar progressBar = new MyProgressBar(mActivity);
        progressBar.show();
        // A blocking progress bar is shown for the request and dismissed first thing in the
        // callback, before the adapter's own handling.
        postSeniorityTimeHttpCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                progressBar.dismiss();
                super.onResponse(result, response, error);
                if (dataCorrect && result != null) {
                    // On success the server's error text is toasted, then a CustomerDetailActivity
                    // host is asked to refresh, which is how the new seniority state reaches the
                    // screen.
                    ToastUtilWrapper.toast(result.error);
                    if (mActivity instanceof CustomerDetailActivity) {
                        ((CustomerDetailActivity) mActivity).onRefresh();
                    }
                }
            }
        });
    }

    /**
     * The value goes straight to setVisibility, so callers pass View.VISIBLE, INVISIBLE or GONE.
     */
    public void setCustomerIdVisible(int visible) {
        mLayoutCustomerId.setVisibility(visible);
    }

    private void initSelfView(View rootView) {
        // Each cast assumes the layout declares that view type; a mismatched layout fails here
        // with a ClassCastException rather than later.
        mTvName = (TextView) rootView.findViewById(R.id.tv_name);
        mLayoutTag = (TagLayout) rootView.findViewById(R.id.ll_tag);
        mLayoutOnlineTag = (TagLayout) rootView.findViewById(R.id.ll_onlinetag);
        mLayoutCustomerId = (ViewGroup) rootView.findViewById(R.id.ll_customer_id);
        mTvCustomerId = (TextView) rootView.findViewById(R.id.tv_customer_id);
        mTvDelegateTime = (TextView) rootView.findViewById(R.id.tv_delegate_time);
        mTvDate = (TextView) rootView.findViewById(R.id.tv_date);
        mTvDateTitle = (TextView) rootView.findViewById(R.id.tv_date_title);
        mTvReserveContacts = (TextView) rootView.findViewById(R.id.tv_reserve_contacts);
        mTvAgentNameTitle = (TextView) rootView.findViewById(R.id.tv_agent_name_title);
        mTvAgentName = (TextView) rootView.findViewById(R.id.tv_agent_name);
        mIvStars = new ImageView[3];
        mIvStars[0] = (ImageView) rootView.findViewById(R.id.iv_star_1);
        mIvStars[1] = (ImageView) rootView.findViewById(R.id.iv_star_2);
        mIvStars[2] = (ImageView) rootView.findViewById(R.id.iv_star_3);

        mLayoutRemark = (ViewGroup) rootView.findViewById(R.id.rl_remark_content);
        mTvRemarkNone = (TextView) rootView.findViewById(R.id.tv_remark_none);
        mTvRemark = (TextView) rootView.findViewById(R.id.tv_remark);
        mTvRemarkCount = (TextView) rootView.findViewById(R.id.tv_remark_count);
        mTvRemarkTime = (TextView) rootView.findViewById(R.id.tv_remark_time);
        mTvRemarkName = (TextView) rootView.findViewById(R.id.tv_remark_name);

        mLayoutVisit = (ConstraintLayout) rootView.findViewById(R.id.layout_visit);
        mViewDivider = rootView.findViewById(R.id.line_divider_guide);
        mTvVisitCount = (TextView) rootView.findViewById(R.id.tv_visit_count);
        mTvLastVisit = (TextView) rootView.findViewById(R.id.tv_last_visit);
        mTvNextVisit = (TextView) rootView.findViewById(R.id.tv_next_visit);
        mDividerNextVisit = rootView.findViewById(R.id.divier_next_visit);
        mLayoutNextVisit = (ViewGroup) rootView.findViewById(R.id.ll_next_visit);

        mLayoutDemandList = (ViewGroup) rootView.findViewById(R.id.ll_cu_demand_list);
        mDecorationContainer = (ViewGroup) rootView.findViewById(R.id.container_decoration);
        mDecorationLayout = (ViewGroup) rootView.findViewById(R.id.layout_decoration);

        mDemandTabHost = (KeTabLayout) rootView.findViewById(R.id.detail_demand_tab_host);
        mDemandViewPager = (ViewPager) rootView.findViewById(R.id.detail_demand_view_pager);

        mLayoutSeniority = (ViewGroup) rootView.findViewById(R.id.ll_seniority_container);
        mTvSeniorityStatus = (TextView) rootView.findViewById(R.id.tv_seniority_status);
        mTvSeniorityReason = (TextView) rootView.findViewById(R.id.tv_seniority_reason);
        mTvMatchDescription = (TextView) rootView.findViewById(R.id.tv_match_house_description);
        mTvNoMatchHouse = (TextView) rootView.findViewById(R.id.tv_match_house_none);
        mHouseItemContainer = (ViewGroup) rootView.findViewById(R.id.fl_match_house);

        mLayoutMatchHouse = (ViewGroup) rootView.findViewById(R.id.rl_match_house);

        mExpandableListView = (CustomExpandableListView) rootView.findViewById(R.id.expandable_lv_customer_track);
        mCustomerTrackLayout = (ViewGroup) rootView.findViewById(R.id.customer_track_layout);
        mCustomerTrackNone = (TextView) rootView.findViewById(R.id.tv_customer_track_none);

        mLlMatchHouse = (ViewGroup) rootView.findViewById(R.id.ll_match_house);
        mLayoutAnalysis = (ViewGroup) rootView.findViewById(R.id.cl_analysis);
        mTvAnalysisType = (TextView) rootView.findViewById(R.id.tv_analysis_business_type);
        mTvAnalysisSource = (TextView) rootView.findViewById(R.id.tv_analysis_infosource);
        mAnalysisTabLayout = (KeTabLayout) rootView.findViewById(R.id.cu_analytics_card_tab);
        mAnalysisViewPager = (ViewPager) rootView.findViewById(R.id.cu_analytics_card_viewpager);
        mCustomerTrackMore = (TextView) rootView.findViewById(R.id.tv_customer_track_more);
        // The track "more" link is registered here together with the other fixed links below; the
        // seniority row is the one registered later in fillSeniorityView.
        mCustomerTrackMore.setOnClickListener(this);

        mLayoutInterview = (ViewGroup) rootView.findViewById(R.id.layout_interview_container);
        mTvTotalInterview = (TextView) rootView.findViewById(R.id.tv_interview_count);
        mTvRecentlyWaitInterview = (TextView) rootView.findViewById(R.id.tv_recently_wait_interview);

        rootView.findViewById(R.id.tv_demand_more).setOnClickListener(this);
        rootView.findViewById(R.id.ll_remark).setOnClickListener(this);
        rootView.findViewById(R.id.tv_decorate).setOnClickListener(this);
        rootView.findViewById(R.id.tv_match_house).setOnClickListener(this);
        rootView.findViewById(R.id.tv_guide_detail).setOnClickListener(this);
        rootView.findViewById(R.id.tv_interview_detail).setOnClickListener(this);

        // The scroll view is needed by initDigOperate and release, which both use it after this
        // lookup.
        mScrollView = (MyScrollView) rootView.findViewById(R.id.sl_container);
    }

    private void fillDemandPage(List<CuDetailDemandListVo> demandDatas) {
        // An empty or null demand list hides the whole demand block, tabs included.
        if (CollectionUtil.isEmpty(demandDatas)) {
            mLayoutDemandList.setVisibility(View.GONE);
        } else {
            mLayoutDemandList.setVisibility(View.VISIBLE);
            // The pager adapter is built on the context from LibConfig rather than mActivity, and
            // a new adapter replaces the old one on each fill.
            DetailDemandPagerAdapter adapter = new DetailDemandPagerAdapter(LibConfig.getContext());
            adapter.setDatas(demandDatas);
            mDemandViewPager.setAdapter(adapter);
            // Tabs take their titles from the adapter's getPageTitle, so this must follow
            // setAdapter.
            mDemandTabHost.setupWithViewPager(mDemandViewPager);
        }
    }

    /**
     * Builds one CustomerDemandRecyclerView per demand and uses that view itself as the page key,
     * which isViewFromObject relies on.
     */
    private class DetailDemandPagerAdapter extends PagerAdapter {
        private Context mContext;
        private List<CuDetailDemandListVo> mDataList;
        /**
         * Overwritten on every instantiateItem, so it only holds the rows of the most recently
         * built page.
         */
        private List<DemandListVo.NameValueBean> mFormatList;

        public DetailDemandPagerAdapter(Context context) {
            mContext = context;
        }

        public void setDatas(List<CuDetailDemandListVo> datas) {
            this.mDataList = datas;
        }

        @Override
        public int getCount() {
            // CollectionUtil.size is used so an adapter with no data set yet reports its size
            // without a direct dereference here.
            return CollectionUtil.size(mDataList);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mDataList.get(position).title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The row list is rebuilt from the demand each time a page is instantiated, so swiping
            // away and back recomputes it.
            mFormatList = formatDataList(mDataList.get(position));
            CustomerDemandRecyclerView demandRecyclerView = new CustomerDemandRecyclerView(mContext);
            CustomerDemandRecyclerView.DemandListAdapter adapter = new CustomerDemandRecyclerView.DemandListAdapter(mContext, mFormatList);
            demandRecyclerView.setAdapter(adapter);

            container.addView(demandRecyclerView);
            return demandRecyclerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with instantiateItem: the object returned there is the view added to the
            // container, so it is removed directly here.
            container.removeView((View) object);
        }

        private List<DemandListVo.NameValueBean> formatDataList(CuDetailDemandListVo detail) {
            // Each type code picks the matching demand presenter: 11, 12 and 13 go to the buy
            // presenters, 21, 22 and 23 to the rent presenters, 101 to the decoration one. Any
            // other code returns null, which goes into the list adapter as-is.
            switch (detail.type) {
                case 11:
                    BuyHousePresenter buyHousePresenter = new BuyHousePresenter();
                    return buyHousePresenter.getDetailDemandItems(detail);
                case 12:
                    BuyShopPresenter buyShopPresenter = new BuyShopPresenter();
                    return buyShopPresenter.getDetailDemandItems(detail);
                case 13:
                    BuyOfficePresenter buyOfficePresenter = new BuyOfficePresenter();
                    return buyOfficePresenter.getDetailDemandItems(detail);
                case 21:
                    RentHousePresenter rentHousePresenter = new RentHousePresenter();
                    return rentHousePresenter.getDetailDemandItems(detail);
                case 22:
                    RentShopPresenter rentShopPresenter = new RentShopPresenter();
                    return rentShopPresenter.getDetailDemandItems(detail);
                case 23:
                    RentOfficePresenter rentOfficePresenter = new RentOfficePresenter();
                    return rentOfficePresenter.getDetailDemandItems(detail);
                case 101:
                    DecorationHousePresenter decorationHousePresenter = new DecorationHousePresenter();
                    return decorationHousePresenter.getDetailDemandItems(detail);
                default:
                    return null;
            }
        }
    }

    private void initDigOperate() {
        // Reset here, so each fillView allows one more match-house exposure post.
        mIsMatchHouseShown = false;
        // setOnScrollListener replaces any listener from an earlier fill, so repeated fills do not
        // stack scroll listeners.
        mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Match-house exposure is posted once per fill, and only when there is a strategy
                // string and the match layout is on screen according to ViewShowHelper.
                if (!mIsMatchHouseShown && mCustomerInfo != null && mCustomerInfo.matchingHouseInfo != null
                        && !TextUtils.isEmpty(mCustomerInfo.matchingHouseInfo.strategyInfo)) {
                    if (ViewShowHelper.isVisibleToUser(mLayoutMatchHouse)) {
                        mIsMatchHouseShown = true;
                        CustomerDigStaticsManager.postDetailMatchHouseShowEvent(mCustomerInfo.matchingHouseInfo.strategyInfo);
                    }
                }
                // Only the first card is checked on scroll, covering page 0, which onPageSelected
                // never reports; other pages are posted when swiped to.
                if (CollectionUtil.isNotEmpty(mCustomerAnalysisCardList)) {
                    CustomerAnalysisCardVo card = mCustomerAnalysisCardList.get(0);
                    if (card.header != null && card.header.bizTypeInfo != null && !TextUtils.isEmpty(card.header.bizTypeInfo.bizType)
                            && !TextUtils.isEmpty(mCustomerInfo.id)) {
                        String bizType = card.header.bizTypeInfo.bizType;
                        // The check waits until the pager is on screen, so the first card's
                        // exposure is posted when the user scrolls it into view, not when it is
                        // bound.
                        if (ViewShowHelper.isVisibleToUser(mAnalysisViewPager) && !mIsShownList.contains(bizType)) {
                            mIsShownList.add(bizType);
                            CustomerDigStaticsManager.postAnalysisCardShow(mCustomerInfo.id, bizType);
                        }
                    }
                }
            }

            @Override
            public void onTouchEvent(MotionEvent event) {

            }

            @Override
            public void onScrollPosition(int pos) {

            }

            @Override
            public void onScrollBottom() {

            }
        });
    }

    /**
     * For the host to call on teardown: removes the scroll listener and cancels both seniority
     * requests so their callbacks no longer touch this presenter.
     */
    public void release() {
        if (mScrollView != null) {
            mScrollView.removeScrollListener();
        }
        if (seniorityOptionHttpCall != null) {
            seniorityOptionHttpCall.cancel();
        }
        if (postSeniorityTimeHttpCall != null) {
            postSeniorityTimeHttpCall.cancel();
        }
    }

    @Override
    public String getCustomerUcid() {
        // Read straight from the record, so it needs fillView to have run first; the same holds
        // for the other two getters.
        return mCustomerInfo.uid;
    }

    @Override
    public String getCustomerId() {
        return mCustomerInfo.id;
    }

    @Override
    public List<CustomerAnalysisTypeInfoVo> getAnalysisTypeList() {
        // Built from the record's analysis cards each time, not from mCustomerAnalysisCardList, so
        // it reflects the latest fill even when the section is hidden.
        return CustomerAnalysisCardVo.getTypeInfoList(mCustomerInfo.customerAnalysisCard);
    }
}
