/*
 * Fills the nice-house section of a house detail page from a HouseNiceHouseVo. The constructor
 * looks up the views once, and fillNiceHouseView then decides which parts to show and fills them.
 * The vote card and vote icon show only while voting applies, and they hide when the countdown
 * ends. Clicks on the banner, coin history and reward explanation open web pages using the stored
 * status data; a click on the vote icon asks the callback for a vote dialog. onDestroy stops the
 * countdown and drops the callback.
 */
package com.cydetec.link.house.detail.presenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.error.ApiDataJudge;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.common.view.CountDownView;
import com.cydetec.link.house.detail.adapter.NiceHouseDetailAdapter;
import com.cydetec.link.house.detail.bean.HouseNiceHouseDetailVo;
import com.cydetec.link.house.detail.bean.HouseNiceHouseStatusVo;
import com.cydetec.link.house.detail.bean.HouseNiceHouseVo;
import com.cydetec.link.house.detail.view.ExpandableLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseNiceHouseDetailPrensenter implements View.OnClickListener {
    /**
     * Pattern used to parse both the vote end time and the server's current time before one is
     * subtracted from the other.
     */
    private static final String DATE_FORMAT_FROM_SERVER = "yyyy-MM-dd HH:mm:ss";
    private ViewGroup mRootView;
    private ImageView mOnBetIcon;
    private ViewGroup mMantainerNoteContainer;
    private RelativeLayout mOnBetCard;
    private CountDownView mCountDownView;
    private TextView mOnBetNum;
    private TextView mCoinHistory;
    private TextView mRewardExplain;
    private ExpandableLayout mNiceHouseDetailView;
    private TextView mMantainerNote;
    private HouseNiceHouseStatusVo mStatusData;
    private ImageView mTopBanner;
    private NiceHouseCallback mCallback;
    private HouseNiceHouseDetailVo mDetailData;

    public HouseNiceHouseDetailPrensenter(View rootView, NiceHouseCallback callback) {
        // The section root, banner and vote icon come from the given view, but the other views are
        // looked up inside mRootView, so mRootView must be set before findNiceHouseView runs.
        mRootView = (ViewGroup) rootView.findViewById(R.id.house_nice_house_layout);
        mTopBanner = (ImageView) rootView.findViewById(R.id.house_nice_house_banner);
        mOnBetIcon = (ImageView) rootView.findViewById(R.id.house_nice_house_on_bet_icon);
        mCallback = callback;
        findNiceHouseView();
    }

    private void findNiceHouseView() {
        mOnBetCard = (RelativeLayout) mRootView.findViewById(R.id.house_nice_house_on_bet_card);
        mCountDownView = (CountDownView) mRootView.findViewById(R.id.house_nice_on_bet_count_down);
        mOnBetNum = (TextView) mRootView.findViewById(R.id.house_nice_house_on_bet_number);
        mCoinHistory = (TextView) mRootView.findViewById(R.id.house_nice_house_coin_history);
        mRewardExplain = (TextView) mRootView.findViewById(R.id.house_nice_house_reward_explain);
        mNiceHouseDetailView = (ExpandableLayout) mRootView.findViewById(R.id.house_nice_house_detail_view);
        mMantainerNoteContainer = (ViewGroup) mRootView.findViewById(R.id.house_nice_house_mantainer_note_container);
        mMantainerNote = (TextView) mRootView.findViewById(R.id.house_nice_house_mantainer_note);

        // All four clickable views use this presenter as their listener; onClick tells them apart
        // by id.
        mTopBanner.setOnClickListener(this);
        mOnBetIcon.setOnClickListener(this);
        mCoinHistory.setOnClickListener(this);
        mRewardExplain.setOnClickListener(this);
    }

    /**
     * Stores voteInfo and detailView even when nothing is shown, because showTopBanner and onClick
     * read this data later. The section is only ever made visible here, never hidden, so a later
     * call that fails the isHaoFang check leaves an already shown section as it was.
     */
    public void fillNiceHouseView(HouseNiceHouseVo niceHouseVo) {

        if (ApiDataJudge.isNotNull(niceHouseVo)) {
            mStatusData = niceHouseVo.voteInfo;
            mDetailData = niceHouseVo.detailView;
            if (ApiDataJudge.isNotNull(mStatusData)) {
                // shouldShow is checked separately: isHaoFang decides the section and
                // isHaoFangVote decides the vote card. The callback is told the house qualifies
                // before the section is filled.
                if (mStatusData.shouldShow(mStatusData.isHaoFang)) {
                    if (mCallback != null) {
                        mCallback.setIsNiceHouse(true);
                    }
                    mRootView.setVisibility(View.VISIBLE);
                    initNiceHouseData(mDetailData);
                }

                if (mStatusData.shouldShow(mStatusData.isHaoFangVote)) {
                    mOnBetCard.setVisibility(View.VISIBLE);
                    mOnBetIcon.setVisibility(View.VISIBLE);
                    initCountDownView(mStatusData);
                } else {
                    mOnBetCard.setVisibility(View.GONE);
                    mOnBetIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the banner only when both the image url and its target url are not empty. The banner
     * is never hidden here.
     */
    public void showTopBanner() {
        if (mStatusData != null && !TextUtils.isEmpty(mStatusData.topImageUrl) && !TextUtils.isEmpty(mStatusData.topImageToUrl)) {
            mTopBanner.setVisibility(View.VISIBLE);
            if (ApiDataJudge.isNotNull(mStatusData)) {
                ImageUtil.loadCenterCrop(LibConfig.getContext(), mStatusData.topImageUrl,
                        R.drawable.house_detail_nice_house_banner_default_img,
                        R.drawable.house_detail_nice_house_banner_default_img, mTopBanner);
            }
        }
    }

    /**
     * A null detail object leaves the section content as it was. The note container appears only
     * for a non-empty house description, and each call sets a new adapter in place of the old one.
     */
    private void initNiceHouseData(HouseNiceHouseDetailVo detailData) {
        if (detailData == null) {
            return;
        }
        if (!TextUtils.isEmpty(detailData.getHouseDesc())) {
            mMantainerNoteContainer.setVisibility(View.VISIBLE);
            mMantainerNote.setText(detailData.getHouseDesc());
        }
        NiceHouseDetailAdapter mNiceHouseDetailAdapter = new NiceHouseDetailAdapter(detailData);
        mNiceHouseDetailView.setAdapter(mNiceHouseDetailAdapter);
    }

    private void initCountDownView(HouseNiceHouseStatusVo data) {
        // Both times become timestamp strings using the server pattern, and their difference is
        // the countdown length. For example, an end time 60000 above the current time starts a
        // countdown of 60000 in MathUtil's timestamp unit.
        String endTime = MathUtil.convertDateStringToTimeStamp(data.voteEndTime, DATE_FORMAT_FROM_SERVER);
        String currentTime = MathUtil.convertDateStringToTimeStamp(data.currentTime, DATE_FORMAT_FROM_SERVER);
        // When the countdown ends, the vote card and icon are hidden, the same state as when
        // voting does not apply.
        mCountDownView.setOnCountdownEndListener(new CountDownView.OnCountdownEndListener() {
            @Override
            public void onEnd() {
                mOnBetCard.setVisibility(View.GONE);
                mOnBetIcon.setVisibility(View.GONE);
            }
        });
        mCountDownView.start(Long.valueOf(endTime) - Long.valueOf(currentTime));
        // The on_bet_number string is filled with totalUserNum and totalCoinNum and shown as HTML.
        mOnBetNum.setText(StringUtil.getFromHtmlString(UIUtil.getString(LibConfig.getContext(), R.string.on_bet_number),
                data.totalUserNum, data.totalCoinNum));
    }

    @Override
    public void onClick(View v) {
        // If the analytics bridge returns 1, the click is not handled further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int i = v.getId();
        if (i == R.id.house_nice_house_coin_history) {
            // The three web targets come from mStatusData, so these clicks depend on
            // fillNiceHouseView having stored the status data first.
            HouseBusUtil.startCommonWebView(LibConfig.getContext(), mStatusData.coinRecordUrl, null);

        } else if (i == R.id.house_nice_house_reward_explain) {
            HouseBusUtil.startCommonWebView(LibConfig.getContext(), mStatusData.awardUrl, null);

        } else if (i == R.id.house_nice_house_banner) {
            HouseBusUtil.startCommonWebView(LibConfig.getContext(), mStatusData.topImageToUrl, null);

        } else if (i == R.id.house_nice_house_on_bet_icon) {
            // 获取投票弹窗
            mCallback.gotNiceHouseVotDialog();
        }
    }

    /**
     * Implemented by the host page. gotNiceHouseVotDialog is called when the vote icon is tapped,
     * and setIsNiceHouse(true) is called when the section is shown.
     */
    public interface NiceHouseCallback {
        void gotNiceHouseVotDialog();
        void setIsNiceHouse(boolean isNiceHouse);
    }

    /**
     * Cancels the running countdown and releases the callback reference held by this presenter.
     */
    public void onDestroy() {
        if (mCountDownView != null) {
            mCountDownView.cancel();
        }
        mCallback = null;
    }
}
