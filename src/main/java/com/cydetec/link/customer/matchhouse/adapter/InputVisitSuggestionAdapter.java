/*
 * Binds houses recommended for a customer under either of two tabs, chosen by the tab type, into
 * the shared match-house layout, and uses MatchHouseViewHolder for favoriting and arranging a
 * viewing. Non-managers also get an inaccurate-match button. Its reason list is fetched once and
 * cached in the adapter, then turned into a multi-select dialog with mutually exclusive options,
 * and the chosen reasons plus free text are posted back. A successful post notifies the
 * data-change listener. Each house's show event is sent at most once per adapter, tracked by house
 * ID, and taps on the card send a click event for the current tab.
 */
package com.cydetec.link.customer.matchhouse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.TagsTextDialogBuilder;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.model.CustomerListFilterVo;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;
import com.cydetec.link.customer.common.presenter.HouseCardHolder;
import com.cydetec.link.customer.matchhouse.fragment.InputVisitSuggestionFragment;
import com.cydetec.link.customer.matchhouse.model.MatchHouseInfo;
import com.cydetec.link.customer.matchhouse.presenter.MatchHouseViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 录入看房推荐、系统策略的适配器
 */
public class InputVisitSuggestionAdapter extends ResourceListAdapter<MatchHouseInfo> {

    private MyProgressBar mProgressBar;
    private MatchHouseViewHolder.OnDataChangeListener mDataChangeListener;
    private String mCustomerID;
    /**
     * Only the value 2 is tested; any other value shows and wires the right button.
     */
    private int mDelType; //利用此标志是否有 安排带看 按钮, 1(有) 2(没有)
    private int mTabType;
    /**
     * Gains one house ID per first showing and is not cleared anywhere in this adapter, so a house
     * bound again after scrolling sends no second show event.
     */
    private List<String> mMatchHouseEventList; //上报列表展示事件需要用到
    /**
     * One service instance shared by the reason-config fetch and the inaccuracy commit.
     */
    private CustomerApi mCall = ServiceGenerator.createService(CustomerApi.class);
    //不准确原因配置
    private List<CustomerListFilterVo> mInaccuracyData;

    public InputVisitSuggestionAdapter(Context context, String customerID, MatchHouseViewHolder.OnDataChangeListener dataChangeListener, int delType, int tabType) {
        super(context, R.layout.cu_match_house_item);
        mCustomerID = customerID;
        mDataChangeListener = dataChangeListener;
        mProgressBar = new MyProgressBar(context);
        mDelType = delType;
        mTabType = tabType;
        mMatchHouseEventList = new ArrayList<>();
    }

