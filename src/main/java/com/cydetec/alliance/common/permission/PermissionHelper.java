/*
 * Wraps the LjPermissionUtil request flow for the app's permission groups. The named request
 * methods build a rationale template and pass it, directly or through another overload, to a
 * generic requestPermission/requestPermissions overload. That overload resolves an Activity and
 * lets LjPermissionUtil report granted and denied lists. With nothing denied the caller's
 * onGranted runs. On a denial the richer overloads show a MyAlertDialog naming the denied
 * permissions and offering the settings page, and they may finish the activity or call onDenied.
 * Separate helpers only check a permission and toast a tip, or send the user to the overlay
 * settings screen.
 */
package com.cydetec.alliance.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.torneza.ljpermission.LjPermissionUtil;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.lifecycle.ActivityLifeCycleMonitor;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * Keeps no state between calls. Everything a result handler needs, such as the activity,
 * rationale, flags and listener, is captured as final locals by the anonymous callbacks.
 */
public class PermissionHelper {

    /**
     * Success-only callback. onGranted runs when a LjPermissionUtil result has a null or empty
     * denied list.
     */
    public interface OnRequestResultListener {
        void onGranted();
    }

    /**
     * Adds onDenied for callers that must also learn about refusal. Only the overloads whose
     * parameter is typed as this interface ever call onDenied.
     */
    public interface OnRequestResultListener2 extends OnRequestResultListener {
        void onDenied();
    }

    /**
     * Only checks and never requests. It returns whether the permission is currently held and
     * toasts text when it is not. A non-Activity context is swapped for the top activity. With no
     * activity on top it returns false without a toast.
     */
    public static boolean tryCheckPermissionWithTip(Context context, String permission, String text) {
        if (!(context instanceof Activity)) {
            context = ActivityLifeCycleMonitor.getTopActivity();
            if (context == null) return false;
        }

        boolean tryCheckStoragePermissionWithGallery = LjPermissionUtil.hasPermission(context, permission);
        if (!tryCheckStoragePermissionWithGallery) {
            ToastUtilWrapper.toast(text);
        }
        return tryCheckStoragePermissionWithGallery;
    }

    public static boolean tryCheckStoragePermissionWithGallery(Context context) {
        // Checks READ_EXTERNAL_STORAGE with the gallery tip. The tip text is read through
        // LibConfig's context, independent of the context passed in.
        return tryCheckPermissionWithTip(context, Manifest.permission.READ_EXTERNAL_STORAGE, LibConfig.getContext().getResources().getString(R.string.no_storage_permission_4_gallery_tip));
    }

    /**
     * 检查存储权限，没有权限时展示toast提示
     */
    public static boolean tryCheckStoragePermissionWithSavePic(Context context) {
        // Same READ_EXTERNAL_STORAGE check as the gallery variant, differing only in the tip text.
        return tryCheckPermissionWithTip(context, Manifest.permission.READ_EXTERNAL_STORAGE, LibConfig.getContext().getResources().getString(R.string.no_storage_permission_4_save_pic_tip));
    }

    /**
     * 申请相机权限
     *
     * @param context  activity main thread
     * @param business 业务名字
     */
    public static void requestCamera(Context context, String business, final OnRequestResultListener2 onRequestResultListener) {
        // Formats permission_hint with business and a literal "%s". The first placeholder takes
        // business and the second gets "%s" back, so the result is itself a template. Its
        // remaining slot is filled with the permission's display name when the denial dialog is
        // built.
        String rationale = String.format(UIUtils.getString(R.string.permission_hint), business, "%s");
        // Uses the single-permission overload with OnRequestResultListener2. That overload shows
        // the settings dialog only for a permission the library reports as always denied, and
        // otherwise calls onDenied straight away.
        requestPermission(context, Manifest.permission.CAMERA, rationale, onRequestResultListener);
    }

