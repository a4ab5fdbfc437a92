/*
 * Places phone calls from raw number strings. Most entry points refuse an empty number or unusable
 * context with a toast, and show a confirmation dialog when the number contains a comma, or always
 * in the flutter variant. They then hand off to call, callForResult or callForResultAndFinish.
 * Those normalise the number with trimTel and doubleSignTel, build a tel: URI, ask
 * PermissionHelper for the phone permission and start ACTION_CALL once it is granted. Every dialog
 * click handler first asks AnalyticsEventsBridge and does nothing more if it returns 1.
 */
package com.cydetec.alliance.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.lifecycle.ActivityLifeCycleMonitor;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;

/**
 * 拨号相关工具类
 */
public class ContactUtil {

    /**
     * The confirmation checks look for this comma in the number as given, before trimTel runs, so
     * a number written with only 转 or - is dialled without confirmation.
     */
    private static final String SYMBOL_COMMA = ",";
    private static final String SYMBOL_LINE = "-";
    private static final String SYMBOL_SWITCH = "转";
    private static final String SYMBOL_DOUBLE_COMMA = ",,";

    /**
     * 将"转"和"-"替换为逗号，作为分机号的分隔符
     */
    public static String trimTel(String tel) {
        // Trims the input, converts 转 and then - into commas through StringUtil.replaceAndTrim,
        // trimming between the steps; tel must be non-null because trim() is called on it first.
        return StringUtil.replaceAndTrim(StringUtil.replaceAndTrim(tel.trim(), SYMBOL_SWITCH, SYMBOL_COMMA)
                .trim(), SYMBOL_LINE, SYMBOL_COMMA);
    }

    /**
     * String.replace substitutes every comma, e.g. "800123,45" becomes "800123,,45"; an existing
     * ",," would become four commas.
     */
    public static String doubleSignTel(String tel) {
        return tel.replace(SYMBOL_COMMA, SYMBOL_DOUBLE_COMMA);
    }

    public static void goToCall(Context context, String tel) {
        goToCall(context, tel, true);
    }

    /**
     * A null or empty number only shows the no-number toast; otherwise checkConfirmDialog chooses
     * between a dialog and dialling at once.
     */
    public static void goToCall(Context context, String tel, boolean needConfirm) {
        if (!TextUtils.isEmpty(tel)) {
            checkConfirmDialog(context, tel, needConfirm);
        } else {
            ToastUtilWrapper.toast(R.string.no_tele_prompt);
        }
    }

