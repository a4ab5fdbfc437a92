package shell.com.performanceprofiler.core;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

/**
 * Page performance records of the profiler: when a page finished drawing its data and custom
 * durations it measured. The profiler's report service is not here, so each record goes to the
 * local log.
 */
public class ActivityInfoManager {

    private static final String TAG = "ActivityInfoManager";

    private static final ActivityInfoManager INSTANCE = new ActivityInfoManager();

    private ActivityInfoManager() {
    }

    public static ActivityInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * The page has drawn again with its loaded data.
     */
    public void appendRerenderComplete(Activity activity) {
        if (activity == null) {
            return;
        }
        Log.i(TAG, activity.getClass().getSimpleName() + " rerender complete at " + SystemClock.uptimeMillis());
    }

    /**
     * A duration in milliseconds that the page measured itself (e.g. from open to data shown).
     */
    public void appendCustomDuration1(Activity activity, long duration) {
        if (activity == null) {
            return;
        }
        Log.i(TAG, activity.getClass().getSimpleName() + " custom duration " + duration + " ms");
    }
}