    /**
     * 申请读写通讯录权限
     *
     * @param context     activity main thread
     * @param shouldFinish 是否自动finish
     * @param business    业务名字
     */
    public static void requestContacts(Context context, boolean shouldFinish, String business, final OnRequestResultListener onRequestResultListener) {
        String rationale = String.format(UIUtils.getString(R.string.permission_hint), business, "%s");
        // Uses the five-argument overload. shouldFinish decides whether either dialog button
        // finishes the activity, and on denial the listener is never called.
        requestPermission(context, PermissionConstantUtil.CONTACTS, rationale, shouldFinish, onRequestResultListener);
    }

    /**
     * 申请日历权限
     *
     * @param context  activity main thread
     */
    public static void requestCalendars(Context context, final OnRequestResultListener onRequestResultListener) {
        // The first placeholder takes the calendar display name itself rather than a
        // caller-supplied business name.
        String rationale = String.format(UIUtils.getString(R.string.permission_hint), UIUtils.getString(R.string.calendar), "%s");
        // shouldFinish is fixed at false, so the activity stays open whatever the user picks in
        // the denial dialog.
        requestPermission(context, PermissionConstantUtil.CALENDAR, rationale, false, onRequestResultListener);
    }

    /**
     * 申请电话权限
     *
     * @param context activity main thread
     */
    public static void requestPhone(Context context, final OnRequestResultListener onRequestResultListener) {
        // Same two-step template as the calendar request, with the phone display name as the first
        // placeholder.
        String rationale = String.format(UIUtils.getString(R.string.permission_hint), UIUtils.getString(R.string.phone), "%s");
        requestPermission(context, PermissionConstantUtil.PHONE, rationale, false, onRequestResultListener);
    }

    /**
     * 申请存储权限
     *
     * @param context     activity main thread
     * @param shouldFinish 是否自动finish
     */
    public static void requestStorage(Context context, boolean shouldFinish, final OnRequestResultListener onRequestResultListener) {
        // permission_hint2 goes in unformatted. The denial dialog formats it with the denied
        // names, and they appear only where the resource has a %s.
        requestPermission(context, PermissionConstantUtil.STORAGE, UIUtils.getString(R.string.permission_hint2), shouldFinish, onRequestResultListener);
    }

    public static void requestStorage(Context context, boolean shouldFinish, String business, final OnRequestResultListener onRequestResultListener) {
        // Variant of the storage request whose rationale carries the caller's business name, built
        // with the same two-step template.
        String rationale = String.format(UIUtils.getString(R.string.permission_hint), business, "%s");
        requestPermission(context, PermissionConstantUtil.STORAGE, rationale, shouldFinish, onRequestResultListener);
    }

    /**
     * 申请麦克风权限
     *
     * @param context     activity main thread
     * @param shouldFinish 是否自动finish
     */
    public static void requestMicrophone(Context context, boolean shouldFinish, String business, final OnRequestResultListener onRequestResultListener) {
        String rationale = String.format(UIUtils.getString(R.string.permission_hint), business, "%s");
        // Microphone request through the five-argument overload. Only onGranted can reach the
        // listener.
        requestPermission(context, PermissionConstantUtil.MICROPHONE, rationale, shouldFinish, onRequestResultListener);
    }

    /**
     * 申请定位权限
     *
     * @param context  activity main thread
     * @param business 业务名字
     */
    public static void requestLocation(Context context, String business, final OnRequestResultListener onRequestResultListener) {
        // Delegates with the boolean set to false.
        requestLocation(context, business, false, onRequestResultListener);
    }

    public static void requestLocation(Context context, String business, boolean showConfirmDialog, final OnRequestResultListener onRequestResultListener) {
        String rationale = String.format(UIUtils.getString(R.string.permission_hint), business, "%s");
        // The boolean is forwarded into the shouldFinish position of requestPermission. When true,
        // either button of the denial dialog also finishes the activity.
        requestPermission(context, PermissionConstantUtil.LOCATION, rationale, showConfirmDialog, onRequestResultListener);
    }

