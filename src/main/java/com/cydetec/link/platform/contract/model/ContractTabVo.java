/*
 * Records which first-level tab and second-level index are selected, with maps from tab keys to
 * second indexes and to config lists.
 */
package com.cydetec.link.platform.contract.model;

import com.cydetec.alliance.common.model.login.ConfigVo;

import java.util.HashMap;
import java.util.List;

/**
 *  功能说明：首页选中的Tab
 */

public class ContractTabVo {

    public String firstTab;

    public int secondTab;

    public HashMap<String,Integer> tabMap;

    public List<ConfigVo> configVoList;

    public HashMap<String,List<ConfigVo>> configMap;

    public ContractTabVo() {

    }

    /**
     * Seeds tabMap with the given pair and creates an empty configMap, leaving configVoList null;
     * the no-argument constructor leaves both maps null, so callers using it must create them
     * before calling put.
     */
    public ContractTabVo(String firstTab, int secondTab) {
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        tabMap = new HashMap<>();
        tabMap.put(firstTab,secondTab);
        configMap = new HashMap<>();
    }
}
