/*
 * Copies intent extras into private fields of a PuzzleGalleryActivity by reflection. "house_id"
 * goes to mHouseId, "delType" goes to mHouseDelType, and the "data" parcelable list goes to
 * mItems. Each field is set in its own try block, so a failure is printed and skipped without
 * blocking the others. Nothing is set when the intent has no extras.
 */
package com.cydetec.link.platform.puzzle;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class PuzzleGalleryActivity$$Router$$ParamInjector implements ParamInjector {
  public void inject(Object target) {
    com.cydetec.link.platform.puzzle.PuzzleGalleryActivity t = (com.cydetec.link.platform.puzzle.PuzzleGalleryActivity) target;
    Bundle extras = t.getIntent().getExtras();
    if (extras == null) {
      return;
    }
    try {
      Field field = PuzzleGalleryActivity.class.getDeclaredField("mHouseId");
      field.setAccessible(true);
      // When the key is absent, the field's current value is passed as the default, so it stays
      // unchanged.
      field.set(t, extras.getString("house_id", (String) field.get(t)));
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      Field field = PuzzleGalleryActivity.class.getDeclaredField("mHouseDelType");
      field.setAccessible(true);
      field.set(t, extras.getString("delType", (String) field.get(t)));
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      Field field = PuzzleGalleryActivity.class.getDeclaredField("mItems");
      field.setAccessible(true);
      // This one has no fallback: mItems takes whatever getParcelableArrayList returns for "data".
      field.set(t, extras.getParcelableArrayList("data"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
