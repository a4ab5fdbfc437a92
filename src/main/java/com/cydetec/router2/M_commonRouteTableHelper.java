/*
 * Fills the route table with two activity routes and eight method routes, the methods being picked
 * out of CommonRouterFunction's declared methods by exact name.
 */
package com.cydetec.router2;

import com.cydetec.alliance.common.bus.CommonRouterFunction;
import com.cydetec.alliance.common.gallery.PictureViewerActivity;
import com.cydetec.alliance.common.pdf.PdfViewActivity;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;

import java.lang.reflect.Method;

public class M_commonRouteTableHelper implements RouteTableHelper {
    public void fillMapping(RouteTable routeTable) {

        // The first key is assembled from these two locals, giving the same scheme-and-path form
        // that the literal keys below use.
        String sp_seperator = "://";
        String scheme = "lianjiaatom";
        routeTable.insert(scheme + sp_seperator + "common/imgbrowser", PictureViewerActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/sign/previewpdf", PdfViewActivity.class);
        // getDeclaredMethods returns only methods declared in that class itself, of any access but
        // none inherited, so a matching name elsewhere in its hierarchy is never routed.
        Method[] methods = CommonRouterFunction.class.getDeclaredMethods();
        for (Method method : methods
                ) {
            // The else-if chain gives each method at most one key; names are compared exactly and
            // case-sensitively, so they must match the declared spellings as written here.
            if (method.getName().equals("getAutoReplySettings")) {
                routeTable.insert("lianjiaatom://mine/setting/get_auto_reply", method);
            } else if (method.getName().equals("saveAutoReplySettings")) {
                routeTable.insert("lianjiaatom://mine/setting/save_auto_reply", method);
            } else if (method.getName().equals("getMsgSeettings")) {
                routeTable.insert("lianjiaatom://mine/setting/get_msg_settings", method);
            } else if (method.getName().equals("saveMsgSettings")) {
                routeTable.insert("lianjiaatom://mine/setting/save_msg_settings", method);
            } else if (method.getName().equals("startMainContract")) {
                routeTable.insert("lianjiaatom://common/template/task/template_input", method);
            } else if (method.getName().equals("startUploadContract")) {
                routeTable.insert("lianjiaatom://common/template/task/template_upload_contract", method);
            } else if (method.getName().equals("startSpecialUriPage")) {
                routeTable.insert("lianjiaatom://flutter/do/scheme/action", method);
            } else if (method.getName().equals("startCustomerDetailWebView")) {
                routeTable.insert("lianjiaatom://customer/detail/start/web/view", method);
            }
        }
    }

}
