/*
 * Wraps LjPermissionUtil runtime permission requests for callers that pass an Activity as their
 * Context, turning the result into listener callbacks and, on denial, into a dialog that can open
 * the app's settings page. The category helpers build a tip from the permission_hint resource and
 * hand a permission group to one of the generic requestPermission variants. Those variants differ
 * in whether they report denial, whether they check for an always-denied permission, and whether
 * they close the activity afterwards. Separate static checks read the current grant state without
 * prompting. The overlay permission goes through the system overlay settings screen instead of a
 * runtime request.
 */
package com.cydetec.bridge.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.torneza.ljpermission.LjPermissionUtil;
import com.cydetec.bridge.R;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.widget.MyAlertDialog;

public class PermissionHelper {

    /**
     * Granted-only callback; the array-based requestPermission overloads that take this type never
     * report denial to it.
     */
    public interface OnRequestResultListener {
        void onGranted();
    }

    /**
     * Adds a denial callback, which requestPermissions and the single-permission requestPermission
     * call when the request fails.
     */
    public interface OnRequestResultListener2 extends OnRequestResultListener {
        void onDenied();
    }

    /**
     * Request code passed to startActivityForResult by requestDrawOverLays; the calling activity's
     * onActivityResult receives it together with the overlay settings result.
     */
    public static final int OVERLAY_PERMISSION_REQ_CODE = 272;

    /**
     * Returns false with no toast for a null context. Otherwise it shows prompt as a toast only
     * when the permission is missing, and returns the current grant state without requesting
     * anything.
     */
    public static boolean tryCheckPermissionWithTip(Context context, String permission, String prompt) {
        if (context == null) {
            return false;
        }

        boolean hasPermission = LjPermissionUtil.hasPermission(context, permission);
        if (!hasPermission) {
            ToastUtil.toast(context, prompt);
        }
        return hasPermission;
    }

    public static boolean tryCheckStoragePermissionWithGallery(Context context) {
        // Checks READ_EXTERNAL_STORAGE alone, not the write permission in the STORAGE group, and
        // uses the gallery-specific tip.
        return tryCheckPermissionWithTip(context, Manifest.permission.READ_EXTERNAL_STORAGE,
                context.getString(R.string.no_storage_permission_4_gallery_tip));
    }

    public static boolean tryCheckStoragePermissionWithSavePic(Context context) {
        return tryCheckPermissionWithTip(context, Manifest.permission.READ_EXTERNAL_STORAGE, context.getResources().getString(R.string.no_storage_permission_4_save_pic_tip));
    }

    /**
     * 请求相机权限
     */
    public static void requestCamera(Context context, String function, OnRequestResultListener2 listener) {
        // The literal "%s" passed as the second format argument survives formatting as a
        // placeholder, so the tip keeps a slot for the permission name. With a hint shaped like
        // "%s needs %s" and function "scan", the tip becomes "scan needs %s" and is later filled
        // with the camera name. Passing a single String selects the overload that can call
        // onDenied.
        requestPermission(context, Manifest.permission.CAMERA, String.format(context.getString(R.string.permission_hint), function, "%s"), listener);
    }

    /**
     * 请求通讯录权限
     */
    public static void requestContacts(Context context, boolean finish, String function, OnRequestResultListener listener) {
        // Contacts go through the array overload, so the listener hears only grants; finish
        // decides whether the activity closes after either dialog button.
        requestPermission(context, PermissionConstantUtil.CONTACTS, String.format(context.getString(R.string.permission_hint), function, "%s"), finish, listener);
    }

    /**
     * 请求日历权限
     */
    public static void requestCalendars(Context context, OnRequestResultListener listener) {
        // The calendar display name stands in for the function text, and finish is false, so the
        // activity stays open after the dialog.
        requestPermission(context, PermissionConstantUtil.CALENDAR, String.format(context.getString(R.string.permission_hint), context.getString(R.string.calendar), "%s"), false, listener);
    }

    /**
     * 请求电话权限
     */
    public static void requestPhone(Context context, OnRequestResultListener listener) {
        requestPermission(context, PermissionConstantUtil.PHONE, String.format(context.getString(R.string.permission_hint), context.getString(R.string.phone), "%s"), false, listener);
    }

    /**
     * 请求存储权限
     */
    public static void requestStorage(Context context, boolean finish, String function, OnRequestResultListener listener) {
        // Requests both storage permissions in one call; if either fails, the dialog lists every
        // failed name.
        requestPermission(context, PermissionConstantUtil.STORAGE, String.format(context.getString(R.string.permission_hint), function, "%s"), finish, listener);
    }

