/*
 * Drives a clue detail screen: it binds views from a root view, fills the base, demand, remark and
 * analysis sections from a PlatformClueDetailVo, and handles the bottom buttons. The constructor
 * looks up every view and registers this object as the click listener. fillView stores the detail
 * object that the later convert-to-customer and convert-to-house flows read. Button clicks run
 * server checks whose success opens a dialog or a screen, and a successful remark post asks the
 * OnHandleDataListener to refresh. Subclasses supply the remark request, the transform check and
 * the contact action. The host calls onDestroy to release the adapter and cancel pending requests.
 */
package com.cydetec.link.customer.clue.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.NestedListView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.analysis.view.CustomerAnalysisCardView;
import com.cydetec.link.customer.clue.adapter.PlatformClueDetailAdapter;
import com.cydetec.link.customer.clue.model.PlatformClueDetailVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.utils.TagUtil;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;
import com.cydetec.link.customer.input.model.IsCoverPhone;
import com.cydetec.link.customer.input.model.IsFixedPhone;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

public abstract class ClueDetailPresenter implements View.OnClickListener {

    /**
     * Page type values compared against mPageType. The platform type adds a server check before
     * writing a remark, always hides the clue level, and uses a different convertType default.
     */
    public static final String PLATFORM_CLUE_TYPE = "platformClueType";
    public static final String PUBLIC_CLUE_TYPE = "publicClueType";
    private String mPageType;

    /**
     * Request codes passed to CustomerBusUtil's for-result launchers for the convert-to-house and
     * convert-to-customer flows.
     */
    public static final int REQUEST_GO_TO_HOUSE = 1;
    /**
     * Request code of the add-customer flow.
     */
    public static final int REQUEST_GO_TO_CUSTOMER = 7345;

    private Activity mActivity;

    private TextView mTvClueName;
    private TextView mTvBusinessType;
    private TextView mTvIntentionArea;
    private TextView mTvRecentTime;
    private ConstraintLayout mLayoutDistributionTime;
    private TextView mTvDistributionTime;
    private ConstraintLayout mLayoutEntranceTime;
    private TextView mTvEntranceTime;
    private TextView mTvSourceDesc;
    private TextView mTvClueRemindMsg;
    private TagLayout mTagLayout;
    private TextView mTvClueLevel;

    private TextView mTvCustomerSituation;
    private TextView mTvHouseDemand;
    private TextView mTvOtherInfo;

    private ConstraintLayout mLayoutAnalysis;
    private CustomerAnalysisCardView mLayoutAnalysisView;
    private TextView mTvRecommendInfo;
    private TextView mTvRecommendRemind;

    private NestedListView mListView;
    private TextView mTvNoNote;

    private LinearLayout mLayoutMoreOrUp;
    private ImageView mIvMoreOrUp;
    private TextView mTvMoreOrUp;

    /**
     * Full remark list from the last fillView. The adapter may show only the first two entries,
     * while this list keeps all of them so the view can expand.
     */
    private List<PlatformClueDetailVo.RemarkInformation> mRemarkInfoAllList;
    /**
     * Rebuilt on each fillView that has remarks. The previous instance is released first, and the
     * last one is released in onDestroy.
     */
    private PlatformClueDetailAdapter mPlatformClueDetailAdapter;

    private TextView mTvWriteNote;
    private TextView mTvTransformDelegate;
    private TextView mTvToContact;
    protected ConstraintLayout mLayoutBottom;

    /**
     * Last detail passed to fillView; goToAddCustomer and goToAddHouse read it later.
     */
    private PlatformClueDetailVo mPlatformClueDetailVo;
    protected String mClueId;


    /**
     * Told to refresh only after a remark is posted with a dataCorrect response. It may be null,
     * in which case nothing happens.
     */
    private OnHandleDataListener mListener;
    private HttpCall<Result> mAddRemarkCall;
    /**
     * Shared by the transform check and the platform clue check, so it holds only the most
     * recently started request, which is the one onDestroy cancels.
     */
    private HttpCall<Result> mCheckClueCall;

    /**
     * Operation codes sent to the server as the operation type of checkPlatformClue.
     */
    public interface OPERATION_TYPE {
        int TRANSFORM_DELEGATE = 2;
        int TO_CONTACT = 3;
        int WRITE_REMARK = 4;
    }

