package com.ke.ljplugin.loader.a;

import android.app.Activity;

/**
 * Base of the screens that a plugin shows. No plugin is loaded here, so it is a plain Activity of
 * the app.
 */
public class PluginActivity extends Activity {
}
