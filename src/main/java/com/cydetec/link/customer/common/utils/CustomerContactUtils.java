/*
 * Looks up a customer's phone numbers from CustomerApi and walks the user through calling or
 * texting them, or checks whether IM chat is open for the customer and routes there. Each network
 * path shows a MyProgressBar whose back press cancels the pending call, and dismisses it when the
 * response arrives. For contact actions the response goes to goToCallOrSms, which either confirms
 * a single number directly or hands the whole contact record to CustomerContactDialog. Confirmed
 * numbers end in goToCall or goToSms. Numbers flagged as partly hidden first pass through a
 * phone-completion dialog.
 */
package com.cydetec.link.customer.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.itf.OnPostResultListener;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.completephone.CustomerCompletePhonePresenter;
import com.cydetec.link.customer.detail.model.CheckIMToChat;
import com.cydetec.link.customer.detail.model.PhoneInfoVo;
import com.cydetec.link.customer.input.model.CustomerContactVo;
import com.cydetec.link.customer.input.view.CustomerContactDialog;
import com.cydetec.link.customer.newlist.utils.CustomerListFootorOnClickUtils;
import com.cydetec.link.customer.newlist.view.CustomerListFootorView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import retrofit2.Response;

public class CustomerContactUtils {
    /**
     * Routes to chat only when the network is up; otherwise it only shows a no-network toast.
     */
    public static void goToChat(Context context, String customerUid) {
        if (NetworkUtil.isConnected(context)) {
            CommonMethodRouterUtil.goToChat(customerUid);
        } else {
            ToastUtilWrapper.toast(R.string.error_no_net);
        }
    }

    /**
     * 拨打电话
     *
     * @param customerId  客户id
     * @param context     app context
     * @param requestCode 跳转通话请求码（若不需要获取通话结果，则传0代替）
     */
    public static void goToCallCustomerPlugin(Activity activity, String customerId, Context context, int requestCode) {
        // The plugin variant keeps the Activity and request code so the dialer can be started for
        // a result.
        goToContactCustomerPlugin(activity, customerId, context, "Call", requestCode);

    }

    public static void goToCallCustomer(Context context, String customerId) {
        // Type strings are matched case-sensitively downstream: "Call" and "sms" are the only
        // values goToCallOrSms acts on.
        goToContactCustomer(context, customerId, "Call");
    }

    public static void goToSmsCustomer(Context context, String customerId) {
        goToContactCustomer(context, customerId, "sms");
    }

