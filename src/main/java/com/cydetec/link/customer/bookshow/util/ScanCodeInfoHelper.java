/*
 * Shows the scan and accompany-viewing record of a BookShowHouseVo as a block of rows (maintainer,
 * cooperating maintainer, accompany status, failure reason, scan time and scanner), then handles
 * its expand/collapse toggle and its click actions. initScanCodeInfoArea must run first to look up
 * the views. fillScanCodeInfoArea then writes the texts, attaches listeners, picks which row slots
 * act as the expand and collapse buttons, and applies the collapsed layout. The shared fields
 * mTvExpand and mTvCollapse carry that choice between findExpandBtns, findCollapseBtns,
 * registerBtnsListener, setScanCodeItemsVisibility and the click handlers. Tapping the
 * failure-reason action calls the location-correct API, which leads to a confirm dialog, a page
 * refresh through IRefreshCallBack, or the feedback URL opening in a web view.
 */
package com.cydetec.link.customer.bookshow.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.link.customer.bookshow.model.BookShowLocationCorrectResult;
import com.cydetec.link.customer.bookshow.model.HouseHolderInfo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 扫码数据提示管理类
 */

public class ScanCodeInfoHelper {

    // 纠正类型 1代表刷新页面   2代表得分偏高 3代表得分较低
    public static final int CORRECT_TYPE_REFRESH = 1;
    /**
     * Only CORRECT_TYPE_REFRESH is compared, in showConfirmDialog. Statuses 2 and 3, and any other
     * value, all take the else branch there and open the feedback URL.
     */
    public static final int CORRECT_TYPE_SCORE_HEIGHT = 2;
    public static final int CORRECT_TYPE_SCORE_LOW = 3;

    private int mFrom;

    /**
     * from is compared with FromType.FROM_DETAIL before every analytics post in this class. Any
     * other value, such as FROM_EDIT, turns those posts off but changes nothing else.
     */
    public ScanCodeInfoHelper(int from) {
        mFrom = from;
    }

    /**
     * Holds the latest location-correct request. handleLocationCorrect cancels the previous one
     * before replacing it.
     */
    private HttpCall<Result<BookShowLocationCorrectResult>> mLocationCall;

    //扫码提示相关
    public View mScanArea;
    /**
     * Each area pairs a label, a value and an ...Expand slot. The ...Expand TextViews are not
     * fixed buttons: one of them is reused as the expand control and another as the collapse
     * control, chosen per item.
     */
    public ViewGroup mMaintainerArea;                       // 维护人提示
    public TextView mTvMaintainerNameLabel;
    public TextView mTvMaintainerName;
    public TextView mTvMaintainerStore;
    public TextView mTvMaintainerNameExpand;
    public ViewGroup mCooperMaintainerArea;                   // 合作人提示
    public TextView mTvCooperMaintainerNameLabel;
    public TextView mTvCooperMaintainerName;
    public TextView mTvCooperMaintainerStore;
    public TextView mTvCooperMaintainerNameExpand;
    public ViewGroup mAccompanyStatusArea;                  //陪看状态提示
    public TextView mTvAccompanyStatusLabel;
    public TextView mTvAccompanyStatus;
    public TextView mTvAccompanyStatusExpand;
    public ViewGroup mErrorReasonArea;                      // 失败原因提示
    public TextView mTvErrorReasonLabel;
    public TextView mTvErrorReason;
    public TextView mTvErrorReasonExpand;
    public TextView mTvErrorReasonAction;
    public ViewGroup mScanCodeTimeArea;                     //扫码时间提示
    public TextView mTvScanCodeTimeLabel;
    public TextView mTvScanCodeTime;
    public TextView mTvScanCodeTimeExpand;
    public ViewGroup mScanCodeNameArea;                     //扫码人提示
    public TextView mTvScanNameLabel;
    public TextView mTvScanName;
    public TextView mTvScanNameExpand;
    /**
     * Points at the ...Expand slot of the topmost scan row that has data, or is null when the item
     * has no scan data. findExpandBtns reassigns it on every fill.
     */
    public TextView mTvExpand;
    /**
     * Points at the ...Expand slot of the bottommost row that has data. findCollapseBtns leaves it
     * unchanged while mTvExpand is null, so it can still hold a slot chosen for an earlier item.
     */
    public TextView mTvCollapse;

