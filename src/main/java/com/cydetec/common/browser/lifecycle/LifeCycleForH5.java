/*
 * Fans container and H5 page events out to every registered ContainerLifecycle. Listeners live in
 * a static list shared by all instances, so addContainerLifecycle works before getInstance, and
 * destory empties the list for every caller. Each container method walks the list in registration
 * order, skips null entries and forwards its arguments unchanged. A listener added twice receives
 * each event twice.
 */
package com.cydetec.common.browser.lifecycle;

import android.content.Context;
import android.webkit.WebView;

import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class LifeCycleForH5 {
    private static LifeCycleForH5 instance;
    /**
     * Static, so registrations outlive any instance; null listeners are refused at add time.
     */
    private static List<LifeCycleForH5.ContainerLifecycle> containerLifecycles = new ArrayList<LifeCycleForH5.ContainerLifecycle>();

    public static void addContainerLifecycle(final LifeCycleForH5.ContainerLifecycle containerLifecycle) {
        if (containerLifecycle == null) {
            return;
        }
        // There is no duplicate check, so the same listener can be added more than once.
        containerLifecycles.add(containerLifecycle);
    }

    public static LifeCycleForH5 getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new LifeCycleForH5();
        }
        return instance;
    }

    public void destory() {
        // Later events reach no listener until new ones are added.
        containerLifecycles.clear();
    }

    public void containerOpen(String url, Context mContext) {
        // With an empty list, no listener is called.
        if (CollectionUtil.isNotEmpty(containerLifecycles)) {
            for (ContainerLifecycle mContainerLifecycle : containerLifecycles) {
                if (mContainerLifecycle != null) {
                    mContainerLifecycle.open(url, mContext);
                }
            }
        }
    }

    public void containerClose(WebView webView, Context mContext) {
        if (CollectionUtil.isNotEmpty(containerLifecycles)) {
            for (ContainerLifecycle mContainerLifecycle : containerLifecycles) {
                if (mContainerLifecycle != null) {
                    mContainerLifecycle.close(webView, mContext);
                }
            }
        }
    }

    /**
     * Forwards to visibleBack, the app-foreground visibility event.
     */
    public void containerVisibleBack(WebView webView, Context mContext) {
        if (CollectionUtil.isNotEmpty(containerLifecycles)) {
            for (ContainerLifecycle mContainerLifecycle : containerLifecycles) {
                if (mContainerLifecycle != null) {
                    mContainerLifecycle.visibleBack(webView, mContext);
                }
            }
        }
    }

    /**
     * Forwards to visibleBackground, the app-background visibility event.
     */
    public void containerVisibleBackground(WebView webView, Context mContext) {
        if (CollectionUtil.isNotEmpty(containerLifecycles)) {
            for (ContainerLifecycle mContainerLifecycle : containerLifecycles) {
                if (mContainerLifecycle != null) {
                    mContainerLifecycle.visibleBackground(webView, mContext);
                }
            }
        }
    }

    /**
     * Forwards to H5Jump for navigation inside the container.
     */
    public void containerH5Jump(WebView webView, Context mContext) {
        if (CollectionUtil.isNotEmpty(containerLifecycles)) {
            for (ContainerLifecycle mContainerLifecycle : containerLifecycles) {
                if (mContainerLifecycle != null) {
                    mContainerLifecycle.H5Jump(webView, mContext);
                }
            }
        }
    }

    /**
     * Forwards to disAppear.
     */
    public void containerViewDisappear(WebView webView, Context mContext) {
        if (CollectionUtil.isNotEmpty(containerLifecycles)) {
            for (ContainerLifecycle mContainerLifecycle : containerLifecycles) {
                if (mContainerLifecycle != null) {
                    mContainerLifecycle.disAppear(webView, mContext);
                }
            }
        }
    }

    /**
     * Forwards to H5load, the start of a page load.
     */
    public void containerViewLoad(String url, Context mContext) {
        if (CollectionUtil.isNotEmpty(containerLifecycles)) {
            for (ContainerLifecycle mContainerLifecycle : containerLifecycles) {
                if (mContainerLifecycle != null) {
                    mContainerLifecycle.H5load(url, mContext);
                }
            }
        }
    }

    /**
     * Forwards the FCP timestamp as the raw string; each listener parses it itself.
     */
    public void containerViewFcp(String webViewUrl, String timerStamp, String fcpOrigin) {
        if (CollectionUtil.isNotEmpty(containerLifecycles)) {
            for (ContainerLifecycle mContainerLifecycle : containerLifecycles) {
                if (mContainerLifecycle != null) {
                    mContainerLifecycle.fcpTime(webViewUrl, timerStamp, fcpOrigin);
                }
            }
        }
    }

    /**
     * Forwards to pageFailed.
     */
    public void containerViewFailed(WebView webView, Context mContext) {
        if (CollectionUtil.isNotEmpty(containerLifecycles)) {
            for (ContainerLifecycle mContainerLifecycle : containerLifecycles) {
                if (mContainerLifecycle != null) {
                    mContainerLifecycle.pageFailed(webView, mContext);
                }
            }
        }
    }

    /**
     * Forwards to pageEnd, the page-load-finished notice.
     */
    public void containerViewEnd(String pageEndUrl, Context mContext) {
        if (CollectionUtil.isNotEmpty(containerLifecycles)) {
            for (ContainerLifecycle mContainerLifecycle : containerLifecycles) {
                if (mContainerLifecycle != null) {
                    mContainerLifecycle.pageEnd(pageEndUrl, mContext);
                }
            }
        }
    }

    /**
     * Event callbacks a container listener implements; BaseLifeCycleManager implements them as
     * report records.
     */
    public interface ContainerLifecycle {
        void open(String url, Context mContext);

        void close(WebView webView, Context mContext);

        void H5load(String url, Context mContext);

        void visibleBack(WebView webView, Context mContext);

        void H5Jump(WebView webView, Context mContext);

        void disAppear(WebView webView, Context mContext);

        void pageEnd(String pageEndUrl, Context mContext);

        void visibleBackground(WebView webView, Context mContext);

        void pageFailed(WebView webView, Context context);

        void fcpTime(String mWebViewUrl, String timerStamp, String fcpOrigin);
    }

    /**
     * Same four-string shape as BaseLifeCycleManager.PostDataInterface but a separate type, so the
     * two are not interchangeable.
     */
    public interface PostDataInterface {
        void postData(String url, String action, String timestamp, String duration);
    }
}
