package com.cydetec.alliance.common.model.login;

import java.io.Serializable;

/**
 * The agent's city: its code and its name.
 */
public class CityCodeVo implements Serializable {

    public String code;
    public String name;

    public CityCodeVo() {
    }

    public CityCodeVo(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
