/*
 * Serializable holder of three string fields: agent id, city name and page id.
 */
package com.cydetec.link.platform.dig.model;

import java.io.Serializable;

public class DigExporseBean implements Serializable {
    public String agent_id;
    public String cityName;
    public String page_id;
}
