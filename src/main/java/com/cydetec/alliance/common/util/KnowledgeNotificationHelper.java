/*
 * Adds help entries to pages. A list of KnowledgeDetail items is fetched from
 * BasicApi.getKnowledgeList and stored as JSON in a per-user SPManager. Items are looked up by
 * pageId to place a KnowledgeBtnView on a page or in a title bar. The button shows a red point
 * while the item is in its notification window and not yet clicked. A click clears the point,
 * saves a flag under attr.configurationId, opens the item's url in a web view and posts a
 * statistics event. dataLoadedFor ties the stored list to the signed-in user: loadKnowledgeData
 * skips the network while it matches, and deleteKnowledgeData resets it.
 */
package com.cydetec.alliance.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.KnowledgeDetail;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.service.BasicApi;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.KnowledgeBtnView;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 知识管理中心Notification提醒工具类
 *
 */
public class KnowledgeNotificationHelper {
    /**
     * The agent id is appended to this prefix to name each user's storage, keeping one user's list
     * and click flags apart from another's.
     */
    private static final String KNOWLEDGE_SP_NAME = "knowledge_sp_";
    /**
     * Key of the JSON list inside the per-user storage. Click flags share the same storage, keyed
     * by their configurationId.
     */
    private static final String KNOWLEDGE_DATA = "knowledge_data";
    /**
     * Only this attr.status value allows the red point; any other status keeps it hidden.
     */
    private static final int RED_POINT_SHOW = 1;
    private static final String EVT_16864 = "16864";//数字经纪人APP点击——帮助
    /**
     * The storage of the user whose data was loaded. Set only after a successful load; a failed
     * request or another user's sign-in leaves it unmatched, so the next call retries the network.
     */
    private static SPManager dataLoadedFor;

    private KnowledgeNotificationHelper() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 获取当前用户的知识管理SPManager
     *
     * @return 无当前用户时返回 null
     */
    private static SPManager getCurrentUserSPManager() {
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        // For example, agent id 42 maps to storage named knowledge_sp_42. With no agent, or an
        // empty id, the result is null, and every caller then skips reading or writing.
        return agentInfoVo == null || TextUtils.isEmpty(agentInfoVo.id)
                ? null : SPManager.getInstance(KNOWLEDGE_SP_NAME + agentInfoVo.id);
    }

    private static boolean isDataLoaded() {
        // Compares by reference. It is true only while getInstance returns the very object
        // recorded at load time, and false whenever there is no current user.
        return dataLoadedFor != null && dataLoadedFor == getCurrentUserSPManager();
    }

    /**
     * 清空当前用户知识管理数据
     */
    public static void deleteKnowledgeData() {
        // Reset before clearing, so the next load goes to the network even when there is no
        // current user storage to clear.
        dataLoadedFor = null;
        SPManager currentSP = getCurrentUserSPManager();
        if (currentSP != null) {
            currentSP.clearAll();
        }
    }

    private static void saveKnowledgeData(List<KnowledgeDetail> list) {
        SPManager currentSP = getCurrentUserSPManager();
        if (currentSP != null) {
            // The stored list is replaced whole. Nothing is written when no user is signed in.
            currentSP.delete(KNOWLEDGE_DATA);
            currentSP.save(KNOWLEDGE_DATA, GsonUtils.toJson(list));
        }
    }

