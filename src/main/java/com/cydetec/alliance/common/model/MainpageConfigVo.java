package com.cydetec.alliance.common.model;

import java.io.Serializable;
import java.util.List;

public class MainpageConfigVo implements Serializable {
    /**
     * The same serialVersionUID as IndexConfigVo; each class is checked on its own, so the shared
     * value causes no clash.
     */
    private static final long serialVersionUID = -5827409918366289125L;

    public List<FeedCardsVo> feedCards;
    public List<ConfigItemVo> box;
    /** The role whose home page this is; the box requests send it */
    public String roleKey;
}