    /**
     * 请求麦克风权限
     */
    public static void requestMicrophone(Context context, boolean finish, String function, OnRequestResultListener listener) {
        requestPermission(context, PermissionConstantUtil.MICROPHONE, String.format(context.getString(R.string.permission_hint), function, "%s"), finish, listener);
    }

    /**
     * 请求定位权限
     */
    public static void requestLocation(Context context, String function, OnRequestResultListener listener) {
        // Defaults finish to false, so a denial never closes the caller's activity.
        requestLocation(context, function, false, listener);
    }

    /**
     * 请求定位权限
     */
    public static void requestLocation(Context context, String function, boolean finish, OnRequestResultListener listener) {
        requestPermission(context, PermissionConstantUtil.LOCATION, String.format(context.getString(R.string.permission_hint), function, "%s"), finish, listener);
    }

    /**
     * 请求系统悬浮窗权限
     */
    public static void requestAlertWindow(Context context, boolean finish, String function, OnRequestResultListener listener) {
        requestPermission(context, PermissionConstantUtil.ALERT_WINDOW, String.format(context.getString(R.string.permission_hint), function, "%s"), finish, listener);
    }

    /**
     * 无提示权限申请
     */
    public static void requestPermission(final Context context, final String[] permission, final OnRequestResultListener listener) {
        // A null context ends the request with no dialog and no callback.
        if (context == null) {
            return;
        }
        // The cast requires an Activity; any other Context throws ClassCastException here.
        LjPermissionUtil.with((Activity) context)
                .requestPermissions(permission)
                .onCallBack((permissions, fails) -> {
                    // A non-empty failure list is dropped silently: no dialog and no listener
                    // call.
                    if (fails == null || fails.size() == 0) {
                        if (listener != null) {
                            listener.onGranted();
                        }
                    }
                })
                .begin();
    }

