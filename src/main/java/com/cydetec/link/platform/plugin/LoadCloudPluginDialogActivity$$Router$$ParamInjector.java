/*
 * Copies three string extras from the activity's launch intent into its private fields by
 * reflection, under the router's ParamInjector contract.
 */
package com.cydetec.link.platform.plugin;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class LoadCloudPluginDialogActivity$$Router$$ParamInjector implements ParamInjector {
	public void inject(Object target) {
		LoadCloudPluginDialogActivity $t = (LoadCloudPluginDialogActivity) target;
		Bundle params = $t.getIntent().getExtras();
        // With no extras bundle nothing is touched and every field keeps its current value.
        if (null == params) {
            return;
        }
		
		try {
			Field f = LoadCloudPluginDialogActivity.class.getDeclaredField("pluginInfo");
			f.setAccessible(true);
			// The field's current value is passed as the default, so a missing "cloud_plugin_info"
			// key leaves it unchanged rather than setting it to null.
			f.set($t, params.getString("cloud_plugin_info", (String) f.get($t)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			Field f = LoadCloudPluginDialogActivity.class.getDeclaredField("pluginSchema");
			f.setAccessible(true);
			f.set($t, params.getString("cloud_plugin_page_schema", (String) f.get($t)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			Field f = LoadCloudPluginDialogActivity.class.getDeclaredField("pluginPackageName");
			f.setAccessible(true);
			f.set($t, params.getString("cloud_plugin_packagename", (String) f.get($t)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
