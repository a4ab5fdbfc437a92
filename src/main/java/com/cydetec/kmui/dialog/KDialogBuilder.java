/*
 * Builds a plain dialog from the base title, description and buttons.
 */
package com.cydetec.kmui.dialog;

import android.content.Context;

public class KDialogBuilder extends KBaseBuilder {

    public KDialogBuilder(Context activity) {
        super(activity);
    }

}
