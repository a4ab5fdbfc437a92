/*
 * Holds a list of name and value string pairs.
 */
package com.cydetec.link.house.search.bean;

import java.io.Serializable;
import java.util.List;

public class HouseSearchStoreVo {
    public List<KeyStoreVo> list;
    public class KeyStoreVo implements Serializable {
        public String name;
        public String value;
    }
}