    /**
     * 初始化 扫码、陪看记录
     */
    public void initScanCodeInfoArea(View parentView) {
        // Every view field is looked up here. This method must run before fillScanCodeInfoArea,
        // whose code dereferences these fields without null checks.
        mScanArea = parentView.findViewById(R.id.ll_scan_info);

        mMaintainerArea = (ViewGroup) parentView.findViewById(R.id.maintainer_area);
        mTvMaintainerNameLabel = (TextView) parentView.findViewById(R.id.tv_maintainer_name_label);
        mTvMaintainerName = (TextView) parentView.findViewById(R.id.tv_maintainer_name);
        mTvMaintainerStore = (TextView) parentView.findViewById(R.id.tv_maintainer_store);
        mTvMaintainerNameExpand = (TextView) parentView.findViewById(R.id.tv_maintainer_expand);

        mCooperMaintainerArea = (ViewGroup) parentView.findViewById(R.id.cooper_maintainer_area);
        mTvCooperMaintainerNameLabel = (TextView) parentView.findViewById(R.id.tv_cooper_maintainer_name_label);
        mTvCooperMaintainerName = (TextView) parentView.findViewById(R.id.tv_cooper_maintainer_name);
        mTvCooperMaintainerStore = (TextView) parentView.findViewById(R.id.tv_cooper_maintainer_store);
        mTvCooperMaintainerNameExpand = (TextView) parentView.findViewById(R.id.tv_cooper_maintainer_expand);

        mAccompanyStatusArea = (ViewGroup) parentView.findViewById(R.id.scan_code_status_area);
        mTvAccompanyStatusLabel = (TextView) parentView.findViewById(R.id.tv_accompany_status_label);
        mTvAccompanyStatus = (TextView) parentView.findViewById(R.id.tv_accompany_status);
        mTvAccompanyStatusExpand = (TextView) parentView.findViewById(R.id.tv_accompany_status_expand);

        mErrorReasonArea = (ViewGroup) parentView.findViewById(R.id.error_reason_area);
        mTvErrorReasonLabel = (TextView) parentView.findViewById(R.id.tv_error_reason_label);
        mTvErrorReason = (TextView) parentView.findViewById(R.id.tv_error_reason);
        mTvErrorReasonAction = (TextView) parentView.findViewById(R.id.tv_error_reason_action);
        mTvErrorReasonExpand = (TextView) parentView.findViewById(R.id.tv_error_reason_expand);

        mScanCodeTimeArea = (ViewGroup) parentView.findViewById(R.id.scan_code_time_area);
        mTvScanCodeTimeLabel = (TextView) parentView.findViewById(R.id.tv_scan_time_label);
        mTvScanCodeTime = (TextView) parentView.findViewById(R.id.tv_scan_time);
        mTvScanCodeTimeExpand = (TextView) parentView.findViewById(R.id.tv_scan_time_expand);

        mScanCodeNameArea = (ViewGroup) parentView.findViewById(R.id.scan_code_name_area);
        mTvScanNameLabel = (TextView) parentView.findViewById(R.id.tv_scan_name_label);
        mTvScanName = (TextView) parentView.findViewById(R.id.tv_scan_name);
        mTvScanNameExpand = (TextView) parentView.findViewById(R.id.tv_scan_name_expand);

        // Hides all expand slots, so none shows before fillScanCodeInfoArea decides which ones act
        // as buttons.
        closeExpandCollapseBtns();
    }

