/*
 * Copies five boolean launch extras into QrcodeActivity's private flag fields by reflection. Each
 * field is located by name, opened with setAccessible, and overwritten with the extra's value. The
 * field's current value serves as the default, so a missing key leaves that flag unchanged. An
 * exception on one field is printed and the remaining fields are still processed.
 */
package com.cydetec.link.platform.qrcode;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class QrcodeActivity$$Router$$ParamInjector implements ParamInjector {

    @Override public void inject(Object params) {
        QrcodeActivity substitute = (QrcodeActivity) params;
        Bundle bundle = substitute.getIntent().getExtras();
        // With no extras at all, every flag keeps the value it already has.
        if (bundle == null) {
            return;
        }
        try {
            Field field = QrcodeActivity.class.getDeclaredField("mIsForwardCard");
            field.setAccessible(true);
            // The current field value is the fallback: if the extra is absent, getBoolean returns
            // it and the set call writes the same value back.
            field.set(substitute, bundle.getBoolean("isForwardCard", (boolean) field.get(substitute)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            Field field = QrcodeActivity.class.getDeclaredField("mIsGetBarCode");
            field.setAccessible(true);
            field.set(substitute, bundle.getBoolean("is_get_bar_code", (boolean) field.get(substitute)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            Field field = QrcodeActivity.class.getDeclaredField("mNeedResult");
            field.setAccessible(true);
            field.set(substitute, bundle.getBoolean("need_result", (boolean) field.get(substitute)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            Field field = QrcodeActivity.class.getDeclaredField("mNeedHouseScan");
            field.setAccessible(true);
            field.set(substitute, bundle.getBoolean("need_house_scan", (boolean) field.get(substitute)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            Field field = QrcodeActivity.class.getDeclaredField("mIsJustScan");
            field.setAccessible(true);
            field.set(substitute, bundle.getBoolean("only_scan_code", (boolean) field.get(substitute)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
