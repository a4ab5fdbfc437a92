/*
 * Starts phone calls and dialer screens, either from native code or from web page requests. The
 * goToCall overload that takes a Context checks the number and may ask for confirmation when the
 * number has a comma. It then places a call with ACTION_CALL once PermissionHelper grants phone
 * access. The WebView overload parses JSON, opens the dialer with ACTION_DIAL and reports a result
 * to the page callback. Both paths clean the number with trimTel and then doubleSignTel before
 * building the tel: URI.
 */
package com.cydetec.bridge.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cydetec.bridge.CommonHybridBridge;
import com.cydetec.bridge.R;
import com.cydetec.bridge.model.ResultEnum;
import com.cydetec.bridge.model.ResultModel;
import com.cydetec.bridge.permission.PermissionHelper;
import com.cydetec.bridge.util.WebUtils;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.widget.MyAlertDialog;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;

import java.util.Map;

public class ContactManager {
    /**
     * A comma marks a pause in a dialed number. "转" and "-" are turned into commas, and each comma
     * is then doubled before dialing.
     */
    private static final String SYMBOL_COMMA = ",";// 逗号，表示停顿
    private static final String SYMBOL_DOUBLE_COMMA = ",,";// 双逗号
    private static final String SYMBOL_SWITCH = "转";// 转
    private static final String SYMBOL_LINE = "-";// 横线


    /**
     * 跳转电话拨打
     */
    public static void goToCall(Context context, String phoneNo, boolean isCheckConfirmDialog, IOnCallStarted listener) {
        if (!TextUtils.isEmpty(phoneNo)) {
            checkConfirmDialog(context, phoneNo, isCheckConfirmDialog, listener);
        } else {
            ToastUtil.toast(context, R.string.no_tele_prompt);
        }
    }

    private static void checkConfirmDialog(Context context, String phoneNo, boolean isCheckConfirmDialog, IOnCallStarted listener) {
        if (context == null) return;

        // The call starts at once when the caller turns the check off or the number has no comma.
        // Only a number that contains a comma shows the confirmation dialog first.
        if (!isCheckConfirmDialog || !phoneNo.contains(SYMBOL_COMMA)) {
            call(context, phoneNo, listener);
        } else {
            new MyAlertDialog(context).setMessage(context.getString(R.string.call_confirm))
                    .setIcon(R.drawable.icon_alert_prompt)
                    .setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss())
                    .setPositiveButton(R.string.sure, (dialog1, which) -> {
                        dialog1.dismiss();
                        call(context, phoneNo, listener);
                    })
                    .show();
        }
    }

    private static void call(Context context, String phoneNo, IOnCallStarted listener) {
        // Order matters: trimTel first turns "转" and "-" into commas so that doubleSignTel doubles
        // them as well. For example, "123转45" becomes "123,45" and then "123,,45".
        final String num = doubleSignTel(trimTel(phoneNo));
        final Uri uri = Uri.parse("tel:" + num);
        // The intent is built and started only inside the callback given to
        // PermissionHelper.requestPhone. The listener fires only after startActivity returns
        // without throwing.
        PermissionHelper.requestPhone(
                context,
                () -> {
                    try {
                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                        // NEW_TASK lets startActivity work when the context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        if (listener != null) {
                            listener.onCallStart();
                        }
                    } catch (Exception e) {
                        // Any failure to start the call, such as no activity handling the intent,
                        // shows the no-telephony toast and is not rethrown.
                        e.printStackTrace();
                        ToastUtil.toast(context, R.string.no_tele_service);
                    }
                });
    }

    /**
     * Unlike call, this opens the dialer with the number filled in through ACTION_DIAL. It asks
     * for no phone permission and shows no confirmation dialog.
     */
    private static void dial(Context context, String phoneNo) {
        if (context == null) return;

        final String num = doubleSignTel(trimTel(phoneNo));
        final Uri uri = Uri.parse("tel:" + num);
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toast(context, R.string.no_tele_service);
        }
    }

    public interface IOnCallStarted {
        void onCallStart();
    }


    /**
     * 将逗号替换为双逗号
     */
    public static String doubleSignTel(String tel) {
        // Every comma is doubled, e.g. "123,45" becomes "123,,45". A ",," that is already there
        // becomes ",,,,".
        return tel.replace(SYMBOL_COMMA, SYMBOL_DOUBLE_COMMA);
    }

    /**
     * 修正电话，将“转”和“-”替换为“,”
     */
    public static String trimTel(String tel) {
        return StringUtil.replaceAndTrim(StringUtil.replaceAndTrim(tel.trim(), SYMBOL_SWITCH, SYMBOL_COMMA).trim(), SYMBOL_LINE, SYMBOL_COMMA);
    }


    /**
     * Web bridge entry point that requires a non-empty "phoneNumber" in the JSON params. SUCCESS
     * only means the dialer was requested, because dial catches its own failures and just shows a
     * toast.
     */
    public static void goToCall(WebView view, String params) {
        ResultEnum resultEnum;
        if (TextUtils.isEmpty(params)) {
            resultEnum = ResultEnum.INVALID_PARAM;
        } else {
            Map map = JsonTools.fromJsonToMap(params);
            if (map != null) {
                String phoneNumber = (String) map.get("phoneNumber");
                if (!TextUtils.isEmpty(phoneNumber)) {
                    dial(view.getContext(), phoneNumber);
                    resultEnum = ResultEnum.SUCCESS;
                } else {
                    resultEnum = ResultEnum.INVALID_PARAM;
                }
            } else {
                resultEnum = ResultEnum.INVALID_PARAM;
            }
        }
        String callback = CommonHybridBridge.getCallbackName(params);
        if (!TextUtils.isEmpty(callback)) {
            WebUtils.notifyWeb(view, callback, ResultModel.getResultModel(resultEnum));
        }
    }
}
