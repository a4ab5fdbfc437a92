/*
 * Turns container and H5 page events into timed report records, each passed as url, action,
 * timestamp and duration strings to the PostDataInterface given at construction; records are
 * dropped when that is null. loadTime and contentVisitTime hold the start of the current visit.
 * Close events report elapsed time from contentVisitTime when it is set, else from loadTime, else
 * -1. H5Jump closes the current page and opens the new one in one step. pageEnd reports each URL
 * once until a jump or disappear clears that record.
 */
package com.cydetec.common.browser.lifecycle;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 一个container只有一个，默认包括上报逻辑。
 */

public class BaseLifeCycleManager implements LifeCycleForH5.ContainerLifecycle {

    private PostDataInterface mPostDataImpl;
    //容器内容可见到不可见的时间
    private long contentVisitTime = -1;
    //页面开始加载时间
    private long loadTime = -1;

    /**
     * URL of the page being shown; set by H5load and H5Jump, and read by H5Jump as the page to
     * close.
     */
    private String currentUrl;
    // 为防止重定向导致pageEnd被多次调用做的容错判断
    private List<String> pageEndUrls = new ArrayList<>();
    //h5在容器内跳转，防止切回来再次触发打开容器逻辑
    private boolean pageJump = false;

    public interface PostDataInterface {
        void postData(String url, String action, String timestamp, String duration);
    }

    public BaseLifeCycleManager(PostDataInterface postDataImpl) {
        mPostDataImpl = postDataImpl;
    }

    //容器打开
    @Override
    public void open(String url, Context context) {
        // Opening also starts the load timer, so a close before any load or fcp measures from
        // here.
        loadTime = System.currentTimeMillis();
        postData(url, "open", String.valueOf(loadTime), "");
    }

    //容器关闭
    @Override
    public void close(WebView view, Context context) {
    }

    //H5加载
    @Override
    public void H5load(String url, Context context) {
        currentUrl = url;
        loadTime = System.currentTimeMillis();
        postData(url, "load_start", String.valueOf(loadTime), "");
    }

    //应用在前台时，web页面显示的UI时间
    @Override
    public void visibleBack(WebView webView, Context context) {
        if (webView != null) {
            contentVisitTime = System.currentTimeMillis();
            postData(webView.getUrl(), "open", String.valueOf(contentVisitTime), "");
        }
    }

    //应用进入后台时，web页面界面消失的时间
    @Override
    public void visibleBackground(WebView webView, Context context) {
        if (webView != null) {
            long pauseTime = System.currentTimeMillis();
            // Example: contentVisitTime -1, loadTime 1000 and pause 4000 give duration 3000; if
            // both are -1 the duration is -1.
            long duration = contentVisitTime != -1 ? pauseTime - contentVisitTime : (loadTime != -1 ? pauseTime - loadTime : -1);
            postData(webView.getUrl(), "page_close", String.valueOf(pauseTime), String.valueOf(duration));
        }
    }


    //容器内H5跳转
    @Override
    public void H5Jump(WebView webView, Context context) {
        // Set even when webView is null, so the next pageEnd call is swallowed once.
        pageJump = true;
        if (webView != null) {
            long jumpTime = System.currentTimeMillis();
            long duration;
            // Clearing lets pageEnd report URLs again after the jump.
            pageEndUrls.clear();
            if (contentVisitTime != -1 || loadTime != -1) {
                duration = contentVisitTime != -1 ? jumpTime - contentVisitTime : jumpTime - loadTime;
            } else {
                duration = -1;
            }
            // Close is posted for the old currentUrl before it is replaced; contentVisitTime is
            // not reset, so a later close still measures from it if it was set.
            postData(currentUrl, "page_close", String.valueOf(jumpTime), String.valueOf(duration));
            postData(webView.getUrl(), "open", String.valueOf(jumpTime), "");
            currentUrl = webView.getUrl();
            loadTime = jumpTime;
        }
    }

    //应用进入后台时，js调用，关闭页面时，所触发的UI界面可见时时间。所以可以和visibleBackground合并
    @Override
    public void disAppear(WebView webView, Context context) {
        if (webView != null) {
            long pauseTime = System.currentTimeMillis();
            long duration;
            if (contentVisitTime != -1 || loadTime != -1) {
                duration = contentVisitTime != -1 ? pauseTime - contentVisitTime : pauseTime - loadTime;
            } else {
                duration = -1;
            }
            pageEndUrls.clear();
            postData(webView.getUrl(), "page_close", String.valueOf(pauseTime), String.valueOf(duration));
        }
    }

    //App收到白屏信息（即Native收到WEB的页面加载完成时间通知,对应JS的pageEnd接口）后和容器关闭
    @Override
    public void pageEnd(String pageEndUrl, Context mContext) {
        // The first pageEnd after a jump only clears the flag and reports nothing.
        if (pageJump) {
            pageJump = false;
            return;
        }
        // Empty URLs and URLs already reported since the last clear are skipped.
        if (!TextUtils.isEmpty(pageEndUrl) && !pageEndUrls.contains(pageEndUrl)) {
            postData(pageEndUrl, "page_end", String.valueOf(System.currentTimeMillis()), "");
            pageEndUrls.add(pageEndUrl);
        }
    }

    //页面加载失败
    @Override
    public void pageFailed(WebView webView, Context context) {
        if (webView != null) {
            long loadFailedTime = System.currentTimeMillis();
            postData(webView.getUrl(), "load_failed", String.valueOf(loadFailedTime), "");
        }
    }

    //fcp
    @Override
    public void fcpTime(String webViewUrl, String timerStamp, String fcpOrigin) {
        if (webViewUrl != null) {
            if (!TextUtils.isEmpty(timerStamp)) {
                try {
                    // Drops any fraction before parsing, e.g. "1234.56" becomes 1234; an
                    // unparsable value leaves contentVisitTime unchanged, but the raw string is
                    // still posted.
                    long fcpTime = Long.parseLong(timerStamp.contains(".") ? timerStamp.substring(0, timerStamp.indexOf(".")) : timerStamp);
                    // Later close events measure their duration from this value.
                    contentVisitTime = fcpTime;
                } catch (Exception e) {
                }
            }
            postData(webViewUrl, "fcp", timerStamp, fcpOrigin);
        }
    }

    public void postData(String url, String action, String timestamp, String duration) {
        if (mPostDataImpl != null) {
            mPostDataImpl.postData(url, action, timestamp, duration);
        }
    }

}
