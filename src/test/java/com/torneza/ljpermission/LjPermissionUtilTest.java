/*
 * Exercises LjPermissionUtil against Robolectric activities: permission checks, a request whose
 * permissions are all granted, a request the system must be asked about, and a request that
 * outlives activity recreation. Where the system dialog would appear, the test finds the util's
 * RequestFragment in the activity's fragment manager and calls onRequestPermissionsResult on it by
 * hand, then reads the lists the callback received.
 */
package com.torneza.ljpermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LjPermissionUtilTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    @Test
    public void grantedPermissionsAnswerAtOnceAndDenialsAreListed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only CAMERA is granted in this test; AUDIO stays denied throughout.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        assertTrue(LjPermissionUtil.hasPermission(activity, CAMERA));
        // hasPermission is true only when every permission passed is granted.
        assertFalse(LjPermissionUtil.hasPermission(activity, CAMERA, AUDIO));

        // all granted: the callback runs inside begin()
        final List<List<String>> result = new ArrayList<>();
        LjPermissionUtil.with(activity).requestPermissions(CAMERA)
                .onCallBack((granted, denied) -> {
                    result.add(granted);
                    result.add(denied);
                }).begin();
        assertEquals(Arrays.asList(CAMERA), result.get(0));
        assertTrue(result.get(1).isEmpty());

        // one missing: the system is asked, the user refuses for good
        final List<List<String>> v2 = new ArrayList<>();
        LjPermissionUtil.with(activity).requestPermissions(new String[]{CAMERA, AUDIO})
                .onCallBackV2((granted, denied, always) -> {
                    v2.add(granted);
                    v2.add(denied);
                    v2.add(always);
                }).begin();
        ShadowLooper.idleMainLooper();
        // AUDIO is still unanswered, so the V2 callback must not have run even after the looper
        // drains.
        assertTrue(v2.isEmpty());
        Fragment asking = null;
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof LjPermissionUtil.RequestFragment) {
                asking = f;
            }
        }
        assertNotNull(asking);
        // Only AUDIO goes into the system's answer, yet CAMERA comes back as granted, so the util
        // joins permissions already held with those just answered.
        asking.onRequestPermissionsResult(0x1f, new String[]{AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList(CAMERA), v2.get(0));
        assertEquals(Arrays.asList(AUDIO), v2.get(1));
        // The third list gives the denied permissions that count as always denied; here it is
        // AUDIO, and isAlwaysDeniedPermission agrees.
        assertEquals(Arrays.asList(AUDIO), v2.get(2));
        assertTrue(LjPermissionUtil.isAlwaysDeniedPermission(activity, AUDIO));
    }

    @Test
    public void answerGivenAfterTheScreenTurnsStillReachesTheCaller() {
        // The controller is kept so the activity can be recreated later in the test.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        final List<List<String>> result = new ArrayList<>();
        LjPermissionUtil.with(screen.get()).requestPermissions(CAMERA)
                .onCallBack((granted, denied) -> {
                    result.add(granted);
                    result.add(denied);
                }).begin();
        // Runs whatever begin() left on the main looper before the activity is recreated.
        ShadowLooper.idleMainLooper();
        // the system dialog is open when the screen turns: the activity and its fragments are made anew
        screen.recreate();
        ShadowLooper.idleMainLooper();
        Fragment asking = null;
        for (Fragment f : screen.get().getFragmentManager().getFragments()) {
            if (f instanceof LjPermissionUtil.RequestFragment) {
                asking = f;
            }
        }
        // The fragment is found in the new activity's manager, so the request outlived the
        // activity that began it.
        assertNotNull(asking);
        asking.onRequestPermissionsResult(0x1f, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // The lambda given to the first activity still gets one answer: CAMERA was never granted
        // in this test, so granted is empty and CAMERA is denied.
        assertEquals(2, result.size());
        assertTrue(result.get(0).isEmpty());
        assertEquals(Arrays.asList(CAMERA), result.get(1));
    }
}
