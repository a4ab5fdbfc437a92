/*
 * Picks the fragment class for a PageConfig: a tabbed page when it has subpages, a titled list
 * when it has a title, and otherwise a content page chosen by its filter URLs.
 * createKePageJoyConProxy wraps any fragment in a KePageJoyConProxy.
 */
package com.cydetec.common.kepage.commonpage;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cydetec.common.kepage.PageConfig;

public class KePageFragmentFactory {

    public static Fragment createKePageFragment(PageConfig pageConfig, Bundle initParams) {
        Fragment targetPage = null;
        if (pageConfig.hasSubpages()) {
            targetPage = KeTabbedFragment.newInstance(pageConfig, initParams);
        } else {
            // TextUtils.isEmpty treats both null and "" as no title, so either one falls through
            // to a content page.
            if (!TextUtils.isEmpty(pageConfig.getPageTitle())) {
                targetPage = KeTitleListFragment.newInstance(pageConfig, initParams);
            } else {
                targetPage = createContentFragment(pageConfig, initParams);
            }
        }

        return targetPage;
    }

    public static Fragment createContentFragment(PageConfig pageConfig, Bundle initParams) {
        String dataApi = pageConfig.getFilterUrl();
        String tagApi = pageConfig.getTagFilterUrl();
        Fragment contentPage;

        // A plain top/bottom list is used only when both filter URLs are null or empty; if just
        // one is set, for example the tag URL, the filter list page is built instead.
        if (TextUtils.isEmpty(dataApi) && TextUtils.isEmpty(tagApi)) {
            contentPage = CommonTopBottomListFragment.newInstance(pageConfig, initParams);
        } else {
            contentPage = CommonCardFilterListFragment.newInstance(pageConfig, initParams);
        }

        return contentPage;
    }

    public static IKePageJoyCon createKePageJoyConProxy(Fragment fragment) {
        return new KePageJoyConProxy(fragment);
    }


}
