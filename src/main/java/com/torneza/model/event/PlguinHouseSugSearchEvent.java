/*
 * Event describing a house suggestion, search, history or item-click action, marked by an int type
 * from nine constants. Each constructor fills a different subset: a keyword alone, a keyword with
 * a resblock id, or a map of extra parameters without a keyword. Fields that a constructor skips
 * stay null. Getters expose these fields, while mExt is public and is set by callers directly.
 */
package com.torneza.model.event;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class PlguinHouseSugSearchEvent {
    /**
     * Checked against the nine constants only by source annotations, so any int still compiles and
     * is stored as given.
     */
    @EventType
    private int mEventType;

    private String mKeyWord;
    private String mResblockId;
    /** Extra tag of a new-house item click, handed on to the search as its source. */
    public String mExt;
    private Map<String, String> mExtParams;

    public static final int HOUSE_SUG_EVENT = 1;
    public static final int HOUSE_SEARCH_EVENT = 2;
    public static final int HOUSE_HISTORY_EVENT = 3;
    public static final int HOUSE_NEW_ITEM_CLICK_EVENT = 4;
    public static final int HOUSE_HOSTING_SUG_EVENT = 5;
    public static final int HOUSE_HOSTING_SEARCH_EVENT = 6;
    public static final int HOUSE_HOSTING_HISTORY_EVENT = 7;
    public static final int HOUSE_HOSTING_ITEM_CLICK_EVENT = 8;
    public static final int HOUSE_HOSTING_SUG_EVENT_RENT = 9;

    /**
     * SOURCE retention drops the annotation before runtime; it only guides lint checks on the int
     * parameters.
     */
    @IntDef({HOUSE_SUG_EVENT, HOUSE_SEARCH_EVENT, HOUSE_HISTORY_EVENT, HOUSE_NEW_ITEM_CLICK_EVENT, HOUSE_HOSTING_SUG_EVENT,
            HOUSE_HOSTING_SEARCH_EVENT, HOUSE_HOSTING_HISTORY_EVENT, HOUSE_HOSTING_ITEM_CLICK_EVENT, HOUSE_HOSTING_SUG_EVENT_RENT})
    @Retention(RetentionPolicy.SOURCE)
    private @interface EventType {
    }

    /**
     * Leaves the resblock id and the extra params null.
     */
    public PlguinHouseSugSearchEvent(@EventType int eventType, String keyWord) {
        this.mEventType = eventType;
        this.mKeyWord = keyWord;
    }

    public PlguinHouseSugSearchEvent(@EventType int eventType, String keyWord, String resblockId) {
        this.mEventType = eventType;
        this.mKeyWord = keyWord;
        this.mResblockId = resblockId;
    }

    @EventType
    public int getEventType() {
        return mEventType;
    }

    public String getKeyWord() {
        return mKeyWord;
    }

    public String getmResblockId() {
        return mResblockId;
    }

    /**
     * An event that opens results from extra search parameters only (no keyword).
     */
    public PlguinHouseSugSearchEvent(Map<String, String> extParams, @EventType int eventType) {
        this.mEventType = eventType;
        this.mExtParams = extParams;
    }

    public Map<String, String> getExtParams() {
        return mExtParams;
    }
}
