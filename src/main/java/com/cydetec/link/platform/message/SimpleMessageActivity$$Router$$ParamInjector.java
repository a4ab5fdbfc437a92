/*
 * Copies intent extras into a SimpleMessageActivity's private fields by reflection. "type" goes to
 * mType as an int and "id" to mId as a long, and each falls back to the field's current value when
 * its key is absent. Each field has its own try block, so a failure on one still lets the other be
 * set.
 */
package com.cydetec.link.platform.message;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class SimpleMessageActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object object) {
        SimpleMessageActivity activity = (SimpleMessageActivity) object;
        Bundle bundle = activity.getIntent().getExtras();
        // With no extras at all, both fields keep whatever values they already hold.
        if (bundle == null) {
            return;
        }
        try {
            Field field = SimpleMessageActivity.class.getDeclaredField("mType");
            field.setAccessible(true);
            // The field's current value is read and unboxed so that it serves as the default when
            // the bundle lacks the key.
            Object defaultObj = field.get(activity);
            field.set(activity, bundle.getInt("type", (int) defaultObj));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Field field = SimpleMessageActivity.class.getDeclaredField("mId");
            field.setAccessible(true);
            Object defaultObj = field.get(activity);
            field.set(activity, bundle.getLong("id", (long) defaultObj));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
