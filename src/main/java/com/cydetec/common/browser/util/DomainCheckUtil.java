package com.cydetec.common.browser.util;

import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.httpservice.HttpService;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The white list of hosts whose pages may use the native bridges: the maker's own hosts (all under
 * the ".example" domain in this program), the host of the server setting (which stands for them,
 * see {@link HttpService}) and the domains that the host app adds at run time.
 */
public class DomainCheckUtil {

    private static final String[] DEFAULT_DOMAINS = {"example"};

    private static final Set<String> sCustomDomains = new CopyOnWriteArraySet<>();

    public static void addCustomDomain(String domain) {
        if (!TextUtils.isEmpty(domain)) {
            sCustomDomains.add(trimDomain(domain));
        }
    }

    /**
     * Whether the URL is http(s) and its host is a listed domain or one of its subdomains.
     */
    public static boolean checkDomainEffective(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String host = getHost(url);
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String domain : DEFAULT_DOMAINS) {
            if (matches(host, domain)) {
                return true;
            }
        }
        for (String domain : sCustomDomains) {
            if (matches(host, domain)) {
                return true;
            }
        }
        return matches(host, getHost(HttpService.getBaseUrl()));
    }

    /**
     * The lower-case host of the URL, null when it has none.
     */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        return host == null ? null : host.toLowerCase(Locale.US);
    }

    private static boolean matches(String host, String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    private static String trimDomain(String domain) {
        String d = domain.trim().toLowerCase(Locale.US);
        while (d.startsWith(".")) {
            d = d.substring(1);
        }
        return d;
    }
}
