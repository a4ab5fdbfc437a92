package com.cydetec.alliance.common.template.input;

/**
 * Posted when a select field changes: the field's key, the shown name and the chosen value.
 */
public class SelectChangeEvent {
    public final String id;
    public final String name;
    public final String value;

    public SelectChangeEvent(String id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }
}
