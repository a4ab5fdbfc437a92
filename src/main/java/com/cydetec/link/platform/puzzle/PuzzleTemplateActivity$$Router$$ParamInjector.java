/*
 * Copies the launch extras of PuzzleTemplateActivity into its fields by key, and keeps a field's
 * current value when its key is absent. The private can_add flag is reached through reflection,
 * and if that fails the error is printed and the flag is left unchanged.
 */
package com.cydetec.link.platform.puzzle;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class PuzzleTemplateActivity$$Router$$ParamInjector implements ParamInjector {

    public void inject(Object target) {
        PuzzleTemplateActivity activity = ((PuzzleTemplateActivity) target);
        Bundle extras = activity.getIntent().getExtras();
        // Without an extras bundle, every field keeps its declared default.
        if (extras == null) return;

        activity.mUserImgPath = extras.getString("data", activity.mUserImgPath);
        activity.mImgPathType = extras.getString("type", activity.mImgPathType);
        activity.mFrom = extras.getInt("from", activity.mFrom);
        activity.mIsManager = extras.getBoolean("manager", activity.mIsManager);
        try{
            Field field = PuzzleTemplateActivity.class.getDeclaredField("mCanAdd");
            field.setAccessible(true);
            field.set(activity, extras.getBoolean("can_add", (boolean)field.get(activity)));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
