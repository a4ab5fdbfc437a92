package com.ke.httpserver.upload;

import com.ke.httpserver.bean.LJQDBBean;
import com.ke.httpserver.database.LJQDbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads of the local log store's records. The log server is not here, so nothing is uploaded;
 * the store itself is read through {@link LJQDbUtils}.
 */
public class LJQUploadUtils {
    private static final LJQUploadUtils sInstance = new LJQUploadUtils();

    public static LJQUploadUtils getInstance() {
        return sInstance;
    }

    private LJQUploadUtils() {
    }

    /**
     * Up to limit records of this type, oldest first for "ASC", newest first otherwise.
     */
    public List<LJQDBBean> queryInfosByTypeForBusiness(String type, String order, int limit) {
        List<LJQDBBean> all = new ArrayList<>(LJQDbUtils.queryLJQInfoSince(type, 0L));
        if (!"ASC".equalsIgnoreCase(order)) {
            java.util.Collections.reverse(all);
        }
        return all.size() > limit ? new ArrayList<>(all.subList(0, limit)) : all;
    }
}
