/*
 * The shadow ActivityManager's task list decides what toastInCenter sees about the app's screens.
 * The test switches that list from empty to one task in the app's package and compares the latest
 * toast after each call.
 */
package com.ke.live.utils.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The live rooms' centred toasts show only while one of the app's screens is on top.
 */
@RunWith(RobolectricTestRunner.class)
public class ToastWrapperUtilTest {

    @Test
    public void aCentredToastShowsOnlyWhileTheAppHasARunningTask() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

        // An empty task list stands for the app having no screen in front.
        shadowOf(activityManager).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        ToastWrapperUtil.toastInCenter(app, "当前你的网络不佳");   // from the background: dropped
        // Runs anything the call posted to the main thread, so the null check cannot pass merely
        // because the toast was still queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The top activity is named within the app's own package.
        task.topActivity = new ComponentName(app.getPackageName(), app.getPackageName() + ".RoomActivity");
        shadowOf(activityManager).setTasks(Collections.singletonList(task));
        ToastWrapperUtil.toastInCenter(app, "当前你的网络不佳");
        shadowOf(Looper.getMainLooper()).idle();
        // The latest toast must now exist and carry centred gravity.
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }
}