    /**
     * The activity and request code are carried through to goToCall, where a non-zero request code
     * with a usable Activity starts the call for a result.
     */
    public static void goToContactCustomerPlugin(final Activity activity, final String customerId, final Context context, final String type,
                                                  final int requestCode) {
        HttpCall<Result<CustomerContactVo>> httpCall = ServiceGenerator.createService(CustomerApi.class)
                .getCustomerContactInfos(customerId);
        final MyProgressBar myProgressBar = new MyProgressBar(activity, context);
        // Backing out of the progress bar cancels the request, so a slow lookup can be abandoned
        // without waiting for the response.
        myProgressBar.setBackPressListener(new MyProgressBar.BackPressListener() {
            @Override
            public void onBackPressed() {
                if (httpCall != null) {
                    httpCall.cancel();
                }
            }
        });
        myProgressBar.show();
        if (httpCall != null) {
            httpCall.enqueue(new LinkCallbackAdapter<Result<CustomerContactVo>>(context) {
                @Override
                public void onResponse(Result<CustomerContactVo> result, Response<?> response, Throwable throwable) {
                    // Dismissed before anything else, so the progress bar closes on success,
                    // server error and failure alike.
                    myProgressBar.dismiss();
                    super.onResponse(result, response, throwable);
                    // dataCorrect is read only after super.onResponse has handled the result, and
                    // only then is result.data used.
                    if (dataCorrect) {
                        if (null != activity && null != context) {
                            goToCallOrSms(activity, context, result.data, type, customerId, requestCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * Non-plugin path: it passes a null Activity and request code 0 to goToCallOrSms, so a call
     * started from here never returns a result.
     */
    public static void goToContactCustomer(final Context context, final String customerId, final String type) {
        HttpCall<Result<CustomerContactVo>> httpCall = ServiceGenerator.createService(CustomerApi.class)
                .getCustomerContactInfos(customerId);
        final MyProgressBar myProgressBar = new MyProgressBar(context);
        myProgressBar.setBackPressListener(new MyProgressBar.BackPressListener() {
            @Override
            public void onBackPressed() {
                if (httpCall != null) {
                    httpCall.cancel();
                }
            }
        });
        myProgressBar.show();
        if (httpCall != null) {
            httpCall.enqueue(new LinkCallbackAdapter<Result<CustomerContactVo>>(context) {
                @Override
                public void onResponse(Result<CustomerContactVo> result, Response<?> response, Throwable throwable) {
                    myProgressBar.dismiss();
                    super.onResponse(result, response, throwable);
                    if (dataCorrect) {
                        if (null != context) {
                            goToCallOrSms(null, context, result.data, type, customerId, 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * The activity may be null here when called from goToContactCustomer; PluginDialogContext
     * wraps both for the dialogs. The single-number shortcut applies only when there is exactly
     * one phone and no linkman phone. For example, phones = ["A"], empty linkmanPhone, type "Call"
     * and no packingData leads to goToContact with "A". Any other shape, such as two phones, goes
     * to CustomerContactDialog.
     */
    private static void goToCallOrSms(final Activity activity, final Context context, final CustomerContactVo customerContactVo, String type, final String customerId, final int requestCode) {
        PluginDialogContext pluginDialogContext = new PluginDialogContext(activity, context);
        // A null record, an empty phone list or a null type all end with the same no-data toast.
        if (null == customerContactVo || !CollectionUtil.isNotEmpty(customerContactVo.phones) || type == null) {
            ToastUtilWrapper.toast(R.string.error_no_data);
            return;
        }
        // 单个电话,且联系人电话为空
        if (customerContactVo.phones.size() == 1 && TextUtils.isEmpty(customerContactVo.linkmanPhone)) {
            // A single number with any type other than "Call" or "sms" falls through both branches
            // and does nothing.
            if ("Call".equals(type)) {
                // When packingData carries phones, its first entry is offered instead of
                // phones[0], and confirming dials it with isDial false.
                if (null != customerContactVo.packingData && CollectionUtil.isNotEmpty(customerContactVo.packingData.phones)) {
                    String msg = UIUtils.getString(R.string.call_virtual_confirm, customerContactVo.packingData.phones.get(0));
                    DialogUtils.showChoiceDialog(pluginDialogContext, msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                                return;
                            }

                            dialog.dismiss();
                            goToCall(activity, context, customerContactVo.packingData.phones.get(0), false, requestCode);
                        }
                    });
                } else {
                    // middleHidePhone equal to "1" marks the number as hidden, which makes
                    // goToContact ask for the full number before dialing.
                    goToContact(activity, pluginDialogContext, customerId, customerContactVo.phones.get(0),
                            TextUtils.equals(customerContactVo.middleHidePhone, "1"), requestCode);
                }
            } else if ("sms".equals(type)) {
                goToSendMsg(pluginDialogContext, customerId, customerContactVo.phones.get(0),
                        TextUtils.equals(customerContactVo.middleHidePhone, "1"));
            }
        } else {
            CustomerContactDialog customerContactDialog = new CustomerContactDialog(pluginDialogContext, customerContactVo, type,
                    customerId);
            customerContactDialog.show();
        }
    }

    public static void goToSms(Context context, final String phone, String customerId) {
        // An empty phone gives a toast instead of opening the messaging screen.
        if (!StringUtil.isEmpty(phone)) {
            IntentUtils.gotoSendMessage(context, customerId, phone);
        } else {
            ToastUtilWrapper.toast(R.string.no_tele_prompt);
        }
    }

    /**
     * Each item label is a type prefix plus the number. Types 1 to 4 map to tel, home, office and
     * linkman strings, and any other type gets no prefix. For example, type 2 with phone "x" shows
     * the home label followed by "x". phoneList must not be null because its size is read at once.
     */
    public static void showPhoneListDalog(Context context, final List<PhoneInfoVo> phoneList,
                                          final OnPostResultListener<String> callBackListener) {
        CharSequence[] phones = new CharSequence[phoneList.size()];
        for (int i = 0; i < phoneList.size(); i++) {
            PhoneInfoVo infoVo = phoneList.get(i);
            StringBuffer sb = new StringBuffer();
            switch (infoVo.type) {
                case 1:
                    sb.append(UIUtils.getString(R.string.cu_house_cont_tel));
                    break;
                case 2:
                    sb.append(UIUtils.getString(R.string.cu_house_cont_home));
                    break;
                case 3:
                    sb.append(UIUtils.getString(R.string.cu_house_cont_office));
                    break;
                case 4:
                    sb.append(UIUtils.getString(R.string.cu_linkman_prompt));
                    break;
                default:
                    break;
            }
            phones[i] = sb.append(infoVo.phone).toString();
        }

        new MyAlertDialog(context)
                .setIcon(R.drawable.icon_alert_prompt)
                .setSubTitle(R.string.call_phone_list)
                .setItems(phones, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the analytics bridge returns 1 the click is not handled further;
                        // the same guard appears in every dialog listener here.
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                            return;
                        }
                        // The callback receives the raw number at the tapped index, not the
                        // labelled text shown in the list.
                        String phone = phoneList.get(which).phone;
                        if (null != callBackListener) {
                            callBackListener.onPostResult(phone);
                        }
                    }
                }).show();
    }

    /**
     * 跳转到IM
     */
    public static void checkIMToChatCustomerPlugin(Activity activity, Context context, String customerId, String uid, CustomerContactUtils.OnCheckIMSuccess onCheckIMSuccess) {
        checkIM(activity, context, customerId, uid, true, onCheckIMSuccess);
    }

    /**
     * The null-context check is repeated in checkIM's non-plugin branch, so a null context never
     * reaches the progress bar.
     */
    public static void checkIMToChat(Context context, String customerId, String uid, OnCheckIMSuccess onCheckIMSuccess) {
        if (context == null) {
            return;
        }
        checkIM(null, context, customerId, uid, false, onCheckIMSuccess);
    }


    /**
     * uid is used only in the emptiness guard; the request itself sends customerId. isPlugin
     * selects the MyProgressBar constructor, with the Activity-based one used for plugins.
     */
    public static void checkIM(Activity activity, final Context context, String customerId, String uid, boolean isPlugin, final OnCheckIMSuccess onCheckIMSuccess) {
        if (TextUtils.isEmpty(customerId) || TextUtils.isEmpty(uid)) {
            return;
        }
        final MyProgressBar bar;
        if (isPlugin) {
            bar = new MyProgressBar(activity, context);
        } else {
            if (context == null) {
                return;
            }
            bar = new MyProgressBar(context);
        }

        final HttpCall<Result<CheckIMToChat>> mCheckIMCall = ServiceGenerator.createService(CustomerApi.class)
                .checkIMToChat(customerId);
        bar.setBackPressListener(new MyProgressBar.BackPressListener() {
            @Override
            public void onBackPressed() {
                if (mCheckIMCall != null) {
                    mCheckIMCall.cancel();
                }
            }
        });
        bar.show();
        if (mCheckIMCall != null) {
            mCheckIMCall.enqueue(new LinkCallbackAdapter<Result<CheckIMToChat>>(context) {
                @Override
                public void onResponse(Result<CheckIMToChat> result, Response<?> response, Throwable throwable) {
                    bar.dismiss();
                    super.onResponse(result, response, throwable);
                    if (dataCorrect && result.data != null) {
                        // goToChatSuccess runs after goToChat even when goToChat only showed the
                        // no-network toast.
                        if (result.data.chatEntry) {
                            goToChat(context, result.data.customerUid);
                            if (onCheckIMSuccess != null) {
                                onCheckIMSuccess.goToChatSuccess();
                            }
                        } else {
                            // When chat is not allowed, the server message is toasted only if
                            // non-empty; otherwise the user sees nothing.
                            if (!TextUtils.isEmpty(result.data.msg)) {
                                ToastUtilWrapper.toast(result.data.msg);
                            }
                        }
                    }
                }
            });
        }
    }

    public interface OnCheckIMSuccess {
        void goToChatSuccess();
    }

    /**
     * Shows a confirmation that cannot be dismissed by an outside touch. On confirm, a hidden
     * number opens the completion dialog, and a successful save re-enters this method with the
     * returned number and isHidePhone false. That second pass therefore dials after one more
     * confirmation. A failed save does nothing.
     */
    public static void goToContact(final Activity activity, final Context context, final String customerId, final String phone,
                                   final boolean isHidePhone, final int requestCode) {
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setSubTitle(UIUtils.getString(R.string.cu_call_confirm_dialog_title)).setMessage("确定拨打" + phone + "?").setIcon(0)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                            return;
                        }

                        dialog.cancel();
                    }
                }).setPositiveButton(R.string.cu_call_confrim_dialog_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                            return;
                        }

                        dialog.cancel();
                        if (isHidePhone) {
                            new CustomerCompletePhonePresenter(context, customerId)
                                    .showCompletePhoneDialog(phone,
                                            new CustomerCompletePhonePresenter.OnPhoneFillOperateListener() {

                                                @Override
                                                public void onSavePhoneSuccess(String encryptPhone) {
                                                    goToContact(activity, context, customerId, encryptPhone, false, requestCode);
                                                }

                                                @Override
                                                public void onSavePhoneFailed() {
                                                }
                                            });
                        } else {
                            goToCall(activity, context, phone, true, requestCode);
                        }
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Chooses how to start the call. An explicit activity with a non-zero request code wins, then
     * a context that is itself an Activity, and otherwise a plain call with isDial. For example,
     * goToContactCustomer supplies a null activity and code 0, so it always takes the plain
     * branch.
     */
    private static void goToCall(Activity activity, Context context, String phone, boolean isDial, int requestCode) {
        if (activity != null && requestCode != 0) {
            ContactUtil.goToCallForResult(activity, phone, requestCode);
        } else if (context instanceof Activity && requestCode != 0) {
            ContactUtil.goToCallForResult((Activity) context, phone, requestCode);
        } else {
            ContactUtil.goToCall(context, phone, isDial);
        }
        // 客户列表拨打电话的请求码，记录点击时间
        if (requestCode == CustomerListFootorView.REQUEST_CODE_CALL) {
            CustomerListFootorOnClickUtils.setCallClickTime(System.currentTimeMillis());
        }
    }

    /**
     * Same confirm-then-complete flow as goToContact, ending in goToSms with an empty customer id
     * instead of a dialer.
     */
    public static void goToSendMsg(final Context context, final String customerId, final String phone, final boolean isHidePhone) {
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setSubTitle(UIUtils.getString(R.string.cu_call_confirm_dialog_title)).setMessage("确定发送到" + phone + "?")
                .setIcon(0).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                            return;
                        }

                        dialog.cancel();
                    }
                }).setPositiveButton(R.string.cu_call_confrim_msg_dialog_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                            return;
                        }

                        dialog.cancel();
                        if (isHidePhone) {
                            new CustomerCompletePhonePresenter(context, customerId).showCompletePhoneDialog(
                                    phone, new CustomerCompletePhonePresenter.OnPhoneFillOperateListener() {

                                        @Override
                                        public void onSavePhoneSuccess(String encryptPhone) {
                                            goToSendMsg(context, customerId, encryptPhone, false);
                                        }

                                        @Override
                                        public void onSavePhoneFailed() {
                                        }
                                    });
                        } else {
                            goToSms(context, phone, "");
                        }
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