    /**
     * 请求权限
     */
    @Deprecated
    public static void requestPermission(final Context context, final String[] permission, final String tip, final boolean finish, final OnRequestResultListener listener) {
        if (context == null) {
            return;
        }
        Activity activity = (Activity) context;
        LjPermissionUtil.with(activity)
                .requestPermissions(permission)
                .onCallBack((permissions, fails) -> {
                    // Any failure in the group shows the dialog; the listener is called only when
                    // nothing failed.
                    if (fails != null && fails.size() > 0) {
                        String permissionName = PermissionConstantUtil.getPermissionName(activity, fails);
                        // The tip may hold one argument-taking specifier for the joined names. A
                        // second one throws MissingFormatArgumentException inside this callback,
                        // and with none the names are left out.
                        String content = String.format(tip, permissionName);
                        new MyAlertDialog(activity)
                                .setSubTitle(R.string.permission_apply)
                                .setMessage(content)
                                .setPositiveButton(R.string.go_setting, (dialog, button) -> {
                                    // The settings page is launched while the activity is still
                                    // running, and only then is the activity finished.
                                    LjPermissionUtil.openSettingPage(activity);
                                    if (finish) {
                                        activity.finish();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                                    if (finish) {
                                        activity.finish();
                                    }
                                })
                                .show();
                    }
                    else {
                        if (listener != null) {
                            listener.onGranted();
                        }
                    }
                })
                .begin();
    }

    /**
     * 请求权限
     */
    public static void requestPermissions(final Context context, final String[] permission, final String tip, final boolean finish, final OnRequestResultListener2 listener) {
        if (context == null) {
            return;
        }
        Activity activity = (Activity) context;
        LjPermissionUtil.with(activity)
                .requestPermissions(permission)
                .onCallBack((permissions, fails) -> {
                    // Unlike the deprecated overload, both dialog buttons report onDenied. No
                    // dismiss listener is set, so only a button press reports the denial.
                    if (fails != null && fails.size() > 0) {
                        String permissionName = PermissionConstantUtil.getPermissionName(activity, fails);
                        String content = String.format(tip, permissionName);
                        new MyAlertDialog(activity)
                                .setSubTitle(R.string.permission_apply)
                                .setMessage(content)
                                .setPositiveButton(R.string.go_setting, (dialog, button) -> {
                                    LjPermissionUtil.openSettingPage(activity);
                                    // onDenied runs before activity.finish(), so the listener sees
                                    // the activity before it starts finishing.
                                    if (listener != null) {
                                        listener.onDenied();
                                    }
                                    if (finish) {
                                        activity.finish();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                                    if (listener != null) {
                                        listener.onDenied();
                                    }
                                    if (finish) {
                                        activity.finish();
                                    }
                                })
                                .show();
                    }
                    else {
                        if (listener != null) {
                            listener.onGranted();
                        }
                    }
                })
                .begin();
    }

    /**
     * 请求单权限
     */
    public static void requestPermission(final Context context, final String permission, final String tip, final OnRequestResultListener2 listener) {
        if (context == null) {
            return;
        }
        Activity activity = (Activity) context;
        LjPermissionUtil.with(activity)
                .requestPermissions(permission)
                .onCallBack((permissions, fails) -> {
                    if (fails != null && fails.size() > 0) {
                        // Only a permission that LjPermissionUtil reports as always denied gets
                        // the settings dialog; an ordinary denial goes straight to onDenied below.
                        boolean isAlwaysDeniedPermission = LjPermissionUtil.isAlwaysDeniedPermission(activity, permission);
                        if (isAlwaysDeniedPermission) {
                            // Uses the single-String lookup, so the tip receives one name; an
                            // unknown permission fills the slot with an empty string.
                            String permissionName = PermissionConstantUtil.getPermissionName(activity, permission);
                            String content = String.format(tip, permissionName);
                            // A one-element array gives the lambdas a flag they can change, since
                            // captured locals must be effectively final.
                            final boolean[] buttonHandled = new boolean[1];
                            MyAlertDialog dialog = new MyAlertDialog(activity)
                                    .setSubTitle(R.string.permission_apply)
                                    .setMessage(content)
                                    .setPositiveButton(R.string.go_setting, (dialogInterface, i) -> {
                                        LjPermissionUtil.openSettingPage(activity);
                                        buttonHandled[0] = true;
                                        if (listener != null) {
                                            listener.onDenied();
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                                        buttonHandled[0] = true;
                                        if (listener != null) {
                                            listener.onDenied();
                                        }
                                    });
                            dialog.show();
                            // Registered after show(). A button press may be followed by
                            // dismissal; buttonHandled keeps onDenied to one call per denial.
                            dialog.setOnDismissListener(dialogInterface -> {
                                if (listener != null && !buttonHandled[0]) {
                                    listener.onDenied();
                                }
                            });
                        }
                        else {
                            // Denied without the always-denied state: onDenied fires at once and
                            // no dialog is shown.
                            if (listener != null) {
                                listener.onDenied();
                            }
                        }
                    }
                    else {
                        // A null or empty failure list counts as granted.
                        if (listener != null) {
                            listener.onGranted();
                        }
                    }
                })
                .begin();
    }

    /**
     * 检查相机权限
     */
    public static boolean checkCamera(Context context) {
        // Reads the state through LjPermissionUtil.hasPermission without prompting; nothing is
        // shown when the permission is missing.
        return LjPermissionUtil.hasPermission(context, PermissionConstantUtil.CAMERA);
    }

    /**
     * 检查位置权限
     */
    public static boolean checkLocation(Context context) {
        // LOCATION holds both coarse and fine location, and hasPermission decides whether one or
        // both must be granted.
        return LjPermissionUtil.hasPermission(context, PermissionConstantUtil.LOCATION);
    }

    /**
     * 检查悬浮窗权限
     */
    public static boolean checkFloatWindowPermission(Context context) {
        // Settings.canDrawOverlays exists from API 23; on older releases the overlay permission is
        // granted at install time, so the check reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * 请求悬浮窗权限
     */
    public static void requestDrawOverLays(Activity mContext, String function) {
        // Below API 23, or when the permission is already held, nothing is shown and nothing is
        // reported back.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (!Settings.canDrawOverlays(mContext)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            new MyAlertDialog(mContext)
                    .setMessage(String.format(mContext.getString(R.string.permission_hint), function, "桌面悬浮窗"))
                    .setPositiveButton(mContext.getString(R.string.floating_msg_open_permission), (dialogInterface, which) -> {
                        // resolveActivity guards against a device with no screen for this action,
                        // where startActivityForResult would throw ActivityNotFoundException; in
                        // that case the press does nothing.
                        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                            mContext.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                        }
                    })
                    .setNegativeButton(mContext.getString(R.string.floating_msg_wait_permission), null)
                    .show();
        }
    }
}
