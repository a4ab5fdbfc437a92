// Stand-in for the Baidu map SDK (com.baidu.mapapi).
package com.baidu.mapapi.navi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Hands the destination to a map app of this device through a geo: intent (no web page is opened). */
public class BaiduMapNavigation {
    public static void openWebBaiduMapNavi(NaviParaOption para, Context context) throws IllegalNaviArgumentException {
        if (para == null || para.endPoint == null || para.startPoint == null) {
            throw new IllegalNaviArgumentException("start point and end point are required");
        }
        String q = para.endPoint.latitude + "," + para.endPoint.longitude;
        Uri uri = Uri.parse("geo:" + q + "?q=" + Uri.encode(q + (para.endName != null ? "(" + para.endName + ")" : "")));
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            throw new IllegalNaviArgumentException("no map app to navigate with");
        }
    }
}
