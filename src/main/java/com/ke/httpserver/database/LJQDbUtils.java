package com.ke.httpserver.database;

import com.ke.httpserver.bean.LJQDBBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries of the local log store. In this build nothing writes to the store (the crash reporter
 * that filled it is not here; crash and error reports are only logged), so every query answers an
 * empty list.
 */
public class LJQDbUtils {
    private LJQDbUtils() {
    }

    /**
     * The records of this type written at or after the given time.
     */
    public static List<LJQDBBean> queryLJQInfoSince(String type, long since) {
        return new ArrayList<>();
    }
}
