/*
 * Copies three intent extras onto private fields of a HouseMoreFilterActivity through reflection.
 * A key that is absent leaves its field unchanged. Each field is set in its own try block, so a
 * missing field or a failed set only skips that field and prints the stack trace. Nothing is
 * injected when the intent has no extras.
 */
package com.cydetec.link.house.list.activity;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class HouseMoreFilterActivity$$Router$$ParamInjector implements ParamInjector {

    public void inject(Object object) {
        HouseMoreFilterActivity pThis = (HouseMoreFilterActivity) object;
        Bundle extras = pThis.getIntent().getExtras();
        if (null == extras) {
            return;
        }

        try {
            Field declaredField = HouseMoreFilterActivity.class.getDeclaredField("mDelType");
            declaredField.setAccessible(true);
            // The field's current value is read and unboxed as the default for getInt, so an
            // absent "deltype" key writes back the same value.
            declaredField.set(pThis, extras.getInt("deltype", ((Integer) declaredField.get(pThis)).intValue()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Field declaredField = HouseMoreFilterActivity.class.getDeclaredField("mComeFromType");
            declaredField.setAccessible(true);
            declaredField.set(pThis, extras.getInt("comeFromType", ((Integer) declaredField.get(pThis)).intValue()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Field declaredField = HouseMoreFilterActivity.class.getDeclaredField("isFromWebView");
            declaredField.setAccessible(true);
            declaredField.set(pThis, extras.getBoolean("from_webview", ((Boolean) declaredField.get(pThis)).booleanValue()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
