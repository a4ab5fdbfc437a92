package com.cydetec.recyclerview.helper;

import java.util.List;

/**
 * Null-safe list access for the adapters.
 */
public final class CollectionsHelper {

    private CollectionsHelper() {
    }

    /** The element at index, or null when the list is null or the index is out of range. */
    public static <T> T find(List<? extends T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }
}
