/*
 * Before the fragment attaches, it reads a domain list from remote configuration under
 * B-PLATFORM-AUTHORITY-DOMAIN / domains and registers each entry as a custom domain with the
 * domain checker. Only then does it hand attachment to the parent web view fragment.
 */
package com.cydetec.link.platform.web;

import android.content.Context;

import com.ke.control.LJCloudConfigManager;
import com.cydetec.common.browser.AuthorityWebViewFragment;
import com.cydetec.common.browser.util.DomainCheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 基本的WebFragment，主要处理业务基本逻辑
 */
public abstract class BaseCommonWebFragment extends AuthorityWebViewFragment {

    @Override
    public void onAttach(Context context) {
        // Loading comes before super.onAttach so the custom domains are already registered when
        // the parent's attach logic runs.
        loadedDomainWhiteList();
        super.onAttach(context);
    }

    /**
     * 从云配置加载域名白名单，加入域名校验的自定义域名
     */
    private void loadedDomainWhiteList() {
        // An empty list is passed as the default, so with no configured domains the loop adds
        // nothing.
        List<String> domainList = LJCloudConfigManager.Companion.getMInstance().getConfigValue("B-PLATFORM-AUTHORITY-DOMAIN",
                "domains", new ArrayList<String>());
        for (String domain : domainList) {
            DomainCheckUtil.addCustomDomain(domain);
        }
    }
}