    private static List<KnowledgeDetail> getAllKnowledgeDetails() {
        List<KnowledgeDetail> list = null;
        try {
            SPManager currentSP = getCurrentUserSPManager();
            if (currentSP != null) {
                // A missing key reads as an empty string. Whatever GsonUtils returns for that, a
                // null result becomes an empty list below.
                String json = currentSP.getString(KNOWLEDGE_DATA, "");
                list = GsonUtils.getListData(json, KnowledgeDetail.class);
            }
        } catch (Exception e) {
            // A parse or storage failure is reported here and yields an empty list instead of
            // propagating to the caller.
            CustomerErrorUtil.simpleUpload("getAllKnowledgeDetails", "AlliancePlugin/m_common/KnowledgeNotificationHelper", "Exception occur", e);
            ExceptionUtil.handException("getAllKnowledgeDetails", e.toString());
        }
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 如果已存在 直接返回存储的Item信息
     *
     * @param locationID
     * @return
     */
    public static KnowledgeDetail getKnowledgeDetailByLocationId(String locationID) {
        return getKnowledgeDetailByLocationId(locationID, false);
    }

    /**
     * 如果已存在 直接返回存储的Item信息
     *
     * @param locationID
     * @param autoLoadData 如果未load过是否调用接口load data
     * @return
     */
    public static KnowledgeDetail getKnowledgeDetailByLocationId(String locationID, boolean autoLoadData) {
        // A null or empty id returns null without starting any load.
        if (TextUtils.isEmpty(locationID)) {
            return null;
        }
        // The request is only queued here. The lookup below reads whatever is already stored, so a
        // freshly fetched list shows up only on a later call.
        if (!isDataLoaded() && autoLoadData) {
            loadKnowledgeData(LibConfig.getContext(), null);
        }
        List<KnowledgeDetail> list = getAllKnowledgeDetails();
        for (KnowledgeDetail detail : list) {
            // The first item whose pageId matches wins when several share one id.
            if (locationID.equals(detail.pageId)) {
                return detail;
            }
        }
        return null;
    }

    /**
     * 判断是否已经点击过该配置项 并且当前是否在配置的发布时间内
     *
     * @param knowledgeDetail
     * @return true 说明需要显示红点提醒
     */
    private static boolean isRedPointShow(KnowledgeDetail knowledgeDetail) {
        SPManager spManager = getCurrentUserSPManager();
        // All of these must hold: attr is present, status is 1, the current time is strictly
        // between notificationTimeStart and notificationTimeEnd, a user is signed in, and no click
        // flag is saved for configurationId. For example, start 1000, end 5000 and a current time
        // of 3000 with no flag shows the point; a saved true flag hides it.
        return knowledgeDetail != null && knowledgeDetail.attr != null && knowledgeDetail.attr.status == RED_POINT_SHOW
                && knowledgeDetail.attr.notificationTimeStart < System.currentTimeMillis()
                && knowledgeDetail.attr.notificationTimeEnd > System.currentTimeMillis()
                && spManager != null && !spManager.getBoolean(knowledgeDetail.attr.configurationId, false);
    }

    /**
     * 需要设置帮助且是带button的/有下拉更多，使用icon的/标题栏在左边，显示为按钮的 页面调用
     *
     * @param context
     * @param locationId
     * @param knowledgeBtnView 如果按钮有点击，需要在外部super OnClick，onClickListener每次都会重新设置
     */
    public static void initNotificationViewOnPage(Context context, String locationId, KnowledgeBtnView knowledgeBtnView,
                                                  boolean isIconGray) {
        // The icon is set right away. The red point and click handler are added only in the load
        // callback.
        knowledgeBtnView.updateHelpViewIcon(isIconGray ? R.drawable.icon_help_gray : R.drawable.icon_help);
        loadKnowledgeData(context, new OnLoadListener() {

            @Override
            public void onLoadFinsh() {
                // Only an Activity that is not finishing goes on. Any other context leaves the
                // button with its icon but no handler or red point.
                if (context != null && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing()) {
                        return;
                    }
                    doInitKnowledgeNotificationViewOnPage(context, locationId, knowledgeBtnView);
                }
            }
        });
    }

