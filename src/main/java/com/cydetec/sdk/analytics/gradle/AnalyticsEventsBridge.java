package com.cydetec.sdk.analytics.gradle;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.cydetec.sdk.analytics.dependency.AnalyticsOnClickListener;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;
import com.google.gson.JsonObject;

/**
 * The calls that the event handlers of the app make at their start so that clicks, checks, item
 * clicks and list bindings are tracked. The tracking server is not here: each event is recorded as
 * a log line and nothing is sent. Every handler answers 0, meaning "go on"; 1 would tell the
 * handler to stop.
 */
public class AnalyticsEventsBridge {
    private static final String TAG = "Analytics";

    private AnalyticsEventsBridge() {
    }

    public static int onViewClick(View view, Object listener) {
        if (view != null && listener instanceof AnalyticsOnClickListener) {
            ((AnalyticsOnClickListener) listener).onPreClick(view);
        }
        Log.d(TAG, "click " + describe(view) + extras(view));
        return 0;
    }

    public static int onDialogButtonClick(DialogInterface dialog, int which) {
        Log.d(TAG, "dialog button " + which + " of " + (dialog == null ? "null" : dialog.getClass().getSimpleName()));
        return 0;
    }

    public static int onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "item click " + position + " in " + describe(parent));
        return 0;
    }

    public static int onCompoundButtonCheckedChange(CompoundButton button, boolean isChecked) {
        Log.d(TAG, "checked " + isChecked + " " + describe(button));
        return 0;
    }

    public static void onBindViewHolder(Object adapter, Object holder, int position) {
        Log.v(TAG, "bind " + position + " in " + (adapter == null ? "null" : adapter.getClass().getSimpleName()));
    }

    public static void onListAdapterGetView(Object adapter, View parent, int position) {
        Log.v(TAG, "get view " + position + " in " + (adapter == null ? "null" : adapter.getClass().getSimpleName()));
    }

    /**
     * The view's analytics id, else its resource name, else its class.
     */
    private static String describe(View view) {
        if (view == null) {
            return "null";
        }
        String viewId = AnalyticsUtils.getViewId(view);
        if (viewId != null) {
            return viewId;
        }
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // an id made at run time has no name
            }
        }
        return view.getClass().getSimpleName();
    }

    private static String extras(View view) {
        if (view == null) {
            return "";
        }
        JsonObject params = AnalyticsUtils.getExtraParamObject(view);
        return params.size() == 0 ? "" : " " + params;
    }
}
