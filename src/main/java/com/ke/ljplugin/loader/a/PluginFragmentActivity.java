package com.ke.ljplugin.loader.a;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the plugin screens that hold fragments. No plugin is loaded here, so it is a plain
 * FragmentActivity of the app.
 */
public class PluginFragmentActivity extends FragmentActivity {
}
