package com.cydetec.alliance.common.template.input;

import android.util.Pair;
import android.view.View;

/**
 * One field of a template form: its view, its key and value, its text as shown, whether it
 * passes its rules, and whether it can be edited.
 */
public interface InputContainerInterface {

    View getRootView();

    Pair<String, String> getValue();

    String getDisplayValue();

    boolean validate();

    void setEditable(boolean editable);
}