    /**
     * 申请悬浮窗权限
     *
     * @param context     activity main thread
     * @param shouldFinish 是否自动finish
     */
    public static void requestAlertWindow(Context context, boolean shouldFinish, String business, final OnRequestResultListener onRequestResultListener) {
        String rationale = String.format(UIUtils.getString(R.string.permission_hint), business, "%s");
        // Requests SYSTEM_ALERT_WINDOW through the same runtime-request path as the other groups.
        // requestDrawOverLays instead opens the overlay settings screen.
        requestPermission(context, PermissionConstantUtil.ALERT_WINDOW, rationale, shouldFinish, onRequestResultListener);
    }

    /**
     * 发起权限申请
     *
     * @param context     activity main thread
     * @param permissions 申请的权限列表
     */
    public static void requestPermission(Context context, String[] permissions, final OnRequestResultListener onRequestResultListener) {
        // Minimal overload with no rationale and no dialog.
        if (!(context instanceof Activity)) {
            context = ActivityLifeCycleMonitor.getTopActivity();
            // With no activity on top the request is dropped, and the listener never hears back.
            if (context == null) return;
        }

        LjPermissionUtil.with((Activity) context)
                .requestPermissions(permissions)
                .onCallBack(new LjPermissionUtil.PermissionCallBack() {
                    @Override
                    public void onPermissionResult(final List<String> grantedPermissions, List<String> deniedPermissions) {
                        // A null or empty denied list counts as full success. On any denial
                        // nothing is shown and the listener is not called.
                        if (deniedPermissions == null || deniedPermissions.size() == 0) {
                            if (onRequestResultListener != null) {
                                onRequestResultListener.onGranted();
                            }
                        }
                    }
                }).begin();
    }

