/*
 * Collects permission listeners in a static list and opens this screen only for the first one, so
 * overlapping requests share one trip to the overlay settings screen. onCreate answers at once if
 * the permission is already held; otherwise it opens the system screen. onActivityResult checks
 * the permission again on return. answer hands the result to every waiting listener and finishes.
 */
package com.cydetec.link.customer.input.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen without content that asks for the "draw over other apps" permission the IM float
 * window needs, tells the waiting listeners the answer and closes. Opened by FloatWindow when a
 * window is to be shown without the permission, or by its route.
 */
public class FloatActivity extends Activity {

    private static final int REQUEST_OVERLAY = 756;
    /**
     * Read and changed only under the class lock. A non-empty list means a settings trip is under
     * way.
     */
    private static final List<PermissionListener> sListeners = new ArrayList<>();

    static synchronized void request(Context context, PermissionListener listener) {
        if (Util.hasOverlayPermission(context)) {
            listener.onSuccess();
            return;
        }
        sListeners.add(listener);
        // Only the first waiting listener starts the screen; later ones wait for its answer.
        if (sListeners.size() == 1) {
            Intent intent = new Intent(context, FloatActivity.class);
            // NEW_TASK lets this start from a non-activity context; FloatWindow passes the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Util.hasOverlayPermission(this)) {
            answer(true);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        // A device without the settings screen is answered as refused.
        try {
            startActivityForResult(intent, REQUEST_OVERLAY);
        } catch (Exception e) {
            LogUtil.e("no overlay permission screen: " + e);
            answer(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY) {
            // resultCode is not used; the permission itself is checked again.
            answer(Util.hasOverlayPermission(this));
        }
    }

    private void answer(boolean granted) {
        List<PermissionListener> listeners;
        synchronized (FloatActivity.class) {
            // The list is copied and cleared under the lock, then the listeners run outside it, so
            // a listener that calls request again starts a new round.
            listeners = new ArrayList<>(sListeners);
            sListeners.clear();
        }
        for (PermissionListener listener : listeners) {
            if (granted) {
                listener.onSuccess();
            } else {
                listener.onFail();
            }
        }
        finish();
    }
}
