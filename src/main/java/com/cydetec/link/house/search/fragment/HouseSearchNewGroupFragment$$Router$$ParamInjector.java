/*
 * Reads the "data" int argument into HouseSearchNewGroupFragment's private mDelType by reflection
 * when the fragment has arguments.
 */
package com.cydetec.link.house.search.fragment;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class HouseSearchNewGroupFragment$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object target) {
        HouseSearchNewGroupFragment self = (HouseSearchNewGroupFragment) target;
        Bundle arguments = self.getArguments();
        if (null == arguments) return;
        try {
            Field field = HouseSearchNewGroupFragment.class.getDeclaredField("mDelType");
            field.setAccessible(true);
            // The field's current value is the fallback, so a bundle without "data" leaves
            // mDelType unchanged.
            field.set(self, arguments.getInt("data", ((Integer) field.get(self)).intValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
