package com.cydetec.link.house.search.activity;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

/**
 * The class is generated for injecting fields from intent in {@link HouseSearchActivity}
 * DON'T edit this class manually
 */
public class HouseSearchActivity$$Router$$ParamInjector implements ParamInjector {
   @Override
   public void inject(Object instance) {
      Bundle extras = ((HouseSearchActivity) instance).getIntent().getExtras();
      if (extras == null) { return; }
      try {
         // Reads extra "data" into mDelType, keeping the field's current value as the default. Any
         // reflection failure is printed and the field is left as it was.
         Field field = HouseSearchActivity.class.getDeclaredField("mDelType");
         field.setAccessible(true);
         field.set(instance, extras.getInt("data", ((Integer) field.get(instance)).intValue()));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
