/*
 * Notice feed card holding one tab bean per notice content type.
 */
package com.cydetec.link.platform.main.model;

import java.util.List;

public class NoticeFeedCardBean implements BaseFeedCardBean {
    public List<NoticeFeedCardTabBean> list;
}
