package com.cydetec.common.kepage.commonpage;

import java.util.Map;

/**
 * &#x540c;&#x4e00;&#x4e2a;&#x9875;&#x9762;&#x7684;&#x6240;&#x6709;&#x5b50;&#x5206;&#x9875;&#x63a7;&#x5236;&#x5668;&#x6540;&#x4e2a;&#x7684;&#x5224;&#x8bfb;&#x7684;&#x63a5;&#x53e3;
 */
public interface IKePageMultiJoyCon {

    /**
     * &#x83b7;&#x53d6;&#x540c;&#x4e00;&#x4e2a;&#x9875;&#x9762;&#x7684;&#x6240;&#x6709;&#x5b50;&#x5206;&#x9875;&#x63a7;&#x5236;&#x5668;&#x7684;kepagejoycon
     */
    Map<String, IKePageJoyCon> getSubKePageJoyCons();

    /**
     * &#x6839;&#x636e;&#x5206;&#x9875; id &#x83b7;&#x53d6;&#x7684;&#x5b50;&#x5206;&#x9875;&#x63a7;&#x5236;&#x5668;
     */
    IKePageJoyCon getSubKePageJoyCon(String pageId);

}
