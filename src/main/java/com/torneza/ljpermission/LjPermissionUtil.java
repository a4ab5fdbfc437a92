/*
 * Wraps Android runtime permission checks and requests. with(activity) builds a Request holding a
 * deduplicated permission list and callbacks; begin() either delivers at once when nothing is
 * missing or adds a headless RequestFragment, which asks the system for the missing ones in
 * onResume and, on the answer, removes itself and calls Request.deliver. deliver re-reads the
 * grant state of every permission asked for, so both callbacks see the same split, taken after the
 * dialog.
 */
package com.torneza.ljpermission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Runtime permissions: checks, requests and the app's settings page.
 *
 * <pre>
 * LjPermissionUtil.with(activity)
 *         .requestPermissions(new String[]{CAMERA, RECORD_AUDIO})
 *         .onCallBack((granted, denied) -> ...)
 *         .begin();
 * </pre>
 * When everything asked for is already granted, the callback runs at once inside begin();
 * otherwise the system asks the user and the callback runs with the answer.
 */
public class LjPermissionUtil {

    /** The result: the permissions asked for, split into granted and denied (never null). */
    public interface PermissionCallBack {
        void onPermissionResult(List<String> grantedPermissions, List<String> deniedPermissions);
    }

    /**
     * The result with the denied permissions that the user refused for good ("don't ask again"),
     * for which only the settings page can help.
     */
    public interface PermissionCallBackV2 {
        void onPermissionResult(List<String> grantedPermissions, List<String> deniedPermissions,
                                List<String> alwaysDeniedPermissions);
    }

    private LjPermissionUtil() {
    }

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /**
     * A null varargs array adds nothing, so only the first permission is checked; a null first
     * permission counts as granted.
     */
    public static boolean hasPermission(Context context, String permission, String... more) {
        List<String> all = new ArrayList<>();
        all.add(permission);
        if (more != null) {
            all.addAll(Arrays.asList(more));
        }
        return hasPermission(context, all);
    }

    public static boolean hasPermission(Context context, String[] permissions) {
        // A null array becomes a null list, which the overload below treats as granted.
        return hasPermission(context, permissions == null ? null : Arrays.asList(permissions));
    }

    /**
     * True when every permission is granted (an empty list counts as granted).
     */
    public static boolean hasPermission(Context context, Collection<String> permissions) {
        // Without a context nothing can be checked, so the answer is false.
        if (context == null) {
            return false;
        }
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the permission is not granted and the system will no longer ask the user for it.
     */
    public static boolean isAlwaysDeniedPermission(Activity activity, String permission) {
        // Below API 23 permissions are granted at install, so none can be refused for good.
        if (activity == null || isGranted(activity, permission) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // shouldShowRequestPermissionRationale is also false before the first request, so this
        // means a lasting refusal only after the permission has been asked for, as in deliver.
        return !activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Opens the system page of this app's details, where permissions can be switched on.
     */
    public static void openSettingPage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a context that is not an activity requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app-details page exists the general settings page opens instead; if that
            // fails too, nothing happens.
            Intent fallback = new Intent(Settings.ACTION_SETTINGS);
            fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(fallback);
            } catch (ActivityNotFoundException ignored) {
                // no settings app
            }
        }
    }

    private static boolean isGranted(Context context, String permission) {
        if (permission == null) {
            return true;
        }
        // Before API 23 there are no runtime grants, so every permission counts as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * One permission request, built by with(activity) and started by begin().
     */
    public static class Request {

        private final Activity activity;
        private final List<String> permissions = new ArrayList<>();
        private PermissionCallBack callBack;
        private PermissionCallBackV2 callBackV2;

        Request(Activity activity) {
            this.activity = activity;
        }

        /**
         * Keeps first-seen order and skips nulls and duplicates; repeated calls add to the same
         * list.
         */
        public Request requestPermissions(String[] permissions) {
            if (permissions != null) {
                for (String permission : permissions) {
                    if (permission != null && !this.permissions.contains(permission)) {
                        this.permissions.add(permission);
                    }
                }
            }
            return this;
        }

        public Request requestPermissions(String permission) {
            return requestPermissions(new String[]{permission});
        }

        /**
         * Both callbacks may be set; deliver calls this one first, then the V2 one.
         */
        public Request onCallBack(PermissionCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public Request onCallBackV2(PermissionCallBackV2 callBack) {
            this.callBackV2 = callBack;
            return this;
        }

        public void begin() {
            // A missing or finishing activity ends the request without calling either callback.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(activity, permission)) {
                    missing.add(permission);
                }
            }
            // All held: the callbacks run synchronously inside begin().
            if (missing.isEmpty()) {
                deliver();
                return;
            }
            RequestFragment fragment = new RequestFragment();
            // Retained so the fragment and its request field survive a configuration change while
            // the dialog is up.
            fragment.setRetainInstance(true);
            fragment.request = this;
            fragment.missing = missing.toArray(new String[0]);
            FragmentManager fm = activity.getFragmentManager();
            // The tag carries the Request's identity hash so concurrent requests add separate
            // fragments; commitAllowingStateLoss keeps begin() from throwing after the activity
            // has saved its state.
            fm.beginTransaction().add(fragment, RequestFragment.TAG + System.identityHashCode(this))
                    .commitAllowingStateLoss();
        }

        void deliver() {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            List<String> alwaysDenied = new ArrayList<>();
            // Walks every permission asked for, not just the missing ones, and reads the system
            // state rather than the dialog results. Example: CAMERA already held and RECORD_AUDIO
            // refused gives granted [CAMERA] and denied [RECORD_AUDIO].
            for (String permission : permissions) {
                if (isGranted(activity, permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    // Only denied permissions are tested, so alwaysDenied is always a subset of
                    // denied.
                    if (isAlwaysDeniedPermission(activity, permission)) {
                        alwaysDenied.add(permission);
                    }
                }
            }
            if (callBack != null) {
                callBack.onPermissionResult(granted, denied);
            }
            if (callBackV2 != null) {
                callBackV2.onPermissionResult(granted, denied, alwaysDenied);
            }
        }
    }

    /**
     * Invisible fragment that asks the system and removes itself when the answer comes.
     */
    @SuppressWarnings("deprecation")
    public static class RequestFragment extends Fragment {

        static final String TAG = "LjPermissionRequest";
        private static final int REQUEST_CODE = 0x1f;

        Request request;
        String[] missing;
        /**
         * Set before asking so the onResume that follows the dialog's close does not ask again.
         */
        private boolean asked;

        @Override
        public void onResume() {
            super.onResume();
            // A fragment without a request, as one the system recreates, has nothing to ask, so it
            // just removes itself.
            if (request == null) {
                remove();
                return;
            }
            if (!asked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                asked = true;
                requestPermissions(missing, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // Clearing request before delivering makes a repeated result deliver nothing;
            // grantResults are not used because deliver reads the grant state itself.
            Request done = request;
            request = null;
            remove();
            if (done != null) {
                done.deliver();
            }
        }

        private void remove() {
            // A detached fragment has no manager and nothing to remove itself from.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
