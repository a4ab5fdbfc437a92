/*
 * Holds login configuration: switch entries (mapped from the JSON key "switch", which is a Java
 * keyword), their titles, watermark flags and a URL.
 */
package com.cydetec.alliance.common.model.login;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigInfoV2 {

    @SerializedName("switch")
    public List<String> switchVoList;

    public List<SwitchTitle> switchTitle;

    public WatermarkParameterMap watermarkParameterMap;

    public String loginManageUrl;
}
