package com.cydetec.alliance.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * The lists behind tabs, my menu, the message list and the tool box, all made of ConfigItemVo.
 */
public class IndexConfigVo implements Serializable {
    private static final long serialVersionUID = -5827409918366289125L;

    public List<ConfigItemVo> tabs;
    public List<ConfigItemVo> mymenu;
    public List<ConfigItemVo> msglist;
    public List<ConfigItemVo> toolBoxes;
    /** The page id that the online consulting page opens with */
    public String finalResourceId;
}
