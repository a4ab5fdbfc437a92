package com.cydetec.common.dialog.value;

/**
 * A chip of a flow dialog model: the key it shows and the value it stands for.
 */
public class Value<T> {

    private String key;
    private T value;

    public Value(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }
}
