/*
 * Small static helpers for starting activities, building SMS and camera intents, and swapping
 * fragments. Implicit intents go through verifyIntent first, so a URI or SMS request with no
 * matching activity is dropped silently instead of being started. Explicit activity starts and
 * fragment replacement go straight to the platform.
 */
package com.cydetec.alliance.common.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.loader.p.PluginProviderClient;

public class IntentUtils {

    public static void goToActivity(Context fromActivity, Class<? extends Activity> toActivity) {
        goToActivity(fromActivity, toActivity, null);
    }

    /**
     * A null bundle just means the intent is sent without extras.
     */
    public static void goToActivity(Context fromActivity, Class<? extends Activity> toActivity, Bundle bundle) {
        Intent intent = new Intent(fromActivity, toActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        fromActivity.startActivity(intent);

    }

    public static void goToActivityForResult(Activity fromActivity, Class<? extends Activity> toActivity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(fromActivity, toActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        fromActivity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityFromUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // Without a resolving activity nothing happens and the caller is not told, which avoids
        // ActivityNotFoundException.
        if (verifyIntent(context, intent)) {
            context.startActivity(intent);
        }
    }

    public static void gotoSendMessage(final Context context, String msg, String number) {
        Uri smsToUri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", msg);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (verifyIntent(context, intent)) {
            context.startActivity(intent);
        }
    }

    public static void replaceFragment(FragmentManager manager, int containId, Fragment fragment, boolean addToBack) {
        // With addToBack the replaced fragment returns on Back through an unnamed back-stack
        // entry.
        FragmentTransaction transaction = manager.beginTransaction().replace(containId, fragment);
        if (addToBack) {
            transaction.addToBackStack(null);
        }
        // commitAllowingStateLoss still commits after the host has saved its state, at the cost of
        // the change being lost if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    private static boolean verifyIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    //构造一个用来启动相机的Intent
    public static Intent generateTakePhotoIntent(Activity activity, Uri imageUri) {
        // Returns null when the activity is null or finishing, so callers must check before
        // starting it.
        Intent intent = null;
        if (null != activity && !activity.isFinishing()) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, imageUri.getPath());
                activity.getContentResolver();
                Uri mImageUri = PluginProviderClient.insert(LjPlugin.getPluginContext(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            }
        } else {
            Log.d("IntentUtils", "activity is null or isFinishing");
        }
        return intent;
    }
}
