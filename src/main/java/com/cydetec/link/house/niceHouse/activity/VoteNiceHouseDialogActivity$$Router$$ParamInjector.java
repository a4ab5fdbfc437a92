/*
 * Copies a VoteNiceHouseDialogActivity's intent extras into four of its private fields through
 * reflection. When a key is absent, each field keeps its current value as the default. Each field
 * is set in its own try block, so a missing field or a failed cast is printed and skipped without
 * stopping the others. Without extras, nothing is changed.
 */
package com.cydetec.link.house.niceHouse.activity;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class VoteNiceHouseDialogActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object object) {
        VoteNiceHouseDialogActivity o = (VoteNiceHouseDialogActivity) object;
        Bundle data = o.getIntent().getExtras();
        if (data == null) {
            return;
        }

        try {
            Field field = VoteNiceHouseDialogActivity.class.getDeclaredField("mHouseCode");
            field.setAccessible(true);
            field.set(o, data.getString("houseCode", (String) field.get(o)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Field field = VoteNiceHouseDialogActivity.class.getDeclaredField("isFromWeb");
            field.setAccessible(true);
            field.set(o, data.getBoolean("from_webview", (boolean) field.get(o)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Field field = VoteNiceHouseDialogActivity.class.getDeclaredField("remainingCoin");
            field.setAccessible(true);
            // Bundle.getInt returns the default when the key holds a non-int value, such as a
            // string, so the field then keeps its value.
            field.set(o, data.getInt("remainingCoin", (int) field.get(o)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Field field = VoteNiceHouseDialogActivity.class.getDeclaredField("hadVoteCoin");
            field.setAccessible(true);
            field.set(o, data.getInt("hadVoteCoin", (int) field.get(o)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
