/*
 * Copies launch extras into three private fields of HouseNewMoreFilterActivity through reflection,
 * using each field's current value as the fallback, so a key absent from the extras leaves that
 * field unchanged.
 */
package com.cydetec.link.house.more.activity;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

/**
 * This class is machine generated, do not modify.
 **/
public class HouseNewMoreFilterActivity$$Router$$ParamInjector implements ParamInjector {

  @Override
  public void inject(Object object) {
    HouseNewMoreFilterActivity p = (HouseNewMoreFilterActivity) object;
    Bundle extras = p.getIntent().getExtras();
    // With no extras bundle at all, nothing is touched and all three fields keep their initial
    // values.
    if (extras == null) {
      return;
    }

    try {
      // Each field has its own try block, so a missing field or a failed set only prints a stack
      // trace while the remaining fields are still injected.
      Field field_mDelType = HouseNewMoreFilterActivity.class.getDeclaredField("mDelType");
      field_mDelType.setAccessible(true);
      field_mDelType.set(p, extras.getInt("deltype", ((Integer) field_mDelType.get(p))));
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      Field field_mComeFromType = HouseNewMoreFilterActivity.class.getDeclaredField("mComeFromType");
      field_mComeFromType.setAccessible(true);
      field_mComeFromType.set(p, extras.getInt("comeFromType", ((Integer) field_mComeFromType.get(p))));
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      Field field_isFromWebView = HouseNewMoreFilterActivity.class.getDeclaredField("isFromWebView");
      field_isFromWebView.setAccessible(true);
      field_isFromWebView.set(p, extras.getBoolean("from_webview", ((Boolean) field_isFromWebView.get(p))));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
