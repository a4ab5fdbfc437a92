/*
 * Shared helpers for the customer module: colour parsing into a TextView, two-digit minute
 * formatting, and a two-step clash check for a house. getCheckCount fetches the clash info for a
 * house and shows a dialog; its check button, present only while free checks remain, calls
 * getCheckResult. That method fetches the outcome for the customer and house and shows a result
 * dialog. Both requests show a progress bar until the response arrives, and report button clicks
 * and result displays through postEvent and postShowEvent, which share the map built in
 * postEventInner.
 */
package com.cydetec.link.customer.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.dialog.BookShowStrongGuideDialog;
import com.cydetec.link.customer.bookshow.model.CheckResultVo;
import com.cydetec.link.customer.bookshow.model.CheckVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class CustomerCommonUtils {

    /**
     * A null or empty colour leaves the text colour as it is. A value without '#' gets one
     * prepended, so "FF0000" and "#FF0000" both parse. A value that does not parse, such as "red"
     * turned into "#red", is caught, and the colour stays.
     */
    public static void setTextColor(TextView textView, String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            color = color.startsWith("#") ? color : "#" + color;
            textView.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * 分钟前补0，比如8 变 08
     *
     * @param min 分钟
     * @return 带0分钟
     */
    public static String getMinFormat(int min) {
        // Only 0 to 9 get a leading zero; negatives and values of 10 or more are
        // returned unchanged.
        if (min >= 0 && min < 10) {
            // For example, 8 gives "08" and 0 gives "00".
            return "0" + min;
        } else {
            return min + "";
        }
    }

    /**
     * 撞客信息
     */
    public static void getCheckCount(final Activity mActivity,
                                     final String customerId,
                                     final String houseCode,
                                     final boolean fromArrange,
                                     final String showingId,
                                     final String houseAgentId) {
        // Shown before the request and cancelled as the first step of onResponse, before any check
        // on the result.
        final MyProgressBar progressBar = new MyProgressBar(mActivity);
        progressBar.show();
        BookShowApi api = ServiceGenerator.createService(BookShowApi.class);
        api.getClashCustomerInfo(houseCode).enqueue(new LinkCallbackAdapter<Result<CheckVo>>(mActivity) {
            @Override
            public void onResponse(Result<CheckVo> result, Response<?> raw, Throwable t) {
                progressBar.cancel();
                // dataCorrect is read only after the adapter's base handling has run on this
                // response.
                super.onResponse(result, raw, t);
                // The dialog appears only with a non-empty store name and a free count of zero or
                // more; otherwise nothing follows the base handling.
                if (dataCorrect && result.data != null &&
                        !TextUtils.isEmpty(result.data.houseStoreName) && result.data.freeNum >= 0) {
                    // Inflated without a parent; the dialog below hosts it through setView.
                    View view = LayoutInflater.from(mActivity).inflate(R.layout.cu_dialog_check_content, null);
                    ((TextView) view.findViewById(R.id.tv_sub_title)).setText(R.string.cu_bookshow_check_tips);
                    TextView contentTv1 = view.findViewById(R.id.tv_content);

                    String content1 = String.format(UIUtils.getString(R.string.cu_bookshow_check_content_1),
                            result.data.houseStoreName);
                    SensitiveDataMonitor.monitor(content1);
                    contentTv1.setText(content1);
                    TextView contentTv2 = view.findViewById(R.id.tv_content_count);
                    // freeNum fills the count text and also decides below whether the check button
                    // is added.
                    final int freeNum = result.data.freeNum;
                    final String content2 = String.format(UIUtils.getString(R.string.cu_bookshow_check_content_count), freeNum);
                    SensitiveDataMonitor.monitor(content2);
                    contentTv2.setText(content2);
                    TextView contentTv3 = view.findViewById(R.id.tv_content_2);
                    // The rule link logs click_dialog_rule and then opens explainUrl through
                    // SchemeAction; the dialog stays open.
                    contentTv3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                return;
                            }
                            postEvent("click_dialog_rule", houseCode, fromArrange, showingId,
                                    houseAgentId, customerId);
                            SchemeAction.doUriAction(mActivity, result.data.explainUrl);
                        }
                    });

                    // Cancel only dismisses the dialog; unlike the other buttons, it posts no
                    // event.
                    MyAlertDialog dialog = new MyAlertDialog(mActivity);
                    dialog.setView(view).setConfirmTextColor(UIUtils.getColor(R.color.main_color))
                            .setCancelTextColor(UIUtils.getColor(R.color.color_222222))
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                        return;
                                    }
                                    dialog.dismiss();
                                }
                            });
                    // With freeNum 0 the dialog offers only cancel. With 3, for example, it also
                    // gets the check button, which logs the click, dismisses this dialog and
                    // starts the second step.
                    if (freeNum > 0) {
                        dialog.setPositiveButton(R.string.cu_bookshow_check_check, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                postEvent("click_dialog_check", houseCode,
                                        fromArrange, showingId, houseAgentId, customerId);
                                dialog.dismiss();
                                // Passes the same customer, house, showing and agent ids on, so
                                // the result dialog's events carry the same values as this
                                // dialog's events.
                                getCheckResult(mActivity, customerId, houseCode,
                                        fromArrange, showingId, houseAgentId);
                            }
                        });
                    }
                    dialog.show();
                }
            }
        });
    }

    /**
     * 撞客结果
     */
    public static void getCheckResult(final Context mActivity, final String customerId,
                                      final String houseCode, final boolean fromArrange,
                                      final String showingId, final String houseAgentId) {
        // As in getCheckCount, the progress bar closes first in onResponse, before the result is
        // inspected.
        final MyProgressBar progressBar = new MyProgressBar(mActivity);
        progressBar.show();
        BookShowApi api = ServiceGenerator.createService(BookShowApi.class);
        // Asks for the clash outcome of this customer at this house.
        api.getClashCustomerResult(customerId, houseCode).enqueue(new LinkCallbackAdapter<Result<CheckResultVo>>(mActivity) {
            @Override
            public void onResponse(Result<CheckResultVo> result, Response<?> raw, Throwable t) {
                progressBar.cancel();
                super.onResponse(result, raw, t);
                if (dataCorrect && result.data != null) {
                    // An empty message means no dialog and no show event.
                    if (TextUtils.isEmpty(result.data.message)) {
                        return;
                    }
                    // Held in a final local so that both button listeners can dismiss it.
                    final BookShowStrongGuideDialog mBookShowSucDialog = new BookShowStrongGuideDialog(mActivity);
                    mBookShowSucDialog.setTitle(result.data.title).
                            setContent(result.data.message)
                            .setConfirmBtn(UIUtils.getString(R.string.cu_bookshow_invitor_dialog_btn))
                            .setSecondBtn(UIUtils.getString(R.string.cu_bookshow_check_result_btn))
                            .setConfirmBtnListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                        return;
                                    }
                                    postEvent("click_result_dialog_i_know", houseCode,
                                            fromArrange, showingId, houseAgentId, customerId);
                                    mBookShowSucDialog.dismiss();
                                }
                            }).setSecondBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                return;
                            }

                            postEvent("click_result_dialog_rule_url", houseCode,
                                    fromArrange, showingId, houseAgentId, customerId);
                            mBookShowSucDialog.dismiss();
                            SchemeAction.doUriAction(mActivity, result.data.explainUrl);
                        }
                    });
                    // A clashCustomerResult of 0 (SUCCESS) gets the success icon and the
                    // "_show_no" event; any other value, including WARNING 1, gets the warning
                    // icon and "_show_yes".
                    if (result.data.clashCustomerResult == ICheckClashResult.SUCCESS) {
                        mBookShowSucDialog.setIcon(R.drawable.dialog_strong_guide_success_icon);
                        postShowEvent("click_result_dialog_show_no", houseCode,
                                fromArrange, showingId, houseAgentId, customerId);
                    } else {
                        mBookShowSucDialog.setIcon(R.drawable.dialog_strong_guide_warning_icon);
                        postShowEvent("click_result_dialog_show_yes", houseCode,
                                fromArrange, showingId, houseAgentId, customerId);
                    }
                    // Back and outside touches cannot close it, so the user must press one of the
                    // two buttons.
                    mBookShowSucDialog.setCancelable(false);
                    mBookShowSucDialog.setCanceledOnTouchOutside(false);
                    mBookShowSucDialog.show();
                }
            }
        });
    }

    /**
     * Sends a button-click event through the shared parameter map.
     */
    private static void postEvent(String eventCode, String houseCode, boolean fromArrange,
                                  String showingId, String houseAgentId, String customerId) {
        postEventInner(eventCode, houseCode, fromArrange,
                showingId, houseAgentId, customerId, false);
    }

    /**
     * Sends a result-displayed event through the same map as clicks.
     */
    private static void postShowEvent(String eventCode, String houseCode, boolean fromArrange,
                                      String showingId, String houseAgentId, String customerId) {
        postEventInner(eventCode, houseCode, fromArrange,
                showingId, houseAgentId, customerId, true);
    }

    /**
     * The three ids pass through handleShowingId, so a null or empty id is sent as "0", while
     * houseCode is sent unchanged. checkTime is the device clock in milliseconds at the moment the
     * event is sent.
     */
    private static void postEventInner(String eventCode, String houseCode, boolean fromArrange,
                                       String showingId, String houseAgentId, String customerId,
                                       boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("showingId", handleShowingId(showingId));
        map.put("houseCode", houseCode);
        map.put("checkTime", System.currentTimeMillis());
        map.put("houseAgentId", handleShowingId(houseAgentId));
        map.put("customer_id", handleShowingId(customerId));
        // isShow only chooses which CustomerDigStaticsManager method receives the identical map.
        if (isShow) {
            CustomerDigStaticsManager.postCheckClashShow(eventCode, fromArrange, map);
        } else {
            CustomerDigStaticsManager.postCheckClashClick(eventCode, fromArrange, map);
        }
    }

    /**
     * Maps null or "" to "0"; any other string, including a blank such as " ", is returned
     * unchanged.
     */
    public static String handleShowingId(String showingId) {
        return TextUtils.isEmpty(showingId) ? "0" : showingId;
    }

    /**
     * Values of CheckResultVo.clashCustomerResult; getCheckResult tests only for SUCCESS and
     * treats any other value as a clash.
     */
    public interface ICheckClashResult {
        /**
         * 0 成功，没有客户冲突
         */
        int SUCCESS = 0;
        /**
         * 1 警告，有客户冲突
         */
        int WARNING = 1;
    }
}
