/*
 * Holds a list of Asset entries, each with a scheme, two names, a URL and a data string.
 */
package com.cydetec.link.platform.self.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Assets {

    /**
     * Gson fills this list from a JSON key named either assets or score.
     */
    @SerializedName(value = "assets", alternate = {"score"})
    public List<Asset> assets;

    public static class Asset {

        public String scheme;
        public String name;
        public String nameCn;
        public String url;
        public String data;

    }
}