    public interface OnCheckSuccessListener {
        void onCheckSuccess();
    }

    public interface OnHandleDataListener {
        void onRefreshData();
    }

    /**
     * Views are looked up and click listeners attached here, so rootView must already contain
     * every id used in initSelfView.
     */
    public ClueDetailPresenter(Activity activity, View rootView, String clueId, String pageType) {
        mPageType = pageType;
        mActivity = activity;
        mClueId = clueId;
        initSelfView(rootView);
    }

    /**
     * Every id must exist in rootView, because findViewById returns null for a missing id and the
     * later setText or setVisibility calls would then throw.
     */
    private void initSelfView(View rootView) {
        ///基本信息视图
        mTvClueName = (TextView) rootView.findViewById(R.id.tv_clue_name);
        mTvBusinessType = (TextView) rootView.findViewById(R.id.tv_business_type_value);
        mTvIntentionArea = (TextView) rootView.findViewById(R.id.tv_intention_area_value);
        mTvRecentTime = (TextView) rootView.findViewById(R.id.tv_recent_time_value);
        mLayoutDistributionTime = rootView.findViewById(R.id.layout_distribution_time);
        mTvDistributionTime = (TextView) rootView.findViewById(R.id.tv_distribution_time_value);
        mLayoutEntranceTime = rootView.findViewById(R.id.layout_entrance_time);
        mTvEntranceTime = (TextView) rootView.findViewById(R.id.tv_entrance_time_value);
        mTvSourceDesc = (TextView) rootView.findViewById(R.id.tv_source_desc_value);
        mTvClueRemindMsg = (TextView) rootView.findViewById(R.id.tv_clue_remind_msg);
        mTagLayout = rootView.findViewById(R.id.ll_tag);
        mTvClueLevel = rootView.findViewById(R.id.tv_clue_level);

        ///备注信息视图
        mListView = (NestedListView) rootView.findViewById(R.id.listview);
        mTvNoNote = (TextView) rootView.findViewById(R.id.tv_no_note);
        ///更多/收起
        mLayoutMoreOrUp = (LinearLayout) rootView.findViewById(R.id.ll_more_or_up);
        mIvMoreOrUp = (ImageView) rootView.findViewById(R.id.iv_more_or_up);
        mTvMoreOrUp = (TextView) rootView.findViewById(R.id.tv_more_or_up);

        ///需求信息视图
        mTvCustomerSituation = (TextView) rootView.findViewById(R.id.tv_customer_situation_value);
        mTvHouseDemand = (TextView) rootView.findViewById(R.id.tv_house_demand_value);
        mTvOtherInfo = (TextView) rootView.findViewById(R.id.tv_other_info_value);

        ///B 端操作按钮
        mLayoutBottom = (ConstraintLayout) rootView.findViewById(R.id.cl_bottom);
        mTvWriteNote = (TextView) rootView.findViewById(R.id.tv_write_note);
        mTvTransformDelegate = (TextView) rootView.findViewById(R.id.tv_transform_delegate);
        mTvToContact = (TextView) rootView.findViewById(R.id.tv_go_to_contact);

        ///画像信息视图
        mLayoutAnalysis = rootView.findViewById(R.id.analysis_layout);
        mLayoutAnalysisView = rootView.findViewById(R.id.layout_analysis_view);
        mTvRecommendInfo = rootView.findViewById(R.id.tv_analysis_recommend_info);
        mTvRecommendRemind = rootView.findViewById(R.id.tv_analysis_recommend_remind);

        // Only these four views route clicks to onClick; the other views are display only.
        mLayoutMoreOrUp.setOnClickListener(this);
        mTvWriteNote.setOnClickListener(this);
        mTvTransformDelegate.setOnClickListener(this);
        mTvToContact.setOnClickListener(this);
    }

    /**
     * The detail is stored first so the later button flows see it. Each fill method checks for
     * null itself, so a null detail hides the remark list and the analysis section but leaves the
     * base and demand text as it was.
     */
    public void fillView(PlatformClueDetailVo platformClueDetailVo) {
        mPlatformClueDetailVo = platformClueDetailVo;
        fillBaseInformation(platformClueDetailVo);
        fillDemandInformation(platformClueDetailVo);
        fillRemarkInformation(platformClueDetailVo);
        fillAnalysisInformation(platformClueDetailVo);
    }

