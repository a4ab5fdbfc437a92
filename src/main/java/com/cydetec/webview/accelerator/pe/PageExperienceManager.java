package com.cydetec.webview.accelerator.pe;

import com.cydetec.webview.download.model.PageConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Page experience settings of hybrid pages: which hybrid package a page URL belongs to
 * (page2HybridIdMap) and the page configs of each package (pageConfigMap), read by the web
 * container's title bar controller. Empty until page configs are delivered.
 */
public class PageExperienceManager {

    private static final PageExperienceManager sInstance = new PageExperienceManager();

    public final Map<String, Integer> page2HybridIdMap = new ConcurrentHashMap<>();

    public final Map<Integer, List<PageConfig>> pageConfigMap = new ConcurrentHashMap<>();

    private PageExperienceManager() {
    }

    public static PageExperienceManager getInstance() {
        return sInstance;
    }
}
