/*
 * Keeps a short list per key, newest first, in SPManager storage named by the base tag plus
 * getConcurrentUsercode. addSearchHistory reads the whole list, reorders or trims it and writes it
 * back, and every read and write goes through the two private helpers.
 */
package com.cydetec.alliance.business.search;

import com.cydetec.alliance.common.storage.SPManager;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryPreference {
    /**
     * Static and shared by every key; setLimit affects only later adds and never trims lists
     * already stored.
     */
    private static int limit = 5;

    public static void setLimit(int limit) {
        SearchHistoryPreference.limit = limit;
    }

    public static <T> List<T> getSearchHistory(String preferenceBaseTag, String key, Class<T> clazz) {
        return SPManager.getInstance(preferenceBaseTag + getConcurrentUsercode()).getList(key, clazz);
    }

    private static <T> void setSearchHistory(String preferenceBaseTag, String key, List<T> value ) {
        SPManager.getInstance(preferenceBaseTag + getConcurrentUsercode()).save(key, value);
    }

    public static void clearAllHistory(String preferenceBaseTag, String key) {
        // Saves null under the key; addSearchHistory treats a null read as an empty list.
        setSearchHistory(preferenceBaseTag, key, null);
    }

    /**
     * A duplicate by equals moves to the front; a new item goes to the front, and when the list
     * already holds limit items the oldest are dropped until limit - 1 remain. With limit 5 and five
     * stored, the oldest goes and the new one becomes first.
     */
    public static <T> void addSearchHistory(String preferenceBaseTag, String key, T data, Class<T> clazz) {
        List<T> history = getSearchHistory(preferenceBaseTag, key, clazz);
        if (history == null) {
            history = new ArrayList<>();
        }
        if (history.size() > 0) {
            boolean isExit = isContainsSearchValue(history, data);
            if (isExit) {
                history.remove(data);
                history.add(0, data);
                setSearchHistory(preferenceBaseTag, key, history);
            } else {
                if (history.size() < limit) {
                    history.add(0, data);
                    setSearchHistory(preferenceBaseTag, key, history);
                } else {
                    // With limit 0 or below, the loop empties the list, so the new item is saved
                    // alone: for example, three stored items become just the new one.
                    while (history.size() >= limit && !history.isEmpty()) {
                        history.remove(history.size() - 1);
                    }
                    history.add(0, data);
                    setSearchHistory(preferenceBaseTag, key, history);
                }
            }
        } else {
            history.add(0, data);
            setSearchHistory(preferenceBaseTag, key, history);
        }
    }

    /**
     * Matches with T's equals, the same test history.remove uses; if T does not override equals,
     * only the same object matches.
     */
    private static <T> boolean isContainsSearchValue(List<T> history, T data) {
        for (T t : history) {
            if (t.equals(data)) {
                return true;
            }
        }
        return false;
    }

    private static String getConcurrentUsercode() {
        return "";
    }
}
