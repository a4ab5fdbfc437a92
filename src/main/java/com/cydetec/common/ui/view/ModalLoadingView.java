package com.cydetec.common.ui.view;

import android.content.Context;

/**
 * A LoadingView that the user cannot close: it stays until the work ends.
 */
public class ModalLoadingView extends LoadingView {

    public ModalLoadingView(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
