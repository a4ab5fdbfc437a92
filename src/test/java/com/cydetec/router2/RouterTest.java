/*
 * Registers three routes under a test-only scheme and checks what Router does with each kind of
 * target. An Activity class is started with the URL's query parameters and extras. A Fragment
 * class is instantiated with them as its arguments. A method is invoked with its parameters bound
 * by their @Param names. An unknown URL, or a plugin package name, yields nothing.
 */
package com.cydetec.router2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cydetec.router2.annotation.Param;
import com.cydetec.router2.table.RouteTableHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static String repeat(@Param("text") String text, @Param("times") int times) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < times; i++) {
            out.append(text);
        }
        return out.toString();
    }

    @Before
    public void registerRoutes() throws Exception {
        // getDeclaredMethod also finds this package-private static method, which getMethod would
        // not.
        Method repeat = RouterTest.class.getDeclaredMethod("repeat", String.class, int.class);
        // Runs before each test: the RouteTableHelper lambda maps each URL to its target.
        Router.register((RouteTableHelper) table -> {
            table.insert("lianjiaatom://routertest/screen", Activity.class);
            table.insert("lianjiaatom://routertest/fragment", Fragment.class);
            table.insert("lianjiaatom://routertest/repeat", repeat);
        });
    }

    @Test
    public void screenUrlOpensItsPageWithQueryAndExtras() {
        Bundle bundle = new Bundle();
        bundle.putInt("count", 3);
        // The query value house_id=42 arrives as the string extra "42", next to the bundle's int
        // and the "title" extra. Starting from the application context sets
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(Router.create("lianjiaatom://routertest/screen?house_id=42").with(bundle).with("title", "Hi").navigate(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("42", intent.getStringExtra("house_id"));
        assertEquals(3, intent.getIntExtra("count", 0));
        assertEquals("Hi", intent.getStringExtra("title"));
        assertEquals("42", intent.getData().getQueryParameter("house_id"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // With an Activity caller and a request code, the screen is started for a result under
        // code 7.
        assertTrue(Router.create("lianjiaatom://routertest/screen").requestCode(7).navigate(caller));
        assertEquals(7, shadowOf(caller).getNextStartedActivityForResult().requestCode);

        // The fragment gets the query value tab as the string "2" and the bundle's count among its
        // arguments.
        Fragment fragment = (Fragment) Router.create("lianjiaatom://routertest/fragment?tab=2").with(bundle).getFragment(app);
        assertEquals("2", fragment.getArguments().getString("tab"));
        assertEquals(3, fragment.getArguments().getInt("count"));
    }

    @Test
    public void methodUrlIsCalledWithItsArguments() {
        // SchemeAction navigates first and calls the URL when navigate reports false.
        assertFalse(Router.create("lianjiaatom://routertest/repeat").navigate(app));
        assertEquals("abab", Router.create("lianjiaatom://routertest/repeat?times=2").with("text", "ab").call());
    }

    @Test
    public void unknownUrlOpensNothing() {
        assertFalse(Router.create("lianjiaatom://routertest/none?x=1").navigate(app));
        assertNull(Router.create("lianjiaatom://routertest/none").call());
        assertNull(Router.create("lianjiaatom://routertest/none").getFragment(app));
        // With a plugin package name set, even the registered screen is not started; the final
        // check confirms that no navigation here started anything.
        assertFalse(Router.create("lianjiaatom://routertest/screen").setPluginPackageName("com.cydetec.zhidao").navigate(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