    @Override
    public void bindView(View convertView, int position, final MatchHouseInfo item) {
        // The holder is given the progress bar, context, listener and customer ID so its own
        // favorite and arrange buttons can make requests and report success.
        MatchHouseViewHolder viewHolder = (MatchHouseViewHolder) convertView.getTag();
        if (convertView.getTag() == null) {
            viewHolder = new MatchHouseViewHolder(convertView, mProgressBar, mContext, mDataChangeListener, mCustomerID);
            convertView.setTag(viewHolder);
        }

        if (item.houseInfo != null && !TextUtils.isEmpty(item.houseInfo.houseID)) {
            viewHolder.mFlHouseContainer.setVisibility(View.VISIBLE);
            // The card's click callback reports only when the item carries strategy info. It sends
            // the position captured at bind time, the row index when this row was last bound.
            HouseCardHelper.showHouseCardView(viewHolder.mFlHouseContainer, item.houseInfo, true, new HouseCardHolder.OnClickListener() {
                @Override
                public void onClick() {
                    if (TextUtils.isEmpty(item.strategyInfo)) return;
                    // Tab types other than these two constants send no click event.
                    if (InputVisitSuggestionAdapter.this.mTabType == InputVisitSuggestionFragment.TAB_INPUT_VISIT_SUGGESTION) {
                        CustomerDigStaticsManager.postVisitSuggestionClickEvent(item.strategyInfo, position);
                    } else if (InputVisitSuggestionAdapter.this.mTabType == InputVisitSuggestionFragment.TAB_SYSTEM_SUGGESTION) {
                        CustomerDigStaticsManager.postSystemSuggestionClickEvent(item.strategyInfo, position);
                    }
                }
            });
        } else {
            viewHolder.mFlHouseContainer.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(item.recommendReason)) {
            viewHolder.mRlRecommend.setVisibility(View.GONE);
        } else {
            viewHolder.mRlRecommend.setVisibility(View.VISIBLE);
            String recommend = mContext.getString(R.string.cu_recommendation_with_digital, item.recommendReason);
            viewHolder.mTvRecommendReason.setText(StringUtil.getColorString(recommend,
                    UIUtils.getColor(R.color.main_text_sub), 0, 5));
        }
        // Managers get no bottom buttons. The right-button setup further down still runs for them,
        // but inside the hidden bottom layout.
        if (CommonMethodRouterUtil.isManager()) {
            viewHolder.mLayoutBottomBtn.setVisibility(View.GONE);
        } else {
            viewHolder.mLayoutBottomBtn.setVisibility(View.VISIBLE);
            //设置收藏按钮
            viewHolder.setFavoriteButton(viewHolder.mBtnLeft, item);
            // A favorited house shows the favorite label. In both branches the middle button and
            // its left divider are set to GONE; for a non-favorite the hidden middle button still
            // gets its text, color and click handler.
            if (item.isFavorite) {
                viewHolder.mTvFavorite.setVisibility(View.VISIBLE);
                viewHolder.setMiddleBtnVisibility(View.GONE);
            } else {
                viewHolder.mTvFavorite.setVisibility(View.GONE);
                viewHolder.setMiddleBtnVisibility(View.GONE);
                viewHolder.mBtnMiddle.setText(R.string.cu_inaccurate);
                viewHolder.mBtnMiddle.setTextColor(UIUtils.getColor(R.color.main_color));
                viewHolder.mBtnMiddle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // The reasons are fetched only while the cache is empty. After the first
                        // non-empty fetch, taps on any row open the dialog straight from the
                        // cache. A fetch that returns an empty list leaves the cache empty, so the
                        // next tap fetches again.
                        if (CollectionUtil.isEmpty(mInaccuracyData)) {
                            mProgressBar.show();
                            mCall.getMatchingInaccuracyConfig().enqueue(new LinkCallbackAdapter<Result<ListVo<CustomerListFilterVo>>>(mContext) {
                                @Override
                                public void onResponse(Result<ListVo<CustomerListFilterVo>> result, Response<?> response, Throwable t) {
                                    super.onResponse(result, response, t);
                                    mProgressBar.dismiss();
                                    if (dataCorrect) {
                                        // The cache is filled before the dialog is built, because
                                        // showInaccuracyDialog reads the field rather than taking
                                        // the list as an argument.
                                        mInaccuracyData = result.data.voList;
                                        showInaccuracyDialog(item.houseInfo.houseID);
                                    }
                                }
                            });
                        } else {
                            showInaccuracyDialog(item.houseInfo.houseID);
                        }
                    }
                });
            }
        }
        if (mDelType == 2) {
            viewHolder.setRightBtnVisibility(View.GONE);
        } else {
            viewHolder.setRightBtnVisibility(View.VISIBLE);
            viewHolder.setArrangeSeeButton(viewHolder.mBtnRight, item);
        }

        //item 列表展示事件，只能发送一次
        if (item.houseInfo == null || TextUtils.isEmpty(item.houseInfo.houseID) || TextUtils.isEmpty(item.strategyInfo))
            return;
        // Rows lacking a house ID or strategy info send no show event and are not recorded, so
        // they are checked again on every bind.
        String houseId = item.houseInfo.houseID;
        if (!mMatchHouseEventList.contains(houseId)) {
            mMatchHouseEventList.add(houseId);
            if (InputVisitSuggestionFragment.TAB_INPUT_VISIT_SUGGESTION == mTabType) {
                CustomerDigStaticsManager.postVisitSuggestionShowEvent(item.strategyInfo, position);
            } else if (InputVisitSuggestionFragment.TAB_SYSTEM_SUGGESTION == mTabType) {
                CustomerDigStaticsManager.postSystemSuggestionShowEvent(item.strategyInfo, position);
            }
        }

    }

    /**
     * Builds two parallel lists in reason order: the names shown as tags, and for each reason the
     * indices of the reasons it excludes. An exclusive ID of "-1" excludes every other reason. Any
     * other ID maps to the index of the first reason with that ID and is dropped if none matches.
     * Example: reasons A (id "1", no list), B (id "2", ["-1"]) and C (id "3", ["1","9"]) give
     * exclusions A {}, B {0,2}, C {0}.
     */
    private void showInaccuracyDialog(final String houseId) {
        // Also guards the cached path, so nothing opens while the cache is empty.
        if (CollectionUtil.isEmpty(mInaccuracyData)) return;
        List<String> datas = new ArrayList<>();
        List<int[]> exclusionDatas = new ArrayList<>();
        for (CustomerListFilterVo vo : mInaccuracyData) {
            datas.add(vo.name);
            if (vo.exclusiveIdList == null || vo.exclusiveIdList.size() <= 0) {
                exclusionDatas.add(new int[]{});
                continue;
            }
            List<Integer> tempExclusiveIds = new ArrayList<>();
            for (String exclusiveID : vo.exclusiveIdList) {
                if ("-1".equals(exclusiveID)) {
                    for (int i = 0; i < mInaccuracyData.size(); i++) {
                        // This is a reference comparison, so only the entry itself is skipped; a
                        // separate entry with equal fields would still be excluded.
                        if (vo != mInaccuracyData.get(i)) {
                            tempExclusiveIds.add(i);
                        }
                    }
                    continue;
                }
                for (int j = 0; j < mInaccuracyData.size(); j++) {
                    if (!TextUtils.equals(exclusiveID, mInaccuracyData.get(j).id)) {
                        continue;
                    }
                    tempExclusiveIds.add(j);
                    break;
                }
            }
            // Copies the boxed indices into a primitive array, because the builder takes one int
            // array per reason.
            int[] exclusiveIds = new int[tempExclusiveIds.size()];
            for (int index = 0; index < tempExclusiveIds.size(); index++) {
                exclusiveIds[index] = tempExclusiveIds.get(index);
            }
            exclusionDatas.add(exclusiveIds);
        }
        TagsTextDialogBuilder builder = new TagsTextDialogBuilder(mContext, datas);
        builder.setTitle(UIUtils.getString(R.string.cu_match_house_inaccurate_reason_title))
                .setTextHint(UIUtils.getString(R.string.cu_match_house_inaccurate_reason_input_hint))
                .setTextMaxLength(100)
                .setExclusionDataList(exclusionDatas)
                .setCallback(new TagsTextDialogBuilder.DialogCallback() {
                    @Override
                    public void onConfirm(List<Integer> selected, String input) {
                        // Selected indices map back to reason IDs in selection order, joined with
                        // commas, so with the reasons above, selecting 0 and 2 gives "1,3". The
                        // trailing comma is cut off; with nothing selected the buffer stays empty
                        // and the empty string is sent.
                        StringBuffer inaccuracyIdStrBuffer = new StringBuffer();
                        for (Integer index : selected) {
                            inaccuracyIdStrBuffer.append(mInaccuracyData.get(index).id);
                            inaccuracyIdStrBuffer.append(",");
                        }
                        String inaccuracyIds = TextUtils.isEmpty(inaccuracyIdStrBuffer) ? "" : inaccuracyIdStrBuffer.substring(0, inaccuracyIdStrBuffer.length() - 1);
                        commitInaccuracy(houseId, inaccuracyIds, input);
                    }

                    // Cancelling sends nothing and leaves the cached reasons in place.
                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    /**
     * Posts the reason IDs and remark for this customer and house. The progress bar closes on any
     * outcome, and the success toast shows only when the response is correct and a listener is
     * set.
     */
    private void commitInaccuracy(String houseId, String inaccuracyIds, String remark) {
        mProgressBar.show();
        mCall.setMatchingInaccuracy(mCustomerID, houseId, inaccuracyIds, remark).enqueue(new LinkCallbackAdapter<Result>(mContext) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                mProgressBar.dismiss();
                if (dataCorrect && mDataChangeListener != null) {
                    mDataChangeListener.onSuccess();
                    ToastUtilWrapper.toast(R.string.cu_inaccurate_commit_hint);
                }
            }
        });
    }
}
