/*
 * Copies intent extras into a PuzzleShareActivity by reflection, "data" into mImagePath and
 * "action" into mCanAdd, each falling back to the field's current value when the key is absent.
 * Without extras nothing changes, and each field sits in its own try so that one failure does not
 * block the other.
 */
package com.cydetec.link.platform.puzzle;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class PuzzleShareActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object obj) {
        PuzzleShareActivity target = (PuzzleShareActivity) obj;
        Bundle extras = target.getIntent().getExtras();
        if (null == extras) return;

        try {
            Field field = PuzzleShareActivity.class.getDeclaredField("mImagePath");
            field.setAccessible(true);
            field.set(target, extras.getString("data", (String) field.get(target)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Field field = PuzzleShareActivity.class.getDeclaredField("mCanAdd");
            field.setAccessible(true);
            field.set(target, extras.getBoolean("action", (boolean) field.get(target)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
