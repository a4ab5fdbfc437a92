/*
 * Adds a setGlobalPlaceHolder overload that wraps an IPagePlaceHolder in a PagePlaceholderProxy
 * before storing it as the shared global placeholder view.
 */
package com.cydetec.common.kepage;

import com.cydetec.common.kepage.commonpage.pageplaceholder.IPagePlaceHolder;
import com.cydetec.common.kepage.commonpage.pageplaceholder.PagePlaceholderProxy;

public class KePageInit extends KePageCoreInit {

    public static void setGlobalPlaceHolder(IPagePlaceHolder initPlaceHolder) {
        KePageCoreInit.setGlobalPlaceHolder(new PagePlaceholderProxy(initPlaceHolder));
    }
}
