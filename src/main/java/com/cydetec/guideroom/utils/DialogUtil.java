package com.cydetec.guideroom.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the guide room's plain dialogs.
 */
public class DialogUtil {

    /**
     * A dialog with a title, a message and two buttons (left: negative, right: positive); a null
     * listener only closes the dialog. Call show() on it.
     */
    public static AlertDialog createDialog2ButtonMsg(Context context, String title, String msg,
                                                     String leftText, DialogInterface.OnClickListener leftListener,
                                                     String rightText, DialogInterface.OnClickListener rightListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(leftText, leftListener)
                .setPositiveButton(rightText, rightListener)
                .create();
    }
}
