/*
 * Carries the view and its Editable to a throttled text observer; the constructor is
 * package-private, so only code in this package creates it.
 */
package com.link.throttle;

import android.text.Editable;
import android.widget.TextView;

/**
 * The text of a TextView after a change.
 */
public class TextViewAfterTextChangeEvent {

    private final TextView view;
    private final Editable editable;

    TextViewAfterTextChangeEvent(TextView view, Editable editable) {
        this.view = view;
        this.editable = editable;
    }

    public TextView view() {
        return view;
    }

    public Editable editable() {
        return editable;
    }
}