    public static void goToCall(final Context context, Uri uri) {
        if (uri == null) {
            ToastUtilWrapper.toast(R.string.no_tele_prompt);
        } else {
            // For a tel: URI the scheme-specific part is the number itself, e.g. "tel:800123,45"
            // yields "800123,45".
            final String tel = uri.getSchemeSpecificPart();
            if (!TextUtils.isEmpty(tel)) {
                if (context == null) {
                    ToastUtilWrapper.toast(R.string.no_tele_service);
                    return;
                }
                if (tel.contains(SYMBOL_COMMA)) {
                    Context dialogContext;
                    // The dialog is built on an Activity, so a non-Activity context is replaced by
                    // the topmost Activity from ActivityLifeCycleMonitor; if there is none, the
                    // method returns with no toast and no call.
                    if (!(context instanceof Activity)) {
                        dialogContext = ActivityLifeCycleMonitor.getTopActivity();
                        if (dialogContext == null) {
                            return;
                        }
                    } else {
                        dialogContext = context;
                    }
                    DialogUtils.showChoiceDialog(new PluginDialogContext((Activity) dialogContext, LibConfig.getContext()), UIUtils.getString(R.string.call_confirm, tel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A return value of 1 from the analytics bridge ends the
                                    // handler here, without dismissing or dialling.
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                        return;
                                    }
                                    dialog.dismiss();
                                    // Dials with the Activity used for the dialog, not the context
                                    // passed in.
                                    call(dialogContext, tel);
                                }
                            });
                } else {
                    // Without a comma no confirmation is shown, and the original context is used
                    // even when it is not an Activity.
                    call(context, tel);
                }
            } else {
                ToastUtilWrapper.toast(R.string.no_tele_prompt);
            }
        }
    }

    /**
     * needConfirm false skips the dialog even for a number with a comma; a null context shows the
     * no-service toast instead of dialling.
     */
    private static void checkConfirmDialog(final Context context, final String tel, boolean needConfirm) {
        if (context == null) {
            ToastUtilWrapper.toast(R.string.no_tele_service);
            return;
        }
        if (needConfirm && tel.contains(SYMBOL_COMMA)) {
            DialogUtils.showChoiceDialog(context, UIUtils.getString(R.string.call_confirm, tel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            dialog.dismiss();
                            call(context, tel);
                        }
                    });
        } else {
            call(context, tel);
        }
    }

    /**
     * Normalisation happens here, after any confirmation, so the dialog shows the number as passed
     * in. Only the granted path is handled; a denied permission places no call from this method.
     */
    private static void call(final Context context, String tel) {
        final Uri uri = Uri.parse("tel:" + doubleSignTel(trimTel(tel)));
        PermissionHelper.requestPhone(context, new PermissionHelper.OnRequestResultListener() {
            @Override
            public void onGranted() {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
                    // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a
                    // non-Activity context, which this method accepts.
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(callIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtilWrapper.toast(R.string.no_tele_service);
                }
            }
        });
    }

    /**
     * Lists every number as a choice and dials the tapped one straight away, without the comma
     * confirmation; phones must be non-null.
     */
    public static void goToCall(final Context context, List<String> phones) {
        final String[] items = phones.toArray(new String[phones.size()]);
        new MyAlertDialog(context).setIcon(R.drawable.icon_alert_prompt)
                .setSubTitle(R.string.call_phone_list)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        call(context, items[which]);
                    }
                }).show();
    }

    /**
     * 拨号，并通过startActivityForResult启动拨号页面，以便调用方处理返回结果
     */
    public static void goToCallForResult(final Activity activity, final String phone, final int requestCode) {
        // Unlike goToCall, a finishing Activity is also refused, since the call is started from
        // that Activity for a result.
        if (!TextUtils.isEmpty(phone)) {
            if (activity == null || activity.isFinishing()) {
                ToastUtilWrapper.toast(R.string.no_tele_service);
                return;
            }
            if (phone.contains(SYMBOL_COMMA)) {
                DialogUtils.showChoiceDialog(new PluginDialogContext(activity, LibConfig.getContext()),
                        UIUtils.getString(R.string.call_confirm, phone),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                dialog.dismiss();
                                callForResult(activity, phone, requestCode);
                            }
                        });
            } else {
                callForResult(activity, phone, requestCode);
            }
        } else {
            ToastUtilWrapper.toast(R.string.no_tele_prompt);
        }
    }


    /**
     * 供flutter呼叫电话使用：弹出确认框，用户取消时回传取消结果并结束当前activity，确认时拨号后结束当前activity
     */
    public static void goToCallPhoneForResult(final Activity activity,final String phone,final int requestCode){
        // The confirmation dialog is always shown here, whether or not the number has a comma.
        if (!TextUtils.isEmpty(phone)) {
            if (activity == null || activity.isFinishing()) {
                ToastUtilWrapper.toast(R.string.no_tele_service);
                return;
            }
            MyAlertDialog myAlertDialog = new MyAlertDialog(activity)
                    .setMessage(UIUtils.getString(R.string.call_confirm, phone))
                    .setIcon(R.drawable.icon_alert_prompt)
                    .setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            dialog.dismiss();
                            // Cancellation is reported as a map with type set to cancel under the
                            // "_flutter_result_" extra with RESULT_OK, so the result code alone
                            // does not tell cancel from confirm; the Activity then finishes.
                            Intent intent = new Intent();
                            HashMap<String, String> hashMap = new HashMap<String, String> ();
                            hashMap.put("type", "cancel");
                            intent.putExtra("_flutter_result_", hashMap);
                            activity.setResult(Activity.RESULT_OK,intent);
                            activity.finish();
                        }
                    })
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            // The Activity is finished from the permission callbacks in
                            // callForResultAndFinish, not in this handler.
                            callForResultAndFinish(activity, phone, requestCode);
                            dialog.dismiss();

                        }
                    });
            // Touches outside the dialog do not dismiss it, so it is closed through its buttons
            // rather than by a stray touch.
            myAlertDialog.setCanceledOnTouchOutside(false);
            myAlertDialog.show();
        }else {
            ToastUtilWrapper.toast(R.string.no_tele_prompt);
        }
    }

    /**
     * Unlike call, no FLAG_ACTIVITY_NEW_TASK is set; the call is started from the Activity itself
     * with startActivityForResult under requestCode.
     */
    private static void callForResult(final Activity activity, final String tel, final int requestCode) {
        final Uri uri = Uri.parse("tel:" + doubleSignTel(trimTel(tel)));
        PermissionHelper.requestPhone(activity, new PermissionHelper.OnRequestResultListener() {
            @Override
            public void onGranted() {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
                    activity.startActivityForResult(callIntent, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtilWrapper.toast(R.string.no_tele_service);
                }
            }
        });
    }

    /**
     * 申请拨号权限后拨号并结束当前activity；权限被拒绝时同样结束当前activity
     */
    private static void callForResultAndFinish(final Activity activity, final String tel, final int requestCode) {
        final Uri uri = Uri.parse("tel:" + doubleSignTel(trimTel(tel)));
        // The hint is built by formatting R.string.permission_hint with the phone label and a
        // literal "%s", which leaves a %s in the text where that argument falls.
        PermissionHelper.requestPermission(activity,
                Manifest.permission.CALL_PHONE, String.format(UIUtils.getString(R.string.permission_hint),
                        UIUtils.getString(R.string.phone), "%s"), new PermissionHelper.OnRequestResultListener2() {
                    @Override
                    public void onDenied() {
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onGranted() {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
                            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The Activity is finished right after the call starts; if starting
                            // throws, only the toast is shown and the Activity stays open.
                            activity.startActivityForResult(callIntent, requestCode);
                            if (!activity.isFinishing()) {
                                activity.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtilWrapper.toast(R.string.no_tele_service);
                        }
                    }
                });
    }

}