    /**
     * 发起权限申请
     *
     * @param context      activity main thread
     * @param permissions  申请的权限列表
     * @param rationale    提示语 body,此处的 %s 表示权限在提示语中的占位置
     * @param shouldFinish 是否自动finish
     */
    @Deprecated
    public static void requestPermission(Context context, String[] permissions, final String rationale, final boolean shouldFinish, final OnRequestResultListener onRequestResultListener) {
        // Same top-activity fallback as the other overloads. The cast below relies on it.
        if (!(context instanceof Activity)) {
            context = ActivityLifeCycleMonitor.getTopActivity();
            if (context == null) return;
        }

        final Activity activity = (Activity) context;
        LjPermissionUtil.with(activity)
                .requestPermissions(permissions)
                .onCallBack(new LjPermissionUtil.PermissionCallBack() {
                    @Override
                    public void onPermissionResult(final List<String> grantedPermissions, List<String> deniedPermissions) {
                        // Any denial, even of one permission out of several, leads to the dialog.
                        // onGranted runs only when the denied list is null or empty.
                        if (deniedPermissions != null && deniedPermissions.size() > 0) {
                            // Fills the rationale's %s with the names of the denied permissions
                            // only. Example: a STORAGE request where only the read permission is
                            // refused names storage once.
                            String message = String.format(rationale, PermissionConstantUtil.getPermissionName(deniedPermissions));
                            new MyAlertDialog(activity, LibConfig.getContext())
                                    .setSubTitle(R.string.permission_apply)
                                    .setMessage(message)
                                    .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // When the analytics bridge returns 1 the handler
                                            // returns at once. The settings page is not opened and
                                            // the activity is not finished.
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                return;
                                            }
                                            // Opens settings and then finishes the activity when
                                            // asked. This path reports nothing to the listener, so
                                            // the caller learns the new state only by requesting
                                            // again.
                                            LjPermissionUtil.openSettingPage(activity);
                                            if (shouldFinish) {
                                                activity.finish();
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                return;
                                            }
                                            // Cancel only ends the flow. With shouldFinish false
                                            // the activity stays open and the listener is not
                                            // called.
                                            if (shouldFinish) {
                                                activity.finish();
                                            }
                                        }
                                    }).show();
                        } else {
                            if (onRequestResultListener != null) {
                                onRequestResultListener.onGranted();
                            }
                        }
                    }
                }).begin();
    }

    /**
     * 发起权限申请; on a denial the rationale dialog offers the settings page and can be closed
     * with its cancel button, and onGranted runs once every permission is granted.
     */
    public static void requestPermissionCanClose(Activity activity, String[] permissions, String rationale, boolean shouldFinish, OnRequestResultListener onRequestResultListener) {
        // Forwards to the five-argument requestPermission. A non-null Activity skips the
        // top-activity fallback.
        requestPermission(activity, permissions, rationale, shouldFinish, onRequestResultListener);
    }

    /**
     * Like requestPermissionCanClose, and onDenied runs when the rationale dialog is left through
     * either button.
     */
    public static void requestPermissionsCanCloseV2(Activity activity, String[] permissions, String rationale, boolean shouldFinish, OnRequestResultListener2 onRequestResultListener) {
        // Forwards to requestPermissions, the array variant that also calls onDenied from either
        // dialog button.
        requestPermissions(activity, permissions, rationale, shouldFinish, onRequestResultListener);
    }

    /**
     * 发起权限申请
     *
     * @param context      activity main thread
     * @param permissions  申请的权限列表
     * @param rationale    提示语 body,此处的 %s 表示权限在提示语中的占位置
     * @param shouldFinish 是否自动finish
     */
    public static void requestPermissions(Context context, String[] permissions, final String rationale, final boolean shouldFinish, final OnRequestResultListener2 onRequestResultListener) {
        // Falls back to the top activity. If there is none, neither onGranted nor onDenied is
        // called.
        if (!(context instanceof Activity)) {
            context = ActivityLifeCycleMonitor.getTopActivity();
            if (context == null) return;
        }

        final Activity activity = (Activity) context;
        LjPermissionUtil.with(activity)
                .requestPermissions(permissions)
                .onCallBack(new LjPermissionUtil.PermissionCallBack() {
                    @Override
                    public void onPermissionResult(final List<String> grantedPermissions, List<String> deniedPermissions) {
                        if (deniedPermissions != null && deniedPermissions.size() > 0) {
                            // Builds the message from the denied names only, as in the
                            // five-argument requestPermission.
                            String message = String.format(rationale, PermissionConstantUtil.getPermissionName(deniedPermissions));
                            new MyAlertDialog(activity, LibConfig.getContext())
                                    .setSubTitle(R.string.permission_apply)
                                    .setMessage(message)
                                    .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                return;
                                            }
                                            // The order is: open settings, report onDenied at once
                                            // (before the user has changed anything there), then
                                            // finish if shouldFinish is set. A caller that
                                            // re-requests inside onDenied does so while the
                                            // settings page is being opened.
                                            LjPermissionUtil.openSettingPage(activity);
                                            if (onRequestResultListener != null) {
                                                onRequestResultListener.onDenied();
                                            }
                                            if (shouldFinish) {
                                                activity.finish();
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                return;
                                            }
                                            // Cancel reports onDenied before finishing, so the
                                            // listener runs while the activity is still alive.
                                            if (onRequestResultListener != null) {
                                                onRequestResultListener.onDenied();
                                            }
                                            if (shouldFinish) {
                                                activity.finish();
                                            }
                                        }
                                    }).show();
                        } else {
                            // Reached when the denied list is null or empty; onGranted is the only
                            // callback in that case.
                            if (onRequestResultListener != null) {
                                onRequestResultListener.onGranted();
                            }
                        }
                    }
                }).begin();
    }

    /**
     * 发起权限申请
     *
     * @param context    activity main thread
     * @param permission 申请的权限
     * @param rationale  提示语 body,此处的 %s 表示权限在提示语中的占位置
     */
    public static void requestPermission(Context context, final String permission, final String rationale, final OnRequestResultListener2 onRequestResultListener) {
        // Handles a single permission. Unlike the array variants it never finishes the activity.
        // It also reports onDenied from every denial path, including a dialog closed without a
        // button.
        if (!(context instanceof Activity)) {
            context = ActivityLifeCycleMonitor.getTopActivity();
            if (context == null) return;
        }

        final Activity activity = (Activity) context;
        LjPermissionUtil.with(activity)
                .requestPermissions(permission)
                .onCallBack(new LjPermissionUtil.PermissionCallBack() {
                    @Override
                    public void onPermissionResult(final List<String> grantedPermissions, List<String> deniedPermissions) {
                        if (deniedPermissions != null && deniedPermissions.size() > 0) {
                            // isAlwaysDeniedPermission chooses between the settings dialog and a
                            // plain onDenied. A denial the library does not report as always
                            // denied gets no dialog.
                            if (LjPermissionUtil.isAlwaysDeniedPermission(activity, permission)) {
                                // Names only the requested permission, through the single-string
                                // lookup.
                                String message = String.format(rationale, PermissionConstantUtil.getPermissionName(permission));
                                // One-element array, because the anonymous listeners cannot
                                // reassign a captured local. It records that a button has already
                                // reported onDenied.
                                final boolean[] buttonHandled = new boolean[1];
                                MyAlertDialog dialog = new MyAlertDialog(activity, LibConfig.getContext())
                                        .setSubTitle(R.string.permission_apply)
                                        .setMessage(message)
                                        .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                    return;
                                                }
                                                LjPermissionUtil.openSettingPage(activity);
                                                // Set before onDenied, so a dismissal that follows
                                                // the click does not report onDenied a second time.
                                                buttonHandled[0] = true;
                                                if (onRequestResultListener != null) {
                                                    onRequestResultListener.onDenied();
                                                }
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                    return;
                                                }
                                                // Same guard as the positive button, so cancel plus
                                                // the resulting dismissal give a single onDenied.
                                                buttonHandled[0] = true;
                                                if (onRequestResultListener != null) {
                                                    onRequestResultListener.onDenied();
                                                }
                                            }
                                        });
                                dialog.show();
                                //针对点击返回键、点击dialog以外区域的取消
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Reports onDenied only when no button did. If the
                                        // analytics bridge swallowed a click the flag stays false,
                                        // so the eventual dismissal still reports the denial once.
                                        if (onRequestResultListener != null && !buttonHandled[0]) {
                                            onRequestResultListener.onDenied();
                                        }
                                    }
                                });
                            } else {
                                // Denied but not always denied: no dialog, and onDenied runs
                                // immediately.
                                if (onRequestResultListener != null) {
                                    onRequestResultListener.onDenied();
                                }
                            }
                        } else {
                            if (onRequestResultListener != null) {
                                onRequestResultListener.onGranted();
                            }
                        }
                    }
                }).begin();
    }

    /**
     * 检测是否拥有悬浮窗权限
     *
     * @param context 调用时的activity
     */
    public static boolean checkFloatWindowPermission(Context context) {
        // Settings.canDrawOverlays exists only from API 23 (M). Older versions return true without
        // any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0才用动态权限
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Request code passed to startActivityForResult for the overlay settings screen. The calling
     * activity can match it in onActivityResult and re-check with checkFloatWindowPermission.
     */
    public static final int OVERLAY_PERMISSION_REQ_CODE = 0x110;

    /**
     * 请求用户给予悬浮窗的权限
     */
    public static void requestDrawOverLays(final Activity activity, String business) {
        // Nothing to do before M, in line with checkFloatWindowPermission returning true there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The dialog appears only when overlay access is missing. Nothing is reported back to the
        // caller in either case.
        if (!checkFloatWindowPermission(activity)) {
            // Built once outside the listener and reused when the positive button is clicked.
            final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The second placeholder gets a fixed literal instead of "%s", so the message is
            // complete here and is not formatted again.
            new MyAlertDialog(activity)
                    .setMessage(String.format(UIUtils.getString(R.string.permission_hint), business, "桌面悬浮窗"))
                    .setPositiveButton(UIUtils.getString(R.string.floating_msg_open_permission), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A return of 1 from the analytics bridge skips opening the overlay
                            // settings.
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            // resolveActivity guards against devices with no handler for the
                            // overlay setting, where startActivityForResult would throw
                            // ActivityNotFoundException.
                            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                activity.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                            }
                        }
                    })
                    .setNegativeButton(UIUtils.getString(R.string.floating_msg_wait_permission), null)
                    .show();
        }
    }
}