    private void fillAnalysisInformation(PlatformClueDetailVo platformClueDetailVo) {
        // The section is shown only when the analysis block exists and its preferList has items.
        // The recommendation texts are never shown on their own.
        if (platformClueDetailVo == null || platformClueDetailVo.clueUnscrambleInformation == null || !CollectionUtil.isNotEmpty(platformClueDetailVo.clueUnscrambleInformation.preferList)) {
            mLayoutAnalysis.setVisibility(View.GONE);
        } else {
            mLayoutAnalysis.setVisibility(View.VISIBLE);
            mTvRecommendInfo.setText(platformClueDetailVo.clueUnscrambleInformation.patterRecommend);
            mTvRecommendRemind.setText(platformClueDetailVo.clueUnscrambleInformation.clueUnscrambleRemind);
            mLayoutAnalysisView.setData(platformClueDetailVo.clueUnscrambleInformation.preferList);
        }
    }

    private void fillBaseInformation(PlatformClueDetailVo platformClueDetailVo) {
        // With no base information, every base view, the bottom bar, the tags and the clue level
        // keep whatever they showed before.
        if (platformClueDetailVo == null || platformClueDetailVo.baseInformation == null) {
            return;
        }
        mTvClueName.setText(platformClueDetailVo.baseInformation.clueName);
        mTvBusinessType.setText(platformClueDetailVo.baseInformation.clueTypeName);
        mTvRecentTime.setText(platformClueDetailVo.baseInformation.contactsTime);
        mTvIntentionArea.setText(platformClueDetailVo.baseInformation.districtIntention);

        // A null time hides its whole row, while an empty string still shows the row with empty
        // text.
        if (platformClueDetailVo.baseInformation.distributeTime != null) {
            mLayoutDistributionTime.setVisibility(View.VISIBLE);
            mTvDistributionTime.setText(platformClueDetailVo.baseInformation.distributeTime);
        } else {
            mLayoutDistributionTime.setVisibility(View.GONE);
        }

        if (platformClueDetailVo.baseInformation.entranceTime != null) {
            mLayoutEntranceTime.setVisibility(View.VISIBLE);
            mTvEntranceTime.setText(platformClueDetailVo.baseInformation.entranceTime);
        } else {
            mLayoutEntranceTime.setVisibility(View.GONE);
        }

        // Unlike the time rows, the reminder is hidden for both null and empty text.
        if (TextUtils.isEmpty(platformClueDetailVo.baseInformation.clueRemindMsg)) {
            mTvClueRemindMsg.setVisibility(View.GONE);
        } else {
            mTvClueRemindMsg.setVisibility(View.VISIBLE);
            mTvClueRemindMsg.setText(platformClueDetailVo.baseInformation.clueRemindMsg);
        }

        setBottomBtn(platformClueDetailVo);

        TagUtil.setShowTag(platformClueDetailVo.baseInformation.tags, mTagLayout);

        /////展示线索等级信息
        if (PLATFORM_CLUE_TYPE.equals(mPageType) || TextUtils.isEmpty(platformClueDetailVo.baseInformation.clueLevelName)) {
            mTvClueLevel.setVisibility(View.GONE);
        } else {
            mTvClueLevel.setVisibility(View.VISIBLE);
            mTvClueLevel.setText(platformClueDetailVo.baseInformation.clueLevelName);
            if ("0".equals(platformClueDetailVo.baseInformation.clueLevelCode)) {
                mTvClueLevel.setBackgroundResource(R.drawable.cu_bg_clue_level_yellow);
                mTvClueLevel.setTextColor(UIUtils.getColor(R.color.color_ffa000));
            } else if ("1".equals(platformClueDetailVo.baseInformation.clueLevelCode)) {
                mTvClueLevel.setBackgroundResource(R.drawable.cu_bg_clue_b_level);
                mTvClueLevel.setTextColor(UIUtils.getColor(R.color.color_0984f9));
            } else {
                mTvClueLevel.setBackgroundResource(R.drawable.cu_bg_clue_level_grey);
                mTvClueLevel.setTextColor(UIUtils.getColor(R.color.color_9297a6));
            }
        }
    }

