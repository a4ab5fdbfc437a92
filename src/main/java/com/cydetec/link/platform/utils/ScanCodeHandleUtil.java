package com.cydetec.link.platform.utils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.router2.Router;

/**
 * Scanned codes that are app links (lianjiaatom://) open their page.
 */
public class ScanCodeHandleUtil {

    private static final String SCHEME_ATOM = "lianjiaatom://";

    /**
     * True when the code was an app link whose page opened.
     */
    public static boolean handleResult(String result) {
        return result != null && result.startsWith(SCHEME_ATOM) && Router.create(result).navigate(LibConfig.getContext());
    }
}
