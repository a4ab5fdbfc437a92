/*
 * Copies the three boolean extras of a CaptureActivity's launch intent into its private flag
 * fields through reflection, so a router can fill them without setters. It returns at once when
 * the intent has no extras. Each field sits in its own try block, so a failed lookup or cast only
 * prints a stack trace and the remaining fields are still set.
 */
package com.cydetec.link.platform.qrcode;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class CaptureActivity$$Router$$ParamInjector implements ParamInjector {
  @Override public void inject(Object target) {
    CaptureActivity entity = (CaptureActivity) target;
    Bundle bundle = null;
    if (entity.getIntent().getExtras() != null) {
      bundle = entity.getIntent().getExtras();
    }
    if (bundle == null) {
      return;
    }
        try {
          Field field = CaptureActivity.class.getDeclaredField("mIsForwardCard");
          field.setAccessible(true);
          // The field's current value is the default, so a missing key leaves the flag as it was
          // instead of resetting it to false.
          field.set(entity, bundle.getBoolean(CaptureActivity.IS_FORWARD_CARD, (boolean)field.get(entity)));
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          Field field = CaptureActivity.class.getDeclaredField("mIsGetBarCode");
          field.setAccessible(true);
          field.set(entity, bundle.getBoolean(CaptureActivity.IS_GET_BAR_CODE, (boolean)field.get(entity)));
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          Field field = CaptureActivity.class.getDeclaredField("mNeedResult");
          field.setAccessible(true);
          field.set(entity, bundle.getBoolean(CaptureActivity.NEED_RESULT, (boolean)field.get(entity)));
        } catch (Exception e) {
          e.printStackTrace();
        }
  }
}
