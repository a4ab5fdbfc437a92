/*
 * Fills RushiOrderWebView's private fields mUrl, isFromIm and convId by reflection from the
 * launching intent's extras, under the keys url, im_rushi_orger and convId. For each key, the
 * field's current value is the fallback when the key is absent. Each field has its own try block,
 * so a failure on one is printed and the others are still set.
 */
package com.cydetec.link.platform.rushi;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

@SuppressWarnings("unchecked")
public class RushiOrderWebView$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object target) {
    final RushiOrderWebView rushiOrderWebView = (RushiOrderWebView) target;
    Bundle bundle = rushiOrderWebView.getIntent().getExtras();
    // With no extras, every field keeps its value.
    if (bundle == null) {
      return;
    }
    try {
      Field field = RushiOrderWebView.class.getDeclaredField("mUrl");
      field.setAccessible(true);
      field.set(target, bundle.getString("url", (String) field.get(target)));
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      Field field = RushiOrderWebView.class.getDeclaredField("isFromIm");
      field.setAccessible(true);
      field.set(target, bundle.getBoolean("im_rushi_orger", (boolean) field.get(target)));
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      Field field = RushiOrderWebView.class.getDeclaredField("convId");
      field.setAccessible(true);
      field.set(target, bundle.getLong("convId", (long) field.get(target)));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
