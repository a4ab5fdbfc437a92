package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cydetec.link.customer.input.floatwindow.FloatActivity;
import com.cydetec.link.customer.input.floatwindow.FloatWindow;
import com.cydetec.router2.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

/**
 * The customer part's route methods (the IM "input customer" float window), called through the
 * Router as the Application registers them.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerRouteMethodsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void chatHandlerBuildsTheWindowOnlyForACustomerWithCachedInput() throws Exception {
        Router.create("lianjiaatom://customer/handler/im/chat").with("context", app).with("customerUcid", "U1").call();
        assertNull(FloatWindow.get("U1"));

        File cache = new File(app.getFilesDir().getParent(), "app_flutter/customerInputCache/U2");
        assertTrue(cache.getParentFile().mkdirs() || cache.getParentFile().isDirectory());
        assertTrue(cache.createNewFile());
        Router.create("lianjiaatom://customer/handler/im/chat").with("context", app).with("customerUcid", "U2").call();
        assertNotNull(FloatWindow.get("U2"));

        Router.create("lianjiaatom://customer/handler/im/chatList").with("context", app).with("customerUcid", "U2").call();
        assertNull(FloatWindow.get("U2"));
    }

    @Test
    public void aWindowWithoutOverlayPermissionAsksForItThroughItsRouteScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        Router.create("lianjiaatom://customer/input/buildImFloatWindow").with("context", app).with("customerUcid", "U3").call();
        assertNotNull(FloatWindow.get("U3"));
        // The window shows a second after it is built; without the permission the screen asks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(FloatActivity.class.getName(), asked.getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(Router.create("lianjiaatom://ershou/customer/imFloatWindow").navigate(app));
        Intent routed = shadowOf(app).getNextStartedActivity();
        FloatActivity screen = Robolectric.buildActivity(FloatActivity.class, routed).setup().get();
        assertTrue(screen.isFinishing());

        Router.create("lianjiaatom://customer/input/destroyImFloatWindow").with("context", app).with("customerUcid", "U3").call();
        assertNull(FloatWindow.get("U3"));
    }
}
