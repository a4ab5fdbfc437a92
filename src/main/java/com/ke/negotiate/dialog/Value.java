package com.ke.negotiate.dialog;

/**
 * A row of an operate dialog that only shows its title.
 */
public class Value<K> extends com.cydetec.common.dialog.Value<K> {

    public Value(String title) {
        super(title, null);
    }
}
