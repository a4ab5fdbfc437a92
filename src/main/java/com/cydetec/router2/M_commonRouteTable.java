/*
 * Adds two URI-to-activity routes to the caller's class map, one for the picture viewer and one
 * for the PDF preview under an ershou path. It adds no method routes.
 */
package com.cydetec.router2;

import com.cydetec.alliance.common.gallery.PictureViewerActivity;
import com.cydetec.alliance.common.pdf.PdfViewActivity;

import java.lang.reflect.Method;
import java.util.Map;

public class M_commonRouteTable implements RouteTable {
    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
        map.put("lianjialink://common/imgbrowser", PictureViewerActivity.class);
        map.put("lianjialink://ershou/house/sign/previewpdf", PdfViewActivity.class);
    }

    @Override
    public void getMethodMapping(Map<String, Method> map) {
    }
}
