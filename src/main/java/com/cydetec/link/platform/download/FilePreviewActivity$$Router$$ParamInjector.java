/*
 * Copies the "url" extra from the activity's intent into FilePreviewActivity's private
 * mDownloadUrl field by reflection, keeping the field's current value when the extra is absent and
 * returning early when the intent has no extras.
 */
package com.cydetec.link.platform.download;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class FilePreviewActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object object) {
        final FilePreviewActivity target = (FilePreviewActivity) object;
        final Bundle bundle = target.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        try {
            final Field mDownloadUrlField = FilePreviewActivity.class.getDeclaredField("mDownloadUrl");
            mDownloadUrlField.setAccessible(true);
            mDownloadUrlField.set(target, bundle.getString("url", (String) mDownloadUrlField.get(target)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