    private static void doInitKnowledgeNotificationViewOnPage(Context context, String locationId, KnowledgeBtnView knowledgeBtnView) {
        // Uses the non-loading lookup, because the load has already finished by the time this
        // runs.
        KnowledgeDetail knowledgeDetail = getKnowledgeDetailByLocationId(locationId);
        // Items without a url are skipped, which leaves whatever click listener the view already
        // had.
        if (knowledgeDetail != null && !TextUtils.isEmpty(knowledgeDetail.url)) {
            knowledgeBtnView.updateRedPointView(isRedPointShow(knowledgeDetail));
            knowledgeBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A return value of 1 from the analytics bridge stops handling of this click.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }

                    knowledgeBtnView.updateRedPointView(false);
                    // Saves the click under attr.configurationId, so isRedPointShow stays false
                    // for this item from then on. Nothing is saved when configurationId is empty.
                    saveKnowledgeClickStatus(knowledgeDetail, true);
                    NewCommonBusUtil.startCommonWebView(context, knowledgeDetail.url, null);
                    postDigHelpClick(knowledgeDetail.pageId);
                }
            });
        }
    }

    /**
     * Called once per loadKnowledgeData call, whether or not the response carried a usable list.
     */
    interface OnLoadListener {
        void onLoadFinsh();
    }

    /**
     * 需要帮助入口且标题是文字的页面调用
     *
     * @param context
     * @param titleBar
     * @param locationId
     * @param isAddSubRightView
     */
    public static void trySetKnowledgeNotificationViewOnTitleBar(Context context, final LinkTitleBar titleBar, String locationId, boolean isAddSubRightView) {
        loadKnowledgeData(context, new OnLoadListener() {

            @Override
            public void onLoadFinsh() {
                if (context != null && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing()) {
                        return;
                    }
                    doSetKnowledgeNotificationViewOnTitleBar(context, titleBar, locationId, isAddSubRightView);
                }
            }
        });
    }

    private static void doSetKnowledgeNotificationViewOnTitleBar(Context context, final LinkTitleBar titleBar, String locationId, boolean isAddSubRightView) {
        KnowledgeDetail knowledgeDetail = getKnowledgeDetailByLocationId(locationId);
        if (knowledgeDetail != null && !TextUtils.isEmpty(knowledgeDetail.url)) {
            final KnowledgeBtnView knowledgeBtnView = new KnowledgeBtnView(context);
            // In sub-right mode, the existing right view loses its drawable padding and all side
            // padding except the right, and the sub-right container is emptied to hold the button.
            // Otherwise the whole right container is replaced by the button.
            if (isAddSubRightView) {
                //兼容系统titlebar 元素添加的处理方式，以添加在左边
                titleBar.mRightView.setCompoundDrawablePadding(0);
                titleBar.mRightView.setPadding(0, 0, titleBar.mRightView.getPaddingRight(), 0);
                titleBar.mSubRightRootView.removeAllViews();
                titleBar.mSubRightRootView.addView(knowledgeBtnView);
            } else {
                titleBar.mRightRootView.removeAllViews();
                titleBar.mRightRootView.addView(knowledgeBtnView);
            }
            titleBar.mSubRightRootView.invalidate();
            knowledgeBtnView.updateRedPointView(isRedPointShow(knowledgeDetail));

            knowledgeBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    knowledgeBtnView.updateRedPointView(false);
                    saveKnowledgeClickStatus(knowledgeDetail, true);
                    NewCommonBusUtil.startCommonWebView(context, knowledgeDetail.url, null);

                    postDigHelpClick(knowledgeDetail.pageId);
                }
            });
        }
    }

    /**
     * 根据locationId 直接跳转到指定页面
     *
     * @param context
     * @param locationId
     */
    public static void gotoKnowledgePageByLocationID(Context context, String locationId) {
        // Starts no load: if no list is stored for the current user, nothing happens. The
        // statistic is posted before the page opens. No click flag is saved, so the red point
        // state stays unchanged.
        KnowledgeDetail knowledgeDetail = getKnowledgeDetailByLocationId(locationId);
        if (knowledgeDetail != null && !TextUtils.isEmpty(knowledgeDetail.url)) {
            postDigHelpClick(knowledgeDetail.pageId);
            NewCommonBusUtil.startCommonWebView(context, knowledgeDetail.url, null);
        }
    }

    private static void saveKnowledgeClickStatus(KnowledgeDetail detail, boolean isClick) {
        SPManager currentSP = getCurrentUserSPManager();
        if (currentSP != null) {
            // Without a user, an attr or a configurationId, no flag is written, and the red point
            // can appear again on the next screen.
            if (detail != null && detail.attr != null && !TextUtils.isEmpty(detail.attr.configurationId)) {
                currentSP.save(detail.attr.configurationId, isClick);
            }
        }
    }

    private static void loadKnowledgeData(Context context, final OnLoadListener listener) {
        // Once loaded for the current user, data is not refreshed again until deleteKnowledgeData
        // clears it; only the callback fires.
        if (isDataLoaded()) {
            if (listener != null) {
                listener.onLoadFinsh();
            }
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Sends LinkAPP on the LINK package channel and A-APP on every other channel.
        params.put("system", PackageChannel.LINK.isCurrentChannel() ? "LinkAPP" : "A-APP");
        ServiceGenerator.createService(BasicApi.class).getKnowledgeList(params).enqueue(new LinkCallbackAdapter<Result<ListVo<KnowledgeDetail>>>(context) {

            @Override
            public void onResponse(Result<ListVo<KnowledgeDetail>> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // Only a response with dataCorrect set and a non-null voList marks the current
                // user as loaded; otherwise dataLoadedFor keeps its old value and the next call
                // tries again. An empty voList still counts as loaded and overwrites the stored
                // list.
                if (dataCorrect && result.data != null && result.data.voList != null) {
                    dataLoadedFor = getCurrentUserSPManager();
                    saveKnowledgeData(result.data.voList);
                }
                // The listener runs on both paths, so pages still finish setup from any list
                // stored earlier.
                if (listener != null) {
                    listener.onLoadFinsh();
                }
            }
        });
    }

    /**
     * Page ids passed as locationId and matched against KnowledgeDetail.pageId.
     */
    public class LocationID {
        public static final String ADD_HOUSE_FAILED = "ershoufang/luru/fail";
        public static final String ERSHOUFANG_XAINGQING_SHIKAN = "ershoufang/xiangqing/shikan";
        public static final String ERSHOUFANG_XAINGQING_GENGDUO = "ershoufang/xiangqing/gengduo";
        public static final String ERSHOUFANG_XAINGQING_JUESEREN = "ershoufang/xiangqing/jueseren";
    }

    public static void postDigHelpClick(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("source_type", "APP");
        params.put("item_id", id);
        // Reports the help click as event 16864, with the item's pageId as item_id.
        DigStatisticsManager.post(EVT_16864, "AppClick", params);
    }
}
