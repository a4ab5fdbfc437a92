package com.cydetec.alliance.common.dialog;

import android.app.Activity;
import android.text.Html;

/**
 * An alert dialog whose message is HTML (e.g. with coloured parts).
 */
public class MyHtmlAlertDialog extends MyAlertDialog {

    public MyHtmlAlertDialog(Activity activity) {
        super(activity);
    }

    @Override
    public MyAlertDialog setMessage(CharSequence message) {
        return super.setMessage(message == null ? null : Html.fromHtml(message.toString()));
    }
}
