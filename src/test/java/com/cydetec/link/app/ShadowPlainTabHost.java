package com.cydetec.link.app;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setup: takes the place of Robolectric's ShadowTabHost, which keeps its own list of tabs and adds each
 * indicator to the TabHost instead of its TabWidget. With no methods of its own, TabHost's own code runs, as on
 * a device, and the home's tabs lie side by side in their TabWidget.
 */
@Implements(TabHost.class)
public class ShadowPlainTabHost extends ShadowViewGroup {
    /** The same for TabHost.TabSpec, whose shadow keeps the indicator from TabHost's own code. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowPlainTabSpec {
    }
}
