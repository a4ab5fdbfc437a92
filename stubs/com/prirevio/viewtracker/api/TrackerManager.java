// Stand-in for the view-exposure tracker SDK (com.prirevio.viewtracker.api): it keeps which
// activities are attached; no exposure data is collected or sent.
package com.prirevio.viewtracker.api;

import android.app.Activity;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class TrackerManager {
    private static final TrackerManager INSTANCE = new TrackerManager();
    private final Set<Activity> attached = Collections.newSetFromMap(new WeakHashMap<>());

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public void attachTrackerFrameLayout(Activity activity) {
        attached.add(activity);
    }

    public void detachTrackerFrameLayout(Activity activity) {
        attached.remove(activity);
    }

    public boolean isAttached(Activity activity) {
        return attached.contains(activity);
    }
}