    /**
     * Status code 5 hides the bottom action bar and any other code shows it. With a null detail or
     * null base information, the visibility is left unchanged.
     */
    public void setBottomBtn(PlatformClueDetailVo platformClueDetailVo) {
        if (platformClueDetailVo != null && platformClueDetailVo.baseInformation != null) {
            if (5 == platformClueDetailVo.baseInformation.clueStatusCode) {
                mLayoutBottom.setVisibility(View.GONE);
            } else {
                /// 把底部操作按钮显示出来
                mLayoutBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    private void fillDemandInformation(PlatformClueDetailVo platformClueDetailVo) {
        if (platformClueDetailVo == null || platformClueDetailVo.demandInformation == null) {
            return;
        }
        // The source description view is bound with the base views but takes its text from the
        // demand data, so it stays unchanged when demandInformation is null.
        mTvCustomerSituation.setText(platformClueDetailVo.demandInformation.customerState);
        mTvHouseDemand.setText(platformClueDetailVo.demandInformation.houseDemand);
        mTvOtherInfo.setText(platformClueDetailVo.demandInformation.otherInformation);
        mTvSourceDesc.setText(platformClueDetailVo.demandInformation.sourceUnscramble);
    }

    private void fillRemarkInformation(PlatformClueDetailVo platformClueDetailVo) {
        // With no remarks, the empty hint is shown and both the list and the more/less toggle are
        // hidden.
        if (platformClueDetailVo == null || !CollectionUtil.isNotEmpty(platformClueDetailVo.remarkInformationList)) {
            mTvNoNote.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mLayoutMoreOrUp.setVisibility(View.GONE);
            return;
        }
        mListView.setVisibility(View.VISIBLE);
        mTvNoNote.setVisibility(View.GONE);
        mRemarkInfoAllList = platformClueDetailVo.remarkInformationList;
        ///更多 收起
        if (mPlatformClueDetailAdapter != null) {
            // The previous adapter is released before a new one is created and has bindMediaPlayer
            // called, so only the newest adapter stays unreleased.
            mPlatformClueDetailAdapter.release();
        }
        mPlatformClueDetailAdapter = new PlatformClueDetailAdapter(mActivity, mListView, mRemarkInfoAllList);
        mPlatformClueDetailAdapter.bindMediaPlayer();
        // More than two remarks start collapsed. For example, five remarks show the first two, the
        // toggle reads show-more with the arrow at 0 degrees, and mRemarkInfoAllList keeps all
        // five for expanding. Two or fewer remarks show in full with no toggle.
        if (mRemarkInfoAllList.size() > 2) {
            mLayoutMoreOrUp.setVisibility(View.VISIBLE);
            mPlatformClueDetailAdapter.setDatas(PlatformClueDetailVo.getFirstTwoList(mRemarkInfoAllList));
            mTvMoreOrUp.setText(UIUtils.getString(R.string.cu_platform_clue_show_more));
            mIvMoreOrUp.setRotation(0);
        } else {
            mLayoutMoreOrUp.setVisibility(View.GONE);
            mPlatformClueDetailAdapter.setDatas(mRemarkInfoAllList);
        }
        mListView.setAdapter(mPlatformClueDetailAdapter);
    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge ends the handler without acting on the click.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.ll_more_or_up) {
            onClickMoreOrUp();
        } else if (v.getId() == R.id.tv_write_note) {
            // On the platform page, writing a remark first needs a successful server check for
            // WRITE_REMARK. The public page opens the dialog directly, and any other page type
            // does nothing.
            if (PLATFORM_CLUE_TYPE.equals(mPageType)) {
                checkPlatformClue(OPERATION_TYPE.WRITE_REMARK, new OnCheckSuccessListener() {
                    @Override
                    public void onCheckSuccess() {
                        showWriteNoteDialog();
                    }
                });
            } else if (PUBLIC_CLUE_TYPE.equals(mPageType)) {
                showWriteNoteDialog();
            }
        } else if (v.getId() == R.id.tv_transform_delegate) {
            checkTransformDelegate();
        } else if (v.getId() == R.id.tv_go_to_contact) {
            // Both known page types pass the clue id to the subclass's goToContact; any other page
            // type does nothing.
            if (PLATFORM_CLUE_TYPE.equals(mPageType)) {
                goToContact(mClueId);
            } else if (PUBLIC_CLUE_TYPE.equals(mPageType)) {
                goToContact(mClueId);
            }
        }
    }

    /**
     * The subclass builds the check request, and only a response the callback adapter marks
     * dataCorrect opens the convert options.
     */
    private void checkTransformDelegate() {
        mCheckClueCall = checkToTransformDelegate(mClueId);
        mCheckClueCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                if (dataCorrect) {
                    goToTransformDelegate();
                }
            }
        });
    }

    /**
     * Sends an empty first argument, the clue id and the operation code. The listener runs only
     * when the response is marked dataCorrect, and a null listener is allowed.
     */
    private void checkPlatformClue(int operationType, OnCheckSuccessListener listener) {
        mCheckClueCall = ServiceGenerator.createService(CustomerApi.class).checkPlatformClue("", mClueId, operationType);
        mCheckClueCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                if (dataCorrect) {
                    if (listener != null) {
                        listener.onCheckSuccess();
                    }
                }
            }
        });
    }

    /**
     * The expanded or collapsed state is read from the adapter count rather than stored. More than
     * two shown items means expanded, so a tap collapses; otherwise a tap expands. This relies on
     * the collapsed list holding at most two remarks. For example, with five remarks a tap from
     * the collapsed view shows all five, and the next tap sees 5 > 2 and collapses.
     */
    private void onClickMoreOrUp() {
        if (mPlatformClueDetailAdapter == null) {
            return;
        }
        if (mPlatformClueDetailAdapter.getCount() > 2) {
            // 收起
            onClickUp();
        } else {
            //更多
            onClickMore();
        }
    }

    /**
     * 展示全部备注
     */
    private void onClickMore() {
        // The list is swapped only when remarks exist, but the label and arrow are updated either
        // way.
        if (mPlatformClueDetailAdapter != null && CollectionUtil.isNotEmpty(mRemarkInfoAllList)) {
            mPlatformClueDetailAdapter.setDatas(mRemarkInfoAllList);
            mPlatformClueDetailAdapter.notifyDataSetChanged();
        }

        ///更多
        mTvMoreOrUp.setText(UIUtils.getString(R.string.cu_platform_clue_back_up));
        /// 设置翻转，箭头向上
        mIvMoreOrUp.setPivotX(mIvMoreOrUp.getWidth() / 2);
        mIvMoreOrUp.setPivotY(mIvMoreOrUp.getHeight() / 2);
        mIvMoreOrUp.setRotation(180);
    }

    /**
     * 展示前两条备注
     */
    private void onClickUp() {
        if (mPlatformClueDetailAdapter != null && CollectionUtil.isNotEmpty(mRemarkInfoAllList)) {
            mPlatformClueDetailAdapter.setDatas(PlatformClueDetailVo.getFirstTwoList(mRemarkInfoAllList));
            mPlatformClueDetailAdapter.notifyDataSetChanged();
        }

        ///收起
        mTvMoreOrUp.setText(UIUtils.getString(R.string.cu_platform_clue_show_more));

        /// 设置翻转，箭头向下
        mIvMoreOrUp.setPivotX(mIvMoreOrUp.getWidth() / 2);
        mIvMoreOrUp.setPivotY(mIvMoreOrUp.getHeight() / 2);
        mIvMoreOrUp.setRotation(0);
    }

    private void goToTransformDelegate() {
        // There are three options. Position 0 opens the add-customer flow and 1 the add-house
        // flow. Position 2, the cancel entry, has no case and runs nothing here.
        String[] list = new String[]{mActivity.getString(R.string.cu_translate_customer), mActivity.getString(R.string.cu_translate_owner), mActivity.getString(R.string.cancel)};
        DialogUtils.showListDialog(mActivity, Arrays.asList(list), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                switch (position) {
                    case 0:
                        ///转代新客户
                        goToAddCustomer();
                        break;
                    case 1:
                        ///转房源
                        goToAddHouse();
                        break;
                }
            }
        });
    }

    private void showWriteNoteDialog() {
        // Confirming posts the entered text through the subclass's remark request, and a
        // dataCorrect response asks the listener to refresh. Cancelling does nothing.
        EnterTextDialogBuilder builder = new EnterTextDialogBuilder(mActivity).setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
            @Override
            public void onConfirm(String content) {
                // Each confirm replaces mAddRemarkCall, so onDestroy cancels only the latest
                // remark request.
                mAddRemarkCall = getWriteRemarkLinkCall(mClueId, content);
                mAddRemarkCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        if (dataCorrect) {
                            if (mListener != null) {
                                mListener.onRefreshData();
                            }
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        builder.setHint(mActivity.getResources().getString(R.string.cu_remark_hint));
        builder.setTitle(mActivity.getResources().getString(R.string.cu_write_remark));
        builder.setEmptyAlertText(mActivity.getResources().getString(R.string.cu_remark_null));
        builder.show();
    }

    /**
     * Subclass hook that returns the remark request; it is enqueued by showWriteNoteDialog.
     */
    protected abstract HttpCall<Result> getWriteRemarkLinkCall(String clueId, String content);

    private void goToAddCustomer() {
        CustomerInputReqVo customerInputReqVo = new CustomerInputReqVo();
        // Name, phone and clue id are copied only when base information exists; otherwise an empty
        // request object is passed. An empty convertType falls back to "3" on the platform page
        // and "9" on the public page, and other page types leave it unset.
        if (mPlatformClueDetailVo != null && mPlatformClueDetailVo.baseInformation != null) {
            customerInputReqVo.name = mPlatformClueDetailVo.baseInformation.clueName;
            customerInputReqVo.phone = mPlatformClueDetailVo.baseInformation.phone;
            if (PLATFORM_CLUE_TYPE.equals(mPageType)) {
                customerInputReqVo.convertType = TextUtils.isEmpty(mPlatformClueDetailVo.baseInformation.convertType) ? "3" : mPlatformClueDetailVo.baseInformation.convertType;
            } else if (PUBLIC_CLUE_TYPE.equals(mPageType)) {
                customerInputReqVo.convertType = TextUtils.isEmpty(mPlatformClueDetailVo.baseInformation.convertType) ? "9" : mPlatformClueDetailVo.baseInformation.convertType;
            }
            customerInputReqVo.allCustomerId = mClueId;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("from", customerInputReqVo);
        // Opens the add-customer screen with the fixed-phone and cover-phone flags, launched with
        // request code REQUEST_GO_TO_CUSTOMER.
        CustomerBusUtil.startAddCustomerForResultWithFixAndCoverPhone(mActivity, customerInputReqVo, IsFixedPhone.PHONE_FIXED, IsCoverPhone.PHONE_COVER, REQUEST_GO_TO_CUSTOMER);
    }

    public void setOnHandleDataListener(OnHandleDataListener listener) {
        mListener = listener;
    }

    private void goToAddHouse() {
        // Passes the clue's transferHouseInfo to the add-house screen under REQUEST_GO_TO_HOUSE.
        // It reads mPlatformClueDetailVo.baseInformation directly, so fillView must already have
        // supplied base information.
        CustomerBusUtil.startAddNewHouseActivityForResult(mActivity, mPlatformClueDetailVo.baseInformation.transferHouseInfo, REQUEST_GO_TO_HOUSE);
    }

    protected abstract void goToContact(String mClueId);

    /**
     * Call this when the host tears down. It releases the current remark adapter and cancels the
     * latest remark and check requests, skipping a remark request that is already cancelled.
     */
    public void onDestroy() {
        if (mPlatformClueDetailAdapter != null) {
            mPlatformClueDetailAdapter.release();
        }
        if (mAddRemarkCall != null && !mAddRemarkCall.isCanceled()) {
            mAddRemarkCall.cancel();
        }
        if (mCheckClueCall != null) {
            mCheckClueCall.cancel();
        }
    }

    /**
     * Subclass hook for the request that must succeed before the convert options are shown.
     */
    protected abstract HttpCall<Result> checkToTransformDelegate(String clueId);
}
