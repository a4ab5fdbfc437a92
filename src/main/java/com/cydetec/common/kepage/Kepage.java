/*
 * Entry points for showing a page. The open* methods build a PageConfig and start KepageActivity
 * with it. with(...).into(container) instead mounts the page as a fragment inside a container of
 * an existing activity. In into(), the config decides which fragment is used: a plain content
 * list, or a page with a title, filters or tabs. The caller gets back a control proxy for that
 * fragment.
 */
package com.cydetec.common.kepage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.common.kepage.callbacks.OnTabbedPageChangeListener;
import com.cydetec.common.kepage.commonpage.IKePageJoyCon;
import com.cydetec.common.kepage.commonpage.KePageFragmentFactory;
import com.cydetec.common.kepage.commonpage.KeTabbedFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 页面维度的通用接口
 */
public class Kepage {
    /**
     * The config travels as a Serializable extra under "KEY_PAGECONFIG", the key KepageActivity
     * reads. Its transient fields (placeholder, data processor, card lists) do not survive this
     * hop.
     */
    public static void openPage(Context context, PageConfig pageConfig) {
        Intent intent = new Intent(context, KepageActivity.class);
        intent.putExtra("KEY_PAGECONFIG", pageConfig);
        context.startActivity(intent);
    }

    /**
     * 打开普通页面
     */
    public static void openSimplePage(Context context, String title, String url) {
        // The title is set, so if it is non-empty, into() takes the title/tabs branch rather than
        // the plain content fragment.
        Kepage.openPage(context,
                new PageConfig.Builder(context)
                        .setPageUrl(url)
                        .setTitle(title)
                        .build());
    }


    /**
     * 打开带筛选的页面
     */
    public static void openFilterPage(Context context, String title, String url, String filterUrl) {
        Kepage.openPage(context,
                new PageConfig.Builder(context)
                        .setPageUrl(url)
                        .setTitle(title)
                        .setFilterUrl(filterUrl)
                        .build());
    }

    /**
     * Same as the three-argument version, plus a tag filter URL.
     */
    public static void openFilterPage(Context context, String title, String url, String filterUrl, String tagFilterUrl) {
        Kepage.openPage(context,
                new PageConfig.Builder(context)
                        .setPageUrl(url)
                        .setTitle(title)
                        .setFilterUrl(filterUrl)
                        .setTagFilterUrl(tagFilterUrl)
                        .build());
    }

    /**
     * 打开tabs页面
     */
    public static void openTabsPage(Context context, List<PageConfig> subPageConfigs) {
        // There is no title, but the non-empty sub-page list still routes into() to the title/tabs
        // branch.
        Kepage.openPage(context,
                new PageConfig.Builder(context)
                        .setSubPageConfigs(subPageConfigs)
                        .build());
    }

    public static void openTabsPage(Context context, String title, List<PageConfig> subPageConfigs) {
        Kepage.openPage(context,
                new PageConfig.Builder(context)
                        .setTitle(title)
                        .setSubPageConfigs(subPageConfigs)
                        .build());
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the varargs array.
     */
    public static void openTabsPage(Context context, PageConfig... pageConfigs) {
        Kepage.openPage(context,
                new PageConfig.Builder(context)
                        .setSubPageConfigs(Arrays.asList(pageConfigs))
                        .build());
    }

    public static KePageBuilder with(FragmentActivity activity, PageConfig pageConfig) {
        return new KePageBuilder().with(activity, pageConfig);
    }

    public static class KePageBuilder {
        private FragmentActivity mActivity;
        private int mContainer;
        private PageConfig mPageConfig;
        private OnTabbedPageChangeListener mOnTabbedPageChange;

        public KePageBuilder() {
        }

        public KePageBuilder with(FragmentActivity activity, PageConfig pageConfig) {
            mActivity = activity;
            mPageConfig = pageConfig;
            return this;
        }

        public KePageBuilder setTabbedPageChangeCallback(OnTabbedPageChangeListener onTabbedPageChange) {
            mOnTabbedPageChange = onTabbedPageChange;
            return this;
        }

        /**
         * Checks its inputs, clears the container, picks and commits a fragment, and then wraps it
         * in a proxy. A null activity or config throws. A finishing activity or a non-positive
         * container id shows a toast and returns null instead.
         */
        public IKePageJoyCon into(int container) {
            mContainer = container;
            if (null == mActivity) {
                throw new IllegalArgumentException("mActivity is null");
            }

            if (null == mPageConfig) {
                throw new IllegalArgumentException("mPageConfig is null");
            }

            if (mActivity.isFinishing()) {
                Toast.makeText(mActivity, "mActivity.isFinishing()=" + mActivity.isFinishing(), Toast.LENGTH_SHORT).show();
                return null;
            }
            // View ids are positive, so zero or a negative value means the container was never
            // set.
            if (mContainer <= 0) {
                Toast.makeText(mActivity, "mContainer 设置错误，mContainer=" + mContainer, Toast.LENGTH_SHORT).show();
                return null;
            }
            Fragment fragment = null;
            FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();

            // Removing any fragment already in the container means repeated into() calls on the
            // same container swap the page instead of stacking pages.
            Fragment oldPageFragment = mActivity.getSupportFragmentManager().findFragmentById(mContainer);
            if (null != oldPageFragment) {
                fragmentTransaction.remove(oldPageFragment);
            }

            //1. 不包含subpage，并且title为空，那么是普通Content卡片列表页
            if (!mPageConfig.hasSubpages() && TextUtils.isEmpty(mPageConfig.getPageTitle())) {
                fragment = KePageFragmentFactory.createContentFragment(mPageConfig, null);

            } else {
                //2. 包含subpage 或者 Title不为空 ,那么是有 "有筛选或者有Tabs的页面"
                fragment = KePageFragmentFactory.createKePageFragment(mPageConfig, null);
                // The tab-change listener is attached only when the factory returns a
                // KeTabbedFragment. Otherwise it is ignored.
                if (fragment instanceof KeTabbedFragment) {
                    ((KeTabbedFragment) fragment).setOnTabbedPageChangeListener(mOnTabbedPageChange);
                }
            }
            // Committing synchronously attaches the fragment before the proxy is returned.
            // Allowing state loss lets the commit go ahead even after the activity has saved its
            // state.
            fragmentTransaction.replace(mContainer, fragment)
                    .commitNowAllowingStateLoss();
            return KePageFragmentFactory.createKePageJoyConProxy(fragment);
        }
    }

}
