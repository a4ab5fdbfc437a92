/*
 * Copies two launch extras into HouseVerifyTruthDetailActivity's private fields through
 * reflection: "housedelCode" goes into mCode and "taskId" into mTaskId. Each field's current value
 * is passed as the default, so a missing key leaves that field unchanged.
 */
package com.cydetec.link.house.verify.activity;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

/**
 * Generated code from Router. Do not modify!
 */
public class HouseVerifyTruthDetailActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object object) {
    HouseVerifyTruthDetailActivity activity = (HouseVerifyTruthDetailActivity) object;
    Bundle extr0 = activity.getIntent().getExtras();
    // With no extras bundle at all, neither field is touched.
    if (extr0 == null) {
      return;
    }
    try {
      Field field = HouseVerifyTruthDetailActivity.class.getDeclaredField("mCode");
      field.setAccessible(true);
      String obj = (String) field.get(activity);
      obj = extr0.getString("housedelCode",obj);
        field.set(activity,obj);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Each field has its own try block, so a failure on mCode does not stop mTaskId from being
    // set.
    try {
      Field field = HouseVerifyTruthDetailActivity.class.getDeclaredField("mTaskId");
      field.setAccessible(true);
      String obj = (String) field.get(activity);
      obj = extr0.getString("taskId",obj);
        field.set(activity,obj);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
