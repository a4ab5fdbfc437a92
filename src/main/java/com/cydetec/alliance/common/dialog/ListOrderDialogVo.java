/*
 * Holds an option list and a default value. ListOrderDialog shows each Config's name and toggles
 * its isSelected flag.
 */
package com.cydetec.alliance.common.dialog;

import java.util.List;

public class ListOrderDialogVo {

    public List<Config> list;
    public String defaultValue;

    public static class Config {
        public String key;
        public String value;
        public String name;
        public boolean isSelected;
    }

}
