/*
 * Holds one search-type option. It is built either from a name and an int type from Type, or from
 * a configured tab with an agent flag, and it carries a selection flag.
 */
package com.cydetec.link.customer.search.model;

import com.cydetec.alliance.common.model.login.ConfigVo;

public class CustomerSearchTypeVo {

    public String typeName;
    public int searchType;

    public ConfigVo curTab;
    public boolean isSelected;

    public boolean isAgentType;

    public CustomerSearchTypeVo(String typeName, int searchType) {
        this.typeName = typeName;
        this.searchType = searchType;
    }

    public CustomerSearchTypeVo(ConfigVo curTab, String typeName, boolean isAgentType) {
        this.curTab = curTab;
        this.typeName = typeName;
        this.isAgentType = isAgentType;
    }


    /**
     * Values for searchType; the tab-based constructor leaves searchType at 0, which matches none
     * of them.
     */
    public interface Type {
        int ershou = 1;
        int broker = 2;
        int newlink = 3;
    }
}
