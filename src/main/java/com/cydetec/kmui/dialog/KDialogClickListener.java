/*
 * Click callback receiving the dialog, the clicked position and its text.
 */
package com.cydetec.kmui.dialog;

public interface KDialogClickListener {
    void onClick(KBaseDialog dialog, int position, String text);
}
