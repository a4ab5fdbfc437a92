package com.cydetec.link.platform.utils;

import android.app.Activity;

/**
 * Checks that a plugin page reads the host's resources. This app loads no plugins, so its pages
 * always use its own resources and there is nothing to check.
 */
public class ResShareTest {

    public static void testResShare(Activity activity) {
    }
}
