/*
 * Holds a titled description with a linked URL and a list of CoinItem rows, each with its own
 * title, content and description.
 */
package com.cydetec.link.platform.self.entity;

import java.util.ArrayList;

public class CoinsInfo {

    //标题
    public String title;

    //说明
    public String description;
    //说明url名称
    public String urlName;
    //说明url
    public String url;

    //列表项
    public ArrayList<CoinItem> columns;

    public class CoinItem {
        //标题
        public String title;
        //内容
        public String content;
        //说明
        public String description;

    }
}