    /**
     * 填充 扫码、陪看记录
     */
    public void fillScanCodeInfoArea(final Context context, final BookShowHouseVo item, final String bookShowId, final IRefreshCallBack refreshCallBack) {
        // The whole block is hidden when the item has no maintainer, cooperating maintainer or
        // scan data. Each value below is written only when it is non-empty. A row with an empty
        // value keeps its old text, but setScanCodeItemsVisibility hides that row using the same
        // checks.
        if (shouldShowScanCodeInfoArea(item)) {
            mScanArea.setVisibility(View.VISIBLE);

            if (item.houseHolderInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.brokerName)) {
                SensitiveDataMonitor.monitor(item.houseHolderInfo.brokerName);
                mTvMaintainerName.setText(item.houseHolderInfo.brokerName);
                // The store name gets a '·' separator in front: a storeName of X becomes '·X'. An
                // empty store name becomes an empty string, so text left over from an earlier item
                // is cleared.
                String storeText = TextUtils.isEmpty(item.houseHolderInfo.storeName) ? "" : "·" + item.houseHolderInfo.storeName;
                SensitiveDataMonitor.monitor(storeText);
                mTvMaintainerStore.setText(storeText);
            }

            if (item.cooperateHolderInfo != null && !TextUtils.isEmpty(item.cooperateHolderInfo.cooperateHolderName)) {
                SensitiveDataMonitor.monitor(item.cooperateHolderInfo.cooperateHolderName);
                mTvCooperMaintainerName.setText(item.cooperateHolderInfo.cooperateHolderName);
                // Same separator rule as the maintainer store, applied to the cooperating
                // maintainer's storeName.
                String cooperStoreText = TextUtils.isEmpty(item.cooperateHolderInfo.storeName) ? "" : "·" + item.cooperateHolderInfo.storeName;
                SensitiveDataMonitor.monitor(cooperStoreText);
                mTvCooperMaintainerStore.setText(cooperStoreText);
            }

            if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanResult)) {
                SensitiveDataMonitor.monitor(item.houseHolderInfo.scanInfo.scanResult);
                mTvAccompanyStatus.setText(item.houseHolderInfo.scanInfo.scanResult);
                // Status 1 gets its own text color. Status 2 and every other value share a second
                // color.
                if (item.houseHolderInfo.scanInfo.scanStatus == 1) {
                    mTvAccompanyStatus.setTextColor(0xFF52C41A);
                } else if (item.houseHolderInfo.scanInfo.scanStatus == 2) {
                    mTvAccompanyStatus.setTextColor(0xFFFA3F3F);
                } else {
                    mTvAccompanyStatus.setTextColor(0xFFFA3F3F);
                }
            }

            // The failure-reason row can carry an action link. That link is shown only when
            // scanFeedbackUrl is non-empty, and its listener is attached by registerFeedbackUrl.
            if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanErrorReason)) {
                SensitiveDataMonitor.monitor(item.houseHolderInfo.scanInfo.scanErrorReason);
                mTvErrorReason.setText(item.houseHolderInfo.scanInfo.scanErrorReason);
                if (!TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanFeedbackUrl)) {
                    SpannableString result = new SpannableString(UIUtils.getString(R.string.cu_bookshow_feedback_text));
                    // Characters from index 7 to the end of the string resource are tinted with
                    // main_color. The resource must be at least 7 characters long, or setSpan
                    // throws IndexOutOfBoundsException.
                    result.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.main_color)), 7, result.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    SensitiveDataMonitor.monitor(result);
                    mTvErrorReasonAction.setText(result);
                    mTvErrorReasonAction.setVisibility(View.VISIBLE);
                    // The exposure event is posted only when the helper was built with
                    // FromType.FROM_DETAIL.
                    if (mFrom == FromType.FROM_DETAIL) {
                        CustomerDigStaticsManager.postModuleExposure("45961", "daikan_detail");
                    }
                } else {
                    mTvErrorReasonAction.setVisibility(View.GONE);
                }
            }

            if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanTime)) {
                SensitiveDataMonitor.monitor(item.houseHolderInfo.scanInfo.scanTime);
                mTvScanCodeTime.setText(item.houseHolderInfo.scanInfo.scanTime);
            }

            if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanUserName)) {
                SensitiveDataMonitor.monitor(item.houseHolderInfo.scanInfo.scanUserName);
                mTvScanName.setText(item.houseHolderInfo.scanInfo.scanUserName);
            }

            // Name clicks open the store page. These listeners read the item when the click
            // happens, not when they are attached.
            registerStoreListener(context, item);

            // The failure-reason action gets a listener only when a feedback URL exists.
            registerFeedbackUrl(context, item, bookShowId, refreshCallBack);

            // Must run before setScanCodeItemsVisibility. It sets mTvExpand, and that field
            // decides whether the rows start in collapsed form.
            registerBtnsListener(item);

            setScanCodeItemsVisibility(item);
        } else {
            // With nothing to show, the rows are left as they are and only the container is
            // hidden.
            mScanArea.setVisibility(View.GONE);
        }
    }

    /**
     * 设置扫码提示item 展示状态
     */
    private void setScanCodeItemsVisibility(BookShowHouseVo item) {
        // Every row is hidden first, so the branches below only need to switch rows on.
        mMaintainerArea.setVisibility(View.GONE);
        mCooperMaintainerArea.setVisibility(View.GONE);
        mAccompanyStatusArea.setVisibility(View.GONE);
        mErrorReasonArea.setVisibility(View.GONE);
        mScanCodeTimeArea.setVisibility(View.GONE);
        mScanCodeNameArea.setVisibility(View.GONE);

        // Collapsed mode applies when an expand button was chosen. The maintainer and cooperating
        // rows still show when named. Of the four scan rows, only the one owning mTvExpand shows:
        // the first of status, failure reason, time and scanner that has data.
        if (mTvExpand != null) {
            if (item.houseHolderInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.brokerName)) {
                mMaintainerArea.setVisibility(View.VISIBLE);
            }

            if (item.cooperateHolderInfo != null && !TextUtils.isEmpty(item.cooperateHolderInfo.cooperateHolderName)) {
                mCooperMaintainerArea.setVisibility(View.VISIBLE);
            }

            // Example: scanResult is empty while scanErrorReason and scanTime are set. mTvExpand
            // is then mTvErrorReasonExpand, so the failure-reason row is the only scan row visible
            // until the user expands.
            if (mTvExpand == mTvAccompanyStatusExpand) {
                mAccompanyStatusArea.setVisibility(View.VISIBLE);
            } else if (mTvExpand == mTvErrorReasonExpand) {
                mErrorReasonArea.setVisibility(View.VISIBLE);
            } else if (mTvExpand == mTvScanCodeTimeExpand) {
                mScanCodeTimeArea.setVisibility(View.VISIBLE);
            } else if (mTvExpand == mTvScanNameExpand) {
                mScanCodeNameArea.setVisibility(View.VISIBLE);
            }
        } else {
            // When called from fillScanCodeInfoArea, a null mTvExpand means findExpandBtns found
            // no scan field. So only the maintainer and cooperating rows can turn visible here,
            // and all four scan checks fail.
            if (item.houseHolderInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.brokerName)) {
                mMaintainerArea.setVisibility(View.VISIBLE);
            } else {
                mMaintainerArea.setVisibility(View.GONE);
            }

            if (item.cooperateHolderInfo != null && !TextUtils.isEmpty(item.cooperateHolderInfo.cooperateHolderName)) {
                mCooperMaintainerArea.setVisibility(View.VISIBLE);
            } else {
                mCooperMaintainerArea.setVisibility(View.GONE);
            }

            if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanResult)) {
                mAccompanyStatusArea.setVisibility(View.VISIBLE);

            } else {
                mAccompanyStatusArea.setVisibility(View.GONE);
            }

            if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanErrorReason)) {
                mErrorReasonArea.setVisibility(View.VISIBLE);
            } else {
                mErrorReasonArea.setVisibility(View.GONE);
            }

            if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanTime)) {
                mScanCodeTimeArea.setVisibility(View.VISIBLE);
            } else {
                mScanCodeTimeArea.setVisibility(View.GONE);
            }

            if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanUserName)) {
                mScanCodeNameArea.setVisibility(View.VISIBLE);
            } else {
                mScanCodeNameArea.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否展示扫码提示信息组
     *
     * @param item item
     */
    private boolean shouldShowScanCodeInfoArea(BookShowHouseVo item) {
        // A store name alone is enough for the host or cooperating group to count, even when the
        // broker or cooperating name is empty. The scan group counts when any of its four text
        // fields is non-empty. A null houseHolderInfo, cooperateHolderInfo or scanInfo makes that
        // group false without dereferencing it.
        boolean show_hostInfo = item.houseHolderInfo != null && (!TextUtils.isEmpty(item.houseHolderInfo.brokerName) || !TextUtils.isEmpty(item.houseHolderInfo.storeName));
        boolean show_coopInfo = item.cooperateHolderInfo != null && (!TextUtils.isEmpty(item.cooperateHolderInfo.cooperateHolderName) || !TextUtils.isEmpty(item.cooperateHolderInfo.storeName));
        boolean show_scanInfo = item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null &&
                (!TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanResult) ||
                        !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanErrorReason) ||
                        !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanTime) ||
                        !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanUserName));

        return show_hostInfo || show_coopInfo || show_scanInfo;
    }

    /**
     * Hides all six ...Expand slots. This runs at init and again on every fill through
     * findExpandBtns, so slots used for an earlier item do not stay visible.
     */
    private void closeExpandCollapseBtns() {
        mTvMaintainerNameExpand.setVisibility(View.GONE);
        mTvCooperMaintainerNameExpand.setVisibility(View.GONE);
        mTvAccompanyStatusExpand.setVisibility(View.GONE);
        mTvErrorReasonExpand.setVisibility(View.GONE);
        mTvScanCodeTimeExpand.setVisibility(View.GONE);
        mTvScanNameExpand.setVisibility(View.GONE);
    }

    /**
     * 点击详情-注册展开按钮
     *
     * @param item item
     */
    private void registerBtnsListener(final BookShowHouseVo item) {
        // findExpandBtns must run first, because findCollapseBtns returns early while mTvExpand is
        // null.
        findExpandBtns(item);

        // Example: with scanResult and scanUserName set, expand sits on the accompany status row
        // and collapse on the scanner row. Expanding reveals any rows in between that have data.
        findCollapseBtns(item);

        // Both slots are the same only when exactly one scan field is set. The collapsed layout
        // then already shows every row with data, so neither button is shown. Example: only
        // scanTime set gives mTvScanCodeTimeExpand for both.
        if (mTvExpand != null && mTvCollapse != null && mTvExpand == mTvCollapse) {
            mTvExpand.setVisibility(View.GONE);
            mTvCollapse.setVisibility(View.GONE);
            return;
        }

        if (mTvExpand != null) {
            // The expand slot starts visible with the detail text. The collapse slot is set up
            // below and starts hidden.
            mTvExpand.setText(R.string.cu_bookshow_scan_datail);
            mTvExpand.setVisibility(View.VISIBLE);
            mTvExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click stops here and nothing else
                    // runs. The same guard appears in every click handler in this class.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (mFrom == FromType.FROM_DETAIL) {
                        CustomerDigStaticsManager.postModuleClick("45960", "daikan_detail");
                    }
                    // mTvCollapse is non-null here: findCollapseBtns always picks a scan slot when
                    // mTvExpand is set, because mTvExpand is set only when some scan field is
                    // non-empty.
                    mTvExpand.setVisibility(View.GONE);
                    mTvCollapse.setVisibility(View.VISIBLE);

                    // Expanded mode shows every row whose value is non-empty, using the same
                    // checks that decided whether each text was written.
                    if (item.houseHolderInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.brokerName)) {
                        mMaintainerArea.setVisibility(View.VISIBLE);
                    } else {
                        mMaintainerArea.setVisibility(View.GONE);
                    }

                    if (item.cooperateHolderInfo != null && !TextUtils.isEmpty(item.cooperateHolderInfo.cooperateHolderName)) {
                        mCooperMaintainerArea.setVisibility(View.VISIBLE);
                    } else {
                        mCooperMaintainerArea.setVisibility(View.GONE);
                    }

                    if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanResult)) {
                        mAccompanyStatusArea.setVisibility(View.VISIBLE);

                    } else {
                        mAccompanyStatusArea.setVisibility(View.GONE);
                    }

                    if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanErrorReason)) {
                        mErrorReasonArea.setVisibility(View.VISIBLE);
                    } else {
                        mErrorReasonArea.setVisibility(View.GONE);
                    }

                    if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanTime)) {
                        mScanCodeTimeArea.setVisibility(View.VISIBLE);
                    } else {
                        mScanCodeTimeArea.setVisibility(View.GONE);
                    }

                    if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanUserName)) {
                        mScanCodeNameArea.setVisibility(View.VISIBLE);
                    } else {
                        mScanCodeNameArea.setVisibility(View.GONE);
                    }
                }
            });
        }

        // The collapse slot sits on the last row with data. It stays hidden until the expand click
        // swaps the two buttons.
        if (mTvCollapse != null) {
            mTvCollapse.setText(R.string.cu_bookshow_scan_collapse);
            mTvCollapse.setVisibility(View.GONE);
            mTvCollapse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // Swaps the buttons back and restores the collapsed layout. With mTvExpand
                    // set, only the first scan row stays visible.
                    mTvExpand.setVisibility(View.VISIBLE);
                    mTvCollapse.setVisibility(View.GONE);

                    setScanCodeItemsVisibility(item);
                }
            });
        }
    }

    /**
     * 带看结果中的经纪人姓名，新窗口打开门店url，
     */
    private void registerStoreListener(final Context ctx, final BookShowHouseVo item) {
        // A click does nothing when brokerStoreUrl is empty. Otherwise the URL is passed to the
        // common web view under the key "url", the same key toCorrectionPage uses.
        mTvMaintainerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (item.houseHolderInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.brokerStoreUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", item.houseHolderInfo.brokerStoreUrl);
                    NewCommonBusUtil.startCommonWebView(ctx, bundle);
                }
            }
        });

        // Same as the maintainer handler, but reads the cooperating maintainer's own
        // brokerStoreUrl.
        mTvCooperMaintainerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (item.cooperateHolderInfo != null && !TextUtils.isEmpty(item.cooperateHolderInfo.brokerStoreUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", item.cooperateHolderInfo.brokerStoreUrl);
                    NewCommonBusUtil.startCommonWebView(ctx, bundle);
                }
            }
        });
    }

    /**
     * 失败原因点击事件
     *
     * @param ctx             ctx
     * @param item            item
     * @param bookShowId      bookShowId
     * @param refreshCallBack refreshCallBack
     */
    private void registerFeedbackUrl(final Context ctx, final BookShowHouseVo item, final String bookShowId, final IRefreshCallBack refreshCallBack) {

        // Without a feedback URL, no listener is attached here. fillScanCodeInfoArea hides the
        // action view in that case whenever a failure reason is present.
        if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null &&
                !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanFeedbackUrl)) {
            mTvErrorReasonAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // The null checks run again when the click happens, before scanInfo is read.
                    if (ctx != null && item != null && item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null) {
                        HouseHolderInfo.ScanInfo scanInfo = item.houseHolderInfo.scanInfo;
                        try {
                            // bookShowId is a String passed to new Long(...). A null or
                            // non-numeric id throws NumberFormatException, which the catch below
                            // only prints, so the tap does nothing. The house code and scan user
                            // id go through new Long(...) too, then all three are unboxed into
                            // long parameters.
                            handleLocationCorrect(ctx, new Long(bookShowId), new Long(item.houseHolderInfo.houseCode),
                                    new Long(scanInfo.scanUserId), scanInfo.scanFeedbackUrl, refreshCallBack);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 处理点击纠错按钮
     */
    private void handleLocationCorrect(final Context context, final long bookShowId, final long houseCode, final long scanUserId,
                                       final String url, final IRefreshCallBack refreshCallBack) {
        // The progress bar is shown before the request and dismissed at the start of onResponse,
        // before any dialog or navigation.
        final MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();

        // Any earlier request still held in mLocationCall is cancelled before the field is
        // replaced.
        if (mLocationCall != null) mLocationCall.cancel();
        mLocationCall = ServiceGenerator.createService(BookShowApi.class)
                .getLocationCorrect(bookShowId, houseCode, scanUserId);
        mLocationCall.enqueue(new LinkCallbackAdapter<Result<BookShowLocationCorrectResult>>(context) {
            @Override
            public void onResponse(Result<BookShowLocationCorrectResult> result, Response<?> response, Throwable t) {
                // dataCorrect is a field inherited from LinkCallbackAdapter. It is read only after
                // super.onResponse has run.
                super.onResponse(result, response, t);
                progressBar.dismiss();
                // dataCorrect is tested before result.data, so result is dereferenced only when it
                // is true. Otherwise, or when data is null, the feedback URL opens directly
                // without a dialog.
                if (dataCorrect && result.data != null) {
                    showConfirmDialog(context, result.data.title, result.data.content, url,
                            result.data.correctStatus, refreshCallBack);
                } else {
                    toCorrectionPage(context, url);
                }
            }
        });
    }

    /**
     * 弹出确认弹窗
     */
    private void showConfirmDialog(final Context context, String title, String content, final String url,
                                   final int correctStatus, final IRefreshCallBack refreshCallBack) {
        // If title, content or url is empty, the method returns with no dialog and no navigation.
        // The tap then ends with only the progress bar having shown.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(url)) {
            return;
        }
        final MyAlertDialog alertDialog = new MyAlertDialog(context);
        alertDialog.setSubTitle(title);
        alertDialog.setMessage(content).setPositiveButton(R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        alertDialog.dismiss();
                        // Only CORRECT_TYPE_REFRESH reloads through the callback, and that step is
                        // skipped when refreshCallBack is null. Every other status, such as 2 or
                        // 3, opens the feedback URL instead.
                        if (correctStatus == CORRECT_TYPE_REFRESH) {
                            if (refreshCallBack != null) {
                                refreshCallBack.onRefreshPage();
                            }
                        } else {
                            toCorrectionPage(context, url);
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Posts the click event only for FromType.FROM_DETAIL, then opens url in the common web view
     * under the key "url".
     */
    private void toCorrectionPage(Context context, String url) {
        if (mFrom == FromType.FROM_DETAIL) {
            CustomerDigStaticsManager.postModuleClick("45962", "daikan_detail");
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        NewCommonBusUtil.startCommonWebView(context, bundle);
    }

    //找到点击详情时的按钮
    private void findExpandBtns(BookShowHouseVo item) {
        // Clearing mTvExpand and hiding all slots first means a reused helper does not keep the
        // previous item's button.
        mTvExpand = null;
        closeExpandCollapseBtns();
        // Scan fields are tested top-down: status, failure reason, time, scanner. The first
        // non-empty one owns the expand slot. If all four are empty, mTvExpand stays null.
        if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanResult)) {
            mTvExpand = mTvAccompanyStatusExpand;
            return;
        }

        if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanErrorReason)) {
            mTvExpand = mTvErrorReasonExpand;
            return;
        }

        if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanTime)) {
            mTvExpand = mTvScanCodeTimeExpand;
            return;
        }

        if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanUserName)) {
            mTvExpand = mTvScanNameExpand;
        }

    }

    //找到点击收起时的按钮
    private void findCollapseBtns(BookShowHouseVo item) {
        // With no expand button, no collapse button is needed, so mTvCollapse is left as it was.
        if (mTvExpand == null) {
            return;
        }
        // Checks run bottom-up, from scanner to maintainer, so the collapse slot lands on the last
        // row with data. The expand slot lands on the first.
        if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanUserName)) {
            mTvCollapse = mTvScanNameExpand;
            return;
        }

        if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanTime)) {
            mTvCollapse = mTvScanCodeTimeExpand;
            return;
        }

        if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanErrorReason)) {
            mTvCollapse = mTvErrorReasonExpand;
            return;
        }

        if (item.houseHolderInfo != null && item.houseHolderInfo.scanInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.scanInfo.scanResult)) {
            mTvCollapse = mTvAccompanyStatusExpand;
            return;
        }

        if (item.cooperateHolderInfo != null && !TextUtils.isEmpty(item.cooperateHolderInfo.cooperateHolderName)) {
            mTvCollapse = mTvCooperMaintainerNameExpand;
            return;
        }

        if (item.houseHolderInfo != null && !TextUtils.isEmpty(item.houseHolderInfo.brokerName)) {
            mTvCollapse = mTvMaintainerNameExpand;
        }
    }

    /**
     * Values for the constructor's from argument. Only FROM_DETAIL is compared in this class, and
     * it controls whether the analytics events are posted.
     */
    public interface FromType {
        int FROM_EDIT = 2;          //来自于编辑页
        int FROM_DETAIL = 1;        //来自于详情页
    }

    //需要刷新页面时的回调
    public interface IRefreshCallBack {
        /**
         * Called from the confirm dialog when the API returned CORRECT_TYPE_REFRESH and the user
         * pressed the positive button.
         */
        void onRefreshPage();
    }
}
